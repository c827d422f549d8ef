// Stand-in for the MobTech ShareSDK entry point (cn.sharesdk.framework.ShareSDK): only the members this app calls.
// No share or sign-in platform is available here; see Platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
