/*
 * Exposes Android actions to page scripts through @JavascriptInterface methods, which
 * CtWebActivity registers under the name ctsdkHost. Script calls arrive on a WebView worker
 * thread, so most methods that act on the activity hand their work to runOnUiThread. Getters such
 * as status bar height, phone model and user profile return their values directly to the script.
 */
package cn.com.zennotor.ct.sdk.fusion.page

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import cn.com.zennotor.ct.sdk.fusion.FusionAgent
import cn.com.zennotor.ct.sdk.fusion.web.WebViewX

/**
 *   desc   : 与网页交互的 Js Interface
 */
class CtJsInterface(private val activity: CtWebBaseActivity, private val webView: WebViewX) {

    /**
     * Shows the toast through the host callback once it runs on the UI thread; a null message
     * shows nothing.
     */
    private class ToastRunnable(private val msg: String?) : Runnable {
        override fun run() {
            msg?.let { FusionAgent.fusionInf.onToast(it) }
        }
    }

    /**
     * js 调用该函数返回其消息数据给 Android
     */
    @JavascriptInterface
    fun logger(msg: String?) {
        Log.e("From Js", "message: $msg")
        // The observer script injected by CtWebActivity sends the modal's height as a digit
        // string, so a numeric message is treated as the load-complete signal.
        if (TextUtils.isDigitsOnly(msg)) {
            activity.runOnUiThread { activity.onLoadComplete() }
        }
    }

    /**
     * 返回状态栏高度
     */
    @JavascriptInterface
    fun statusBarHeight(): Int {
        return activity.webStatusBarHeight
    }

    /**
     * js 调用 Android 更新 UI
     */
    @JavascriptInterface
    fun toast(msg: String?) {
        activity.runOnUiThread(ToastRunnable(msg))
    }

    /**
     * js 调用 Android 打开新页面
     */
    @JavascriptInterface
    fun openUrl(url: String) {
        activity.runOnUiThread {
            activity.onOpenUrlRequested(null, url)
        }
    }

    /**
     * js 调用 Android 下载文件
     */
    @JavascriptInterface
    fun downloadFile(url: String?) {
        activity.runOnUiThread {
            url?.let { activity.onDownloadRequested(it) }
        }
    }

    /**
     * js 调用 Android 打开浏览器
     */
    @JavascriptInterface
    fun openBrowser(url: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        // If the viewer cannot be started, for example when no app handles the URL, the error is
        // logged rather than thrown back to the script.
        try {
            activity.startActivity(intent)
        } catch (e: Throwable) {
            Log.e("From Js", "openBrowser error: $e")
        }
    }

    /**
     * js 调用 Android 返回
     */
    @JavascriptInterface
    fun goBack() {
        activity.runOnUiThread {
            activity.onBackPressed()
        }
    }

    /**
     * 提供给 js 获取 Android 手机型号
     */
    @JavascriptInterface
    fun phoneModel(): String? {
        return Build.MODEL.trim()
    }

    /**
     * js 调用 Android 获取用户信息
     */
    @JavascriptInterface
    fun getUserInfo(): String? {
        return FusionAgent.userProfileJson
    }
}
