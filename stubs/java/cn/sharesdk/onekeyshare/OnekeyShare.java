// Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare.OnekeyShare): only the members this app calls.
// No share platform is available here: show() tells the user so with a toast and shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class OnekeyShare {

    private String platform;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(final Context context) {
        final String message = platform == null
                ? "分享不可用：没有已安装的分享客户端"
                : "分享不可用：" + platform + " 客户端未安装";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
