/*
 * Hosts a web page in the SDK's built-in browser and, for feed items, places a second WebView with
 * the feed URL behind the main one. onCreate registers CtJsInterface, reads the feed extras and
 * reports page start. onPageReady injects scripts that measure the header, size a touch region,
 * load the second view and watch a modal element; the modal's height returns through logger into
 * onLoadComplete, which toggles that touch region. Page prompts go through handleJsPrompt to login
 * or share flows that answer the JsPromptResult asynchronously.
 */
package cn.com.zennotor.ct.sdk.fusion.page

import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import cn.com.zennotor.ct.sdk.R
import cn.com.zennotor.ct.sdk.fusion.FusionAgent
import cn.com.zennotor.ct.sdk.fusion.feedOpenParams
import cn.com.zennotor.ct.sdk.fusion.model.FeedInfoShared
import cn.com.zennotor.ct.sdk.fusion.model.ShareInfo
import cn.com.zennotor.ct.sdk.fusion.pageParams
import cn.com.zennotor.ct.sdk.fusion.readCountParams
import cn.gx.city.DisplayUtils
import cn.gx.city.StatsReporter
import cn.gx.city.StringCodec
import cn.gx.city.WebViewFactory
import java.io.InputStream
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

/**
 * 内置浏览器
 */
public class CtWebActivity : CtWebBaseActivity() {

    /**
     * Lazily created map from view id to the looked-up view; a lookup that returned null is stored
     * as null and tried again on the next call.
     */
    private var viewCache2: HashMap<Int, View?>? = null

    /**
     * -1 means no font resource; together with fontPath it memoises what shouldInjectFont found.
     */
    private var fontResId = -1
    private var fontPath: String? = null
    private var feedType: String? = null
    private var sortName: String? = null
    private var feedInfo: FeedInfoShared? = null

    /**
     * Full-width strip from the top down to the measured header offset, built in addWebViewLayer
     * and restored by onLoadComplete.
     */
    private var touchBounds: Rect? = null
    override val startUrl: String? get() = getIntent()?.getStringExtra("url")

    override val titleText: String? get() = getIntent()?.getStringExtra("title")

    override val isToolbarHidden: Boolean get() = getIntent()?.getBooleanExtra("inner", false) == true

    override val shouldInjectFont: Boolean get() {
        // Values already resolved return at once; otherwise the theme attributes are read again,
        // so a theme with neither attribute is queried on every call.
        if (fontResId != -1 || fontPath != null) return true
        try {
            val typedArray = theme.obtainStyledAttributes(R.style.CtTheme, intArrayOf(R.attr.ct_customFont, R.attr.ct_customFontPath))
            fontResId = typedArray.getResourceId(0, -1)
            fontPath = typedArray.getString(1)
            typedArray.recycle()
        } catch (e: Throwable) {
        }
        return fontResId != -1 || fontPath != null
    }

    override val fontStream: InputStream? get() {
        var result: InputStream? = null
        try {
            if (shouldInjectFont) {
                // A font resource takes precedence over an asset path; any failure to open leaves
                // the result null.
                if (fontResId != -1) {
                    val uri = Uri.parse("android.resource://" + getPackageName() + "/" + fontResId)
                    result = getContentResolver().openInputStream(uri)
                } else {
                    if (!TextUtils.isEmpty(fontPath)) {
                        result = getAssets().open(fontPath!!)
                    }
                }
            }
        } catch (e: Throwable) {
        }
        return result
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache2 == null) viewCache2 = HashMap<Int, View?>()
        var result2 = viewCache2!![id]
        if (result2 == null) {
            result2 = findViewById<View>(id)
            viewCache2!![Integer.valueOf(id)] = result2
        }

        return result2
    }

    override fun clearViewCache() {
        viewCache2?.clear()
    }

    override fun onPageReady() {
        super.onPageReady()
        if (feedInfo != null && feedInfo!!.url != null) addWebViewLayer()
    }

    override fun onLoadComplete() {
        // After 500 ms, and only while the activity is still resumed, reads the modal's current
        // height again.
        webViewX.postDelayed(Runnable {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) webViewX.evaluateJavascript("document.getElementById('modalUtil').offsetHeight;", object : ValueCallback<String> {
                override fun onReceiveValue(height: String?) {
                    val heightValue = height?.toIntOrNull()
                    if (null != heightValue) {
                        // A modal taller than 20 lifts the touch bound entirely; otherwise the
                        // header strip is restored, e.g. a height of 300 gives null and 0 gives
                        // touchBounds. A non-numeric result, such as null when the element is
                        // missing, changes nothing.
                        webViewX.setTouchBound(if (heightValue > 20) null else touchBounds)
                    }
                }
            })
        }, 500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered as ctsdkHost, the name the injected scripts call through window.ctsdkHost.
        jsInterface = CtJsInterface(this, webViewX)
        webViewX.addJavascriptInterface(jsInterface!!, "ctsdkHost")

        feedType = intent.getStringExtra("feedType")
        sortName = intent.getStringExtra("sortName")
        // API 33 and later use the typed getParcelable; earlier versions fall back to the
        // deprecated untyped call.
        feedInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getBundleExtra("data")?.getParcelable<FeedInfoShared>("info", FeedInfoShared::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getBundleExtra("data")?.getParcelable<FeedInfoShared>("info")
        }
        // Statistics are sent only for feed pages, where both the feed type and the parcelled info
        // are present.
        if (feedType != null && feedInfo != null) {
            reportPageStart()
            StatsReporter.reportCount("readCount", readCountParams(feedInfo!!, sortName))
            StatsReporter.reportFeedOpen(feedType!!, feedOpenParams(feedInfo!!, sortName))
        }

        startUrl ?: run {
            finish()
        }
        // debugCounter counts creations of this activity in the process: the first two leave
        // content debugging off, and the third and every later one turn it on.
        WebView.setWebContentsDebuggingEnabled(++debugCounter >= 3)
    }

    private fun addWebViewLayer() {
        // Sets the test page's top margin to the nav bar height and returns the page's offsetTop
        // as the callback value.
        webViewX.evaluateJavascript("var offset = document.getElementById('navtop').offsetHeight;\ndocument.getElementById('testPage').style.marginTop = offset + 'px' ;\ndocument.getElementById('testPage').offsetTop;", object : ValueCallback<String> {
            override fun onReceiveValue(pos: String?) {
                try {
                    // pos must be an integer string; null or any other text throws and is
                    // swallowed, so no layer or touch bound is set.
                    val padding = DisplayUtils.cssToPx(this@CtWebActivity, pos!!.toInt())
                    touchBounds = Rect(0, 0, DisplayUtils.screenWidth(this@CtWebActivity), padding)
                    webViewX.setTouchBound(touchBounds)
                    val loadingWebView: WebView? = WebViewFactory.create(this@CtWebActivity)
                    loadingWebView!!.setId(View.generateViewId())
                    // Index 0 puts the feed view beneath the existing children, and its top margin
                    // keeps it below the header strip.
                    container.addView(loadingWebView, 0)
                    (loadingWebView.getLayoutParams() as FrameLayout.LayoutParams).topMargin = padding
                    loadingWebView.loadUrl(feedInfo!!.url!!)
                } catch (_: Throwable) {
                }// may has exception
            }
        })
        // Polls every second until the modalUtil element exists, then attaches an
        // IntersectionObserver that sends the element's height to logger and stops the polling.
        webViewX.evaluateJavascript("\nvar idd=self.setInterval(\"clock()\",1000);\nfunction clock()\n{\n    if(document.getElementById('modalUtil')){\n        var io = new IntersectionObserver(\n          entries => {\n            console.log(entries);\n            var element = document.getElementById('modalUtil');\n            var height = element.offsetHeight;\n            console.log(\"元素的高度: \" + height + \"px\");\n            window.ctsdkHost.logger(height +'');\n          }\n        ); \n        io.observe(document.getElementById('modalUtil'));\n        window.clearInterval(idd)\n    }                \n}", ValueCallback<String> { })
    }


    override fun onDestroy() {
        super.onDestroy()
        reportPageEnd()
    }

    private fun reportPageStart() {
        if (feedType == null || feedInfo == null) return
        StatsReporter.report(feedType!!, "PageStart", pageParams(feedInfo!!, sortName))
    }

    private fun reportPageEnd() {
        if (feedType == null || feedInfo == null) return
        StatsReporter.report(feedType!!, "PageEnd", pageParams(feedInfo!!, sortName))
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && !TextUtils.isEmpty(feedInfo?.url)) {
            // Colour 0 is fully transparent, so the feed WebView behind shows through once focus
            // is gained.
            webViewX.setBackgroundColor(0)
            webViewX.getBackground()?.setAlpha(0)
        }
    }


    fun startLogin(result: JsPromptResult) {
        runOnUiThread {
            try {
                // The host's login callback answers the prompt with code 0 on success and 101 on
                // failure; an exception thrown by the host is also answered with 101.
                FusionAgent.fusionInf.onLogin(this) { success ->
                    if (success) result.confirm(getResultMap(0, "Ok"))
                    else result.confirm(getResultMap(101, "登录失败"))
                }
            } catch (t: Throwable) {
                result.confirm(getResultMap(101, "登录失败"))
            }
        }
    }

    @Throws(JSONException::class)
    override fun handleJsPrompt(result: JsPromptResult?, msg: String?) {
        // A missing result cannot be answered, so code 100 goes only to a live result with an
        // empty or missing message.
        if (result == null || msg == null || msg.length == 0) {
            if (result != null) {
                result.confirm(getResultMap(100, "异常:SDK 调用异常"))
            }
            return
        }

        // The message is decoded by StringCodec before JSON parsing; invalid JSON or a missing
        // method key throws JSONException to the caller without confirming the prompt.
        val jsonObject = JSONObject(StringCodec.decode(msg))
        val method = jsonObject.getString("method")
        when (method) {
            "sharePost" -> {
                val params = jsonObject.getString("params")
                startShare(result, params)
                return
            }

            "loginApp" -> {
                startLogin(result)
                return
            }

            else -> {
                result.confirm(getResultMap(100, "异常:not support method"))
            }
        }
    }

    fun startShare(result: JsPromptResult, params: String?) {
        runOnUiThread {
            try {
                val json = JSONObject(params)
                val title = json.optString("title")
                val summary = json.optString("summary")
                val pic = json.optString("pic")
                var link = json.optString("link")
                val shareType = json.optInt("shareType")
                val extra0 = json.optString("extra0")
                val extra1 = json.optString("extra1")
                val extra2 = json.optString("extra2")

                val dispatchUrl = FusionAgent.fusionInf.onAppDispatchUrl()
                val dispatchUrlEncode = if (dispatchUrl != null) URLEncoder.encode(dispatchUrl, "UTF-8") else null
                // The app's dispatch URL is UTF-8 encoded and appended as a query parameter only
                // to non-empty links containing the matched host, e.g. link?id=1 becomes
                // link?id=1&dispatchUrl=<encoded>.
                if (link.isNotEmpty() && link.contains("publisher.example") && dispatchUrlEncode != null)
                    link = "$link&dispatchUrl=$dispatchUrlEncode"

                // A summary that is empty or the literal text null, which optString returns for a
                // JSON null, becomes an empty string.
                val shareInfo = ShareInfo(title, if (TextUtils.isEmpty(summary) || TextUtils.equals("null", summary)) "" else summary, pic, link, shareType, extra0, extra1, extra2)
                // The host's share result code is passed straight back to the script; a parse or
                // host error is answered with 101.
                FusionAgent.fusionInf.onShare(this, shareInfo) { code ->
                    result.confirm(getResultMap(code, "分享完成"))
                }
            } catch (t: Throwable) {
                result.confirm(getResultMap(101, "分享取消"))
            }
        }
    }

    companion object {

        /**
         * Shared by every instance, so it keeps counting across activity launches for the life of
         * the process.
         */
        private var debugCounter = 0

    }
}
