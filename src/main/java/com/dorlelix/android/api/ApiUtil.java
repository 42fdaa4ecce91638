package com.dorlelix.android.api;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

public class ApiUtil {

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void toastMessageHideProgressBar(Context context, String message, ProgressBar progressBar) {
        toastMessage(context, message);
        changeProgressBarVisibilityToGone(progressBar);
    }

    /**
     * A null bar is allowed, for callers that show none.
     */
    public static void changeProgressBarVisibilityToGone(ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public static String replaceHttpWithHttps(String url) {
        // Replaces every occurrence, not only a leading scheme; a null url throws.
        return url.replace("http://", "https://");
    }
}
