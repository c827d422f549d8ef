// Stand-in for the UMeng common SDK (com.umeng.commonsdk.UMConfigure): only the members this app calls.
// There is no UMeng service here: init does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
