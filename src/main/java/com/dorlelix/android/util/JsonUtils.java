package com.dorlelix.android.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

public class JsonUtils {

    public static JSONObject getJSONObject(InputStream in) throws IOException, JSONException {
        // The whole stream is read as text first; text that is not a JSON object throws
        // JSONException.
        return new JSONObject(AssetLoadingUtils.readText(in));
    }
}
