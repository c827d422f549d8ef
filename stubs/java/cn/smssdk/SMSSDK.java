// Stand-in for the MobTech SMS verification SDK (cn.smssdk.SMSSDK): only the members this app calls.
// No SMS service is available here: no code is ever sent and no code is ever accepted. Requesting or
// submitting a code answers every registered EventHandler with an error result whose data is a Throwable.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getSupportedCountries() {
    }

    public static void getVerificationCode(String country, String phone) {
        fail(EVENT_GET_VERIFICATION_CODE, "SMS service is not available: no verification code was sent");
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        fail(EVENT_SUBMIT_VERIFICATION_CODE, "SMS service is not available: the code cannot be verified");
    }

    private static void fail(final int event, String message) {
        final Throwable error = new IllegalStateException(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : handlers) {
                    h.afterEvent(event, RESULT_ERROR, error);
                }
            }
        });
    }
}
