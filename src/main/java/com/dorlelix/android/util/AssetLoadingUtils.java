package com.dorlelix.android.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetLoadingUtils {

    public static final String TAG = "AssetLoadingUtils";

    /*the text of an asset, or null if it cannot be read*/
    public static String loadAssetFile(Context context, String assetPath) {
        try {
            // The stream is closed by the try-with-resources in readText.
            return readText(context.getAssets().open(assetPath));
        } catch (IOException e) {
            Log.e(TAG, "cannot read asset " + assetPath, e);
            return null;
        }
    }

    static String readText(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        // The text is decoded as UTF-8, whatever the platform default is.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line ends, and each line gets '\n' back. "a\r\nb" therefore
                // becomes "a\nb\n", and non-empty text always ends with '\n'.
                text.append(line).append('\n');
            }
        }
        // An empty asset gives "".
        return text.toString();
    }
}
