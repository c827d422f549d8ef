// Stand-in for JPush's API class (cn.jpush.android.api.JPushInterface): only the broadcast names this app reads.
// Push does nothing here: the host (or a test) sends these broadcasts itself.
package cn.jpush.android.api;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
}
