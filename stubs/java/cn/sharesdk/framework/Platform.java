// Stand-in for a ShareSDK platform (cn.sharesdk.framework.Platform): only the members this app calls.
// The platform's client is not installed here: authorize() and showUser() answer onError on the main
// thread, never onComplete with a user.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

    private static final int ACTION_AUTHORIZE = 1;
    private static final int ACTION_SHOW_USER = 2;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return 0;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        notAvailable(ACTION_AUTHORIZE);
    }

    public void showUser(String account) {
        notAvailable(ACTION_SHOW_USER);
    }

    public void removeAccount() {
    }

    private void notAvailable(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final Throwable error = new IllegalStateException(name + " is not available: its client is not installed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, error);
            }
        });
    }
}
