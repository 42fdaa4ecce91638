package com.dorlelix.android.service;

import android.content.Intent;

import b.a.a.q.NoNetworkStopTask;

import com.dorlelix.android.model.DataProvider;
import com.dorlelix.android.model.Sound;
import com.dorlelix.android.model.Story;
import com.dorlelix.android.model.Variation;

import shared.util.AppUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Coroutine body that streams the response to filePath, then marks the matching Variation as
 * downloaded with its size and optionally broadcasts completion.
 */
@DebugMetadata(c = "com.dorlelix.android.service.DownloadService$startDownload$2$onResponse$1$1", f = "DownloadService.kt", l = {}, m = "invokeSuspend")
public final class SaveDownloadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String filePath;
    public final ResponseBody responseBody;
    public final DownloadService service;
    public final String folder;
    public final String fileName;


    public SaveDownloadJob(String filePath, ResponseBody responseBody, DownloadService service, String folder, String fileName, Continuation<? super SaveDownloadJob> completion) {
        super(2, (Continuation) completion);
        this.filePath = filePath;
        this.responseBody = responseBody;
        this.service = service;
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new SaveDownloadJob(this.filePath, this.responseBody, this.service, this.folder, this.fileName, (Continuation) completion);
    }

    @Override
    public Object invoke(Object obj, Object completion) {
        SaveDownloadJob job = new SaveDownloadJob(this.filePath, this.responseBody, this.service, this.folder, this.fileName, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        File file = new File(this.filePath);
        try {
            InputStream input = this.responseBody.source().inputStream();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read = input.read(buffer);
                    long contentLength = this.responseBody.contentLength();
                    long downloaded = 0;
                    int lastProgress = 0;
                    while (true) {
                        // read returns -1 at end of stream.
                        if (read < 0) {
                            break;
                        }
                        // Checked once per chunk before writing. CancellationException extends
                        // IllegalStateException, so the outer catch also handles it, deleting the
                        // file again.
                        if (DownloadService.canceled) {
                            file.delete();
                            Intrinsics.stringPlus("delete file because worker canceled ", file.getName());
                            throw new java.util.concurrent.CancellationException("worker canceled");
                        }
                        fileOutputStream.write(buffer, 0, read);
                        downloaded += read;
                        read = input.read(buffer);
                        // Percent of contentLength, written after the next read. 3,000,000 of
                        // 12,000,000 bytes gives 25. An unknown length (-1) or 0 always gives 0.
                        int progress = contentLength > 0 ? (int) ((100 * downloaded) / contentLength) : 0;
                        if (lastProgress != progress) {
                            DownloadService.DownloadLauncher launcher = DownloadService.launcher;
                            lastProgress = progress;
                        }
                    }
                    // Folder names must match "SoundScape" or "Narration" exactly; other folders
                    // keep the file but update no model.
                    if (Intrinsics.areEqual(this.folder, "SoundScape")) {
                        Iterable sounds = DataProvider.INSTANCE.getSounds();
                        ArrayList variations = new ArrayList();
                        Iterator soundIterator = sounds.iterator();
                        while (soundIterator.hasNext()) {
                            CollectionsKt.addAll(variations, ((Sound) soundIterator.next()).getVariations());
                        }
                        Iterator variationIterator = variations.iterator();
                        Object match = null;
                        while (true) {
                            if (!variationIterator.hasNext()) {
                                break;
                            }
                            Object next = variationIterator.next();
                            // Exact match of the variation's file name with the file name minus
                            // its extension: "rain.mp3" is compared as "rain". The first match
                            // wins.
                            if (Intrinsics.areEqual(((Variation) next).getFileName(), FilesKt.getNameWithoutExtension(file))) {
                                match = next;
                                break;
                            }
                        }
                        Variation variation = (Variation) match;
                        if (variation != null) {
                            variation.setDownloaded(true);
                            // Records the bytes actually written, not contentLength.
                            variation.setFileSize(downloaded);
                        }
                    } else if (Intrinsics.areEqual(this.folder, "Narration")) {
                        Iterable stories = DataProvider.INSTANCE.getStories();
                        ArrayList variations = new ArrayList();
                        Iterator storyIterator = stories.iterator();
                        while (storyIterator.hasNext()) {
                            CollectionsKt.addAll(variations, ((Story) storyIterator.next()).getVariations());
                        }
                        Iterator variationIterator = variations.iterator();
                        Object match = null;
                        while (true) {
                            if (!variationIterator.hasNext()) {
                                break;
                            }
                            Object next = variationIterator.next();
                            // Narration puts the stripped file name first, the reverse of the
                            // SoundScape comparison. The first match wins.
                            if (e.v.e_2.b(FilesKt.getNameWithoutExtension(file), ((Variation) next).getFileName(), false, 2)) {
                                match = next;
                                break;
                            }
                        }
                        Variation variation = (Variation) match;
                        if (variation != null) {
                            variation.setDownloaded(true);
                            variation.setFileSize(downloaded);
                        }
                    }
                    // Uses the shared flag, so it follows the latest enqueue. The local broadcast
                    // reaches only receivers in this process; the extra holds the name without its
                    // folder.
                    if (DownloadService.notifyOnComplete) {
                        Intent intent = new Intent("android.intent.action.DOWNLOAD_COMPLETE");
                        intent.putExtra("downloaded_file_name", this.fileName);
                        LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
                    }
                    Intrinsics.stringPlus("downloadComplete ", file.getAbsolutePath());
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(fileOutputStream, th);
                        throw th2;
                    }
                }
                CloseableKt.closeFinally(fileOutputStream, null);
            } catch (Throwable th3) {
                try {
                    throw th3;
                } catch (Throwable th4) {
                    CloseableKt.closeFinally(input, th3);
                    throw th4;
                }
            }
            CloseableKt.closeFinally(input, null);
        } catch (Exception ex) {
            file.getName();
            file.delete();
            if (!AppUtils.isOnline(this.service)) {
                DownloadService.mainHandler.post(new NoNetworkStopTask(this.service));
                this.service.stopSelf();
            }
        }
        return Unit.INSTANCE;
    }
}
