package com.calberia.nntv.Utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calberia.nntv.MyApplication;

/**
 * Toasts over the application context, so callers need no Context. May be called from any thread;
 * the toast is shown on the main thread. Null or empty messages show nothing.
 */
public class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(final String message, final int duration) {
        if (message == null || message.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getContext(), message, duration).show();
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getContext(), message, duration).show();
                }
            });
        }
    }
}
