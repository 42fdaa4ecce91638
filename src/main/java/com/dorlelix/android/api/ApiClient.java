package com.dorlelix.android.api;

import android.os.Handler;
import android.os.Looper;

import com.dorlelix.android.util.DorlelixConstants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*the one Retrofit client of the app's API server; its answers are handled on the main thread*/
public class ApiClient {

    private static ApiInterface apiInterface;

    public static synchronized ApiInterface getApiInterface() {
        // Built on first use; synchronized so that concurrent first calls still share one
        // instance.
        if (apiInterface == null) {
            final Handler mainThread = new Handler(Looper.getMainLooper());
            apiInterface = new Retrofit.Builder()
                    .baseUrl(DorlelixConstants.baseURL + "/")
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Posting to the main looper lets every callback update views
                            // directly.
                            mainThread.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
