package com.dorlelix.android.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/*text files in the root of the external storage, where they outlive the app's own data*/
public class FileUtil {

    private static final String TAG = "FileUtil";

    public String readTextFile(Context context, String fileName) {
        try {
            // A missing or unreadable file gives "", not null, so callers cannot tell it from an
            // empty file.
            return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + fileName, e);
            return "";
        }
    }

    public void generateTextFile(Context context, String fileName, String text) {
        try {
            // Files.write creates the file or truncates an existing one. A failure is only logged,
            // and the caller gets no sign of it.
            Files.write(new File(Environment.getExternalStorageDirectory(), fileName).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + fileName, e);
        }
    }
}
