// Stand-in for the MobTech SDK core (com.mob.MobSDK): only the members this app calls.
// There is no MobTech service here: both calls do nothing.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    /** The app passes null as the callback. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
