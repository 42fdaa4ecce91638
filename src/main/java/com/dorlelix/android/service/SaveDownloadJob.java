package com.dorlelix.android.service;

import android.content.Intent;

import b.a.a.q.NoNetworkStopTask;
import b.d.a.d.a;

import com.dorlelix.android.model.DataProvider;
import com.dorlelix.android.model.Sound;
import com.dorlelix.android.model.Story;
import com.dorlelix.android.model.Variation;

import e.k;
import e.n.d_2;
import e.n.i.a.e_2;
import e.n.i.a.h_2;
import e.q.a.p;
import e.q.b.g_2;

import g.j0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

@e_2(c = "com.dorlelix.android.service.DownloadService$startDownload$2$onResponse$1$1", f = "DownloadService.kt", l = {}, m = "invokeSuspend")
public final class SaveDownloadJob extends h_2 implements p {
    public final String filePath;
    public final j0 responseBody;
    public final DownloadService service;
    public final String folder;
    public final String fileName;


    public SaveDownloadJob(String filePath, j0 responseBody, DownloadService service, String folder, String fileName, d_2<? super SaveDownloadJob> completion) {
        super(2, (d_2) completion);
        this.filePath = filePath;
        this.responseBody = responseBody;
        this.service = service;
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public final d_2<k> b(Object obj, d_2<?> completion) {
        return (d_2<k>) (d_2) new SaveDownloadJob(this.filePath, this.responseBody, this.service, this.folder, this.fileName, (d_2) completion);
    }

    @Override
    public Object e(Object obj, Object completion) {
        SaveDownloadJob job = new SaveDownloadJob(this.filePath, this.responseBody, this.service, this.folder, this.fileName, (d_2) completion);
        k unit = k.a;
        job.i(unit);
        return unit;
    }

    @Override
    public final Object i(Object obj) {
        a.p1(obj);
        File file = new File(this.filePath);
        try {
            InputStream input = this.responseBody.G().l0();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read = input.read(buffer);
                    long contentLength = this.responseBody.k();
                    long downloaded = 0;
                    int lastProgress = 0;
                    while (true) {
                        if (read < 0) {
                            break;
                        }
                        if (DownloadService.canceled) {
                            file.delete();
                            g_2.i("delete file because worker canceled ", file.getName());
                            throw new java.util.concurrent.CancellationException("worker canceled");
                        }
                        fileOutputStream.write(buffer, 0, read);
                        downloaded += (long) read;
                        read = input.read(buffer);
                        int progress = contentLength > 0 ? (int) ((100 * downloaded) / contentLength) : 0;
                        if (lastProgress != progress) {
                            DownloadService.DownloadLauncher launcher = DownloadService.launcher;
                            lastProgress = progress;
                        }
                    }
                    if (g_2.a(this.folder, "SoundScape")) {
                        Iterable sounds = DataProvider.INSTANCE.getSounds();
                        ArrayList variations = new ArrayList();
                        Iterator it = sounds.iterator();
                        while (it.hasNext()) {
                            a.d(variations, ((Sound) it.next()).getVariations());
                        }
                        Iterator it2 = variations.iterator();
                        Object match = null;
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            Object next = it2.next();
                            if (g_2.a(((Variation) next).getFileName(), a.c0(file))) {
                                match = next;
                                break;
                            }
                        }
                        Variation variation = (Variation) match;
                        if (variation != null) {
                            variation.setDownloaded(true);
                            variation.setFileSize(downloaded);
                        }
                    } else if (g_2.a(this.folder, "Narration")) {
                        Iterable stories = DataProvider.INSTANCE.getStories();
                        ArrayList variations2 = new ArrayList();
                        Iterator it3 = stories.iterator();
                        while (it3.hasNext()) {
                            a.d(variations2, ((Story) it3.next()).getVariations());
                        }
                        Iterator it4 = variations2.iterator();
                        Object match2 = null;
                        while (true) {
                            if (!it4.hasNext()) {
                                break;
                            }
                            Object next2 = it4.next();
                            if (e.v.e_2.b(a.c0(file), ((Variation) next2).getFileName(), false, 2)) {
                                match2 = next2;
                                break;
                            }
                        }
                        Variation variation2 = (Variation) match2;
                        if (variation2 != null) {
                            variation2.setDownloaded(true);
                            variation2.setFileSize(downloaded);
                        }
                    }
                    if (DownloadService.notifyOnComplete) {
                        Intent intent = new Intent("android.intent.action.DOWNLOAD_COMPLETE");
                        intent.putExtra("downloaded_file_name", this.fileName);
                        c.q.a.a.a(this.service).c(intent);
                    }
                    g_2.i("downloadComplete ", file.getAbsolutePath());
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        a.w(fileOutputStream, th);
                        throw th2;
                    }
                }
                a.w(fileOutputStream, (Throwable) null);
            } catch (Throwable th3) {
                try {
                    throw th3;
                } catch (Throwable th4) {
                    a.w(input, th3);
                    throw th4;
                }
            }
            a.w(input, (Throwable) null);
        } catch (Exception ex) {
            file.getName();
            file.delete();
            if (!a.t0(this.service)) {
                DownloadService.mainHandler.post(new NoNetworkStopTask(this.service));
                this.service.stopSelf();
            }
        }
        return k.a;
    }
}
