package com.dorlelix.android.service;

import android.provider.Settings;
import android.widget.Toast;

import b.a.a.q.NetworkCheckRunnable;
import b.d.a.d.a;

import com.dorlelix.android.R;

import e.q.b.g_2;

import f.a.e0;

import g.j0;

import i.d_2;
import i.f_2;
import i.y;

public final class DownloadCallback implements f_2<j0> {
    public final String filePath;
    public final DownloadService service;
    public final String folder;
    public final String fileName;

    public DownloadCallback(String filePath, DownloadService service, String folder, String fileName) {
        this.filePath = filePath;
        this.service = service;
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public void a(d_2<j0> call, y<j0> response) {
        g_2.e(call, "call");
        g_2.e(response, "response");
        if (response.a() && response.a.i == 200) {
            j0 body = response.b;
            if (body != null) {
                f.a.y scope = a.a(e0.b);
                SaveDownloadJob saveDownloadJob = new SaveDownloadJob(this.filePath, body, this.service, this.folder, this.fileName, null);
                a.x0(scope, null, null, saveDownloadJob, 3, null);
            }
        }
    }

    @Override
    public void b(d_2<j0> call, Throwable t) {
        g_2.e(call, "call");
        g_2.e(t, "t");
        g_2.e(this.service, "c");
        // Requests fail when the device clock is not set automatically
        if ((Settings.Global.getInt(this.service.getContentResolver(), "auto_time", 0) == 1) != true) {
            Toast.makeText(this.service, this.service.getString(R.string.inaccurate_date), 0).show();
            return;
        }
        if (!a.t0(this.service)) {
            DownloadService.mainHandler.post(new NetworkCheckRunnable(this.service));
            this.service.stopSelf();
        }
    }

}
