package com.dorlelix.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import b.a.a.o.DownloadClient;
import b.a.a.q.NoNetworkToast;

import shared.util.AppUtils;

import androidx.core.app.JobIntentService;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Downloads one file per queued intent. canceled and notifyOnComplete are static, so they apply to
 * whichever download is running.
 */
public final class DownloadService extends JobIntentService {

    public static final DownloadLauncher launcher = new DownloadLauncher(null);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the save coroutine reads it on another thread while callers set it.
     */
    public static volatile boolean canceled = false;
    public static boolean notifyOnComplete = false;

    public final void startDownload(String url, String folder) {
        if (canceled) {
            stopSelf();
            return;
        }
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (!Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted")) {
            stopSelf();
        } else if (!AppUtils.isOnline(this)) {
            mainHandler.post(new NoNetworkToast(this));
            stopSelf();
        } else {
            // Text after the last '/', or the whole url if there is none: "a/b/rain.mp3" gives
            // "rain.mp3".
            String fileName = StringsKt.substringAfterLast(url, "/", url);
            StringBuilder sb = new StringBuilder();
            File externalFilesDir = getExternalFilesDir(null);
            // A null external files dir makes the path begin with the text "null".
            sb.append(externalFilesDir == null ? null : externalFilesDir.getAbsolutePath());
            sb.append(File.separator);
            sb.append(folder);
            sb.append(File.separator);
            sb.append(fileName);
            String filePath = sb.toString();
            Intrinsics.stringPlus("Downloading ", filePath);
            DownloadClient client = DownloadClient.INSTANCE;
            DownloadCallback downloadCallback = new DownloadCallback(filePath, this, folder, fileName);
            Intrinsics.checkNotNullParameter(url, "urlToDownload");
            Intrinsics.checkNotNullParameter(downloadCallback, "callback");
            // Asynchronous; on Android, Retrofit delivers the callback on the main thread.
            DownloadClient.api.downloadFile(url).enqueue(downloadCallback);
        }
    }


    public static final class DownloadLauncher {
        public DownloadLauncher(DefaultConstructorMarker marker) {
        }

        /**
         * Bit 8 of mask marks notifyOnComplete as omitted, which then becomes false.
         */
        public static void enqueueDownload$default(DownloadLauncher launcher, Context context, String fileUrlToDownload,
                String destinationPath, boolean notifyOnComplete, int mask) {
            launcher.enqueueDownload(context, fileUrlToDownload, destinationPath, (mask & 8) != 0 ? false : notifyOnComplete);
        }

        public final void enqueueDownload(Context context, String fileUrlToDownload, String destinationPath, boolean notifyOnComplete) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(fileUrlToDownload, "fileUrlToDownload");
            Intrinsics.checkNotNullParameter(destinationPath, "destinationPath");
            // Reset so an earlier cancel does not abort this download. notifyOnComplete overwrites
            // the shared value for every queued download.
            DownloadService.canceled = false;
            DownloadService.notifyOnComplete = notifyOnComplete;
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("destination_path", destinationPath);
            intent.putExtra("file_top_download", fileUrlToDownload);
            // Job id 1 is shared by all calls, so every download lands in the same work queue.
            JobIntentService.enqueueWork(context, DownloadService.class, 1, intent);
        }
    }
}
