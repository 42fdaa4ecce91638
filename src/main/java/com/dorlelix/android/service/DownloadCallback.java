package com.dorlelix.android.service;

import android.provider.Settings;
import android.widget.Toast;

import b.a.a.q.NetworkCheckRunnable;
import b.d.a.d.a;

import com.dorlelix.android.R;

import shared.util.AppUtils;

import f.a.e0;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for one file. A response of exactly 200 is saved by SaveDownloadJob on a
 * coroutine; failures report a manual clock or a lost network.
 */
public final class DownloadCallback implements Callback<ResponseBody> {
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
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Other 2xx codes and a null body are dropped without a message and without stopping the
        // service.
        if (response.isSuccessful() && response.code() == 200) {
            ResponseBody body = response.body();
            if (body != null) {
                CoroutineScope scope = CoroutineScopeKt.CoroutineScope(e0.b);
                SaveDownloadJob saveDownloadJob = new SaveDownloadJob(this.filePath, body, this.service, this.folder, this.fileName, null);
                a.x0(scope, null, null, saveDownloadJob, 3, null);
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(this.service, "c");
        // Requests fail when the device clock is not set automatically
        if ((Settings.Global.getInt(this.service.getContentResolver(), "auto_time", 0) == 1) != true) {
            Toast.makeText(this.service, this.service.getString(R.string.inaccurate_date), Toast.LENGTH_SHORT).show();
            return;
        }
        // A failure while still online does nothing.
        if (!AppUtils.isOnline(this.service)) {
            DownloadService.mainHandler.post(new NetworkCheckRunnable(this.service));
            this.service.stopSelf();
        }
    }

}
