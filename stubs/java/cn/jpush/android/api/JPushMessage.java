// Stand-in for JPush's operation result (cn.jpush.android.api.JPushMessage): only the members this app calls.
// Push does nothing here, so no result is ever delivered.
package cn.jpush.android.api;

public class JPushMessage {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
