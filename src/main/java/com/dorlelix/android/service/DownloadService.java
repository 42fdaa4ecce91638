package com.dorlelix.android.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import b.a.a.o.DownloadClient;
import b.a.a.q.NoNetworkToast;

import c.h.b.g_2;

import java.io.File;

public final class DownloadService extends g_2 {

    public static final DownloadLauncher launcher = new DownloadLauncher(null);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile boolean canceled = false;
    public static boolean notifyOnComplete = false;

    public final void startDownload(String url, String folder) {
        if (canceled) {
            stopSelf();
            return;
        }
        if (!e.q.b.g_2.a(Environment.getExternalStorageState(), "mounted")) {
            stopSelf();
        } else if (!b.d.a.d.a.t0(this)) {
            mainHandler.post(new NoNetworkToast(this));
            stopSelf();
        } else {
            String fileName = e.v.e_2.D(url, "/", null, 2);
            StringBuilder sb = new StringBuilder();
            File externalFilesDir = getExternalFilesDir(null);
            sb.append(externalFilesDir == null ? null : externalFilesDir.getAbsolutePath());
            sb.append((Object) File.separator);
            sb.append(folder);
            sb.append((Object) File.separator);
            sb.append(fileName);
            String filePath = sb.toString();
            e.q.b.g_2.i("Downloading ", filePath);
            DownloadClient client = DownloadClient.INSTANCE;
            DownloadCallback downloadCallback = new DownloadCallback(filePath, this, folder, fileName);
            e.q.b.g_2.e(url, "urlToDownload");
            e.q.b.g_2.e(downloadCallback, "callback");
            DownloadClient.api.downloadFile(url).G(downloadCallback);
        }
    }


    public static final class DownloadLauncher {
        public DownloadLauncher(e.q.b.e_2 marker) {
        }

        public static void enqueueDownload$default(DownloadLauncher launcher, Context context, String fileUrlToDownload,
                String destinationPath, boolean notifyOnComplete, int mask) {
            launcher.enqueueDownload(context, fileUrlToDownload, destinationPath, (mask & 8) != 0 ? false : notifyOnComplete);
        }

        public final void enqueueDownload(Context context, String fileUrlToDownload, String destinationPath, boolean notifyOnComplete) {
            e.q.b.g_2.e(context, "context");
            e.q.b.g_2.e(fileUrlToDownload, "fileUrlToDownload");
            e.q.b.g_2.e(destinationPath, "destinationPath");
            DownloadService.canceled = false;
            DownloadService.notifyOnComplete = notifyOnComplete;
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("destination_path", destinationPath);
            intent.putExtra("file_top_download", fileUrlToDownload);
            ComponentName name = new ComponentName(context, DownloadService.class);
            synchronized (g_2.f_4) {
                g_2.h_2 workEnqueuer = g_2.b(context, name, true, 1);
                workEnqueuer.b(1);
                workEnqueuer.a(intent);
            }
        }
    }
}
