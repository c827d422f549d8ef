/*
 * Runs the blocking HttpHelper.get as a task on ThreadManager's pool, then moves each outcome to
 * the main thread through a Handler on the main looper. The caller's callback therefore runs on
 * the UI thread, with the body text on success and no details on failure.
 */
package com.calberia.nntv.http;

import android.os.Handler;
import android.os.Looper;

import com.calberia.nntv.Utils.ThreadManager;

/**
 * Asynchronous GET: HttpHelper.get runs on the shared thread pool and the result comes back on
 * the main thread.
 */
public class HttpUtil {

    /**
     * Bound to the main looper when the class loads, so posts from any worker land on the UI
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void get(final String url, final HttpCallbback callback) {
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Blocks this pool thread until the reply arrives or the request fails.
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(final String response) {
                        HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // The exception stays here; onFailure receives no cause.
                        HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure();
                            }
                        });
                    }
                });
            }
        });
    }

    public interface HttpCallbback {
        void onSuccess(String result);

        void onFailure();
    }
}
