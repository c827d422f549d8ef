// Stand-in for ShareSDK's signed-in user record (cn.sharesdk.framework.PlatformDb): only the members this app calls.
// No one is ever signed in here, so every value is null.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
