package com.calberia.nntv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.calberia.nntv.Utils.DialogUtil;

/**
 * The user-agreement and privacy-policy dialog shown before the app is used. The user's consent
 * is kept in SharedPreferences, so the dialog is shown until the user agrees once.
 */
public class PrivacyAgreement {

    private static final String PREFS = "privacy_agreement";
    private static final String KEY_AGREED = "agreed";

    private static final String MESSAGE = "欢迎使用本应用！\n"
            + "我们非常重视您的个人信息和隐私保护。在使用本应用前，请您务必审慎阅读、充分理解"
            + "《用户协议》和《隐私政策》各条款，包括：为向您提供新闻浏览、视频播放、评论互动等服务，"
            + "我们需要联网，并在您授权后使用存储等权限；我们不会在未经您同意的情况下向第三方提供您的个人信息。\n"
            + "如您同意，请点击“同意”开始接受我们的服务。";

    public interface PrivacyAgreementCallback {
        void didAgree();
    }

    /** True while the user has not agreed yet. */
    public boolean getShowPrivacyAgreement(Activity activity) {
        return !prefs(activity).getBoolean(KEY_AGREED, false);
    }

    /**
     * @param exitOnDisagree finish the activity when the user does not agree
     * @param mustAnswer     the dialog cannot be dismissed with Back or a touch outside it
     */
    public void showPrivacyAgreement(final Activity activity, final boolean exitOnDisagree, boolean mustAnswer,
                                     final PrivacyAgreementCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogUtil.agreeDialog(activity, "用户协议和隐私政策", MESSAGE, "同意", "不同意",
                new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick(Bundle data) {
                        prefs(activity).edit().putBoolean(KEY_AGREED, true).apply();
                        if (callback != null) {
                            callback.didAgree();
                        }
                    }

                    @Override
                    public void onCancleClick() {
                        if (exitOnDisagree) {
                            activity.finish();
                        }
                    }
                })
                .setCancelable(!mustAnswer)
                .setCanceledOnTouchOutside(!mustAnswer)
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
