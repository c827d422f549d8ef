/*
 * Extends WebView into a page host with a JavaScript bridge and app-side hooks. The init block
 * installs this class's own WebViewClient and WebChromeClient and exposes the view to page scripts
 * as "bridge". A page calls sendCommand with a JSON string that JsCommandDispatcher routes, and
 * handlers reply through callJsCallback on the UI thread. Loading, error, progress, title, prompt
 * and file-choice events go to optional host listeners. An optional touch rectangle limits which
 * touches reach the page, and an attached lifecycle owner drives pause, resume and bridge
 * teardown.
 */
package cn.com.zennotor.ct.sdk.fusion.web

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.com.zennotor.ct.sdk.CtSdk
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream

/**
 * H5 WebView
 */
@SuppressLint("SetJavaScriptEnabled")
class WebViewX @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(
    context, attrs
), LifecycleEventObserver {
    /**
     * Settings cached in init. The clients reuse them to toggle JavaScript and image loading, and
     * the destroy handler reuses them to turn JavaScript off.
     */
    private var webSettings: WebSettings? = null

    private var webChangeListener: OnWebChangeListener? = null
    private var fileChooseListener: OnFileChooseListener? = null
    /**
     * When non-null, only touches inside this rectangle, in view coordinates, are passed on to the
     * page.
     */
    private var touchBound: Rect? = null

    /**
     * Opens a file from the app's assets by relative path and returns null when it cannot be
     * opened. The caller owns the returned stream and must close it.
     */
    fun openAsset(fontNmPath: String?): InputStream? {
        try {
            val mam = getContext().assets
            return mam.open(fontNmPath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    private val webViewClient: WebViewClient = object : WebViewClient() {
        // Turns automatic image loading back on after each finished page; nothing else in this
        // class changes that setting.
        override fun onPageFinished(view: WebView, url: String) {
            webSettings?.loadsImagesAutomatically = true
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (webChangeListener != null && webChangeListener!!.shouldOverrideUrl(view, url)) {
                return true
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (!TextUtils.isEmpty(url)) {
                    webSettings!!.javaScriptEnabled = !url.startsWith("file://")
                    view.loadUrl(url)
                }
                return true
            }
            return false
        }

        override fun onReceivedError(
            view: WebView, errorCode: Int, description: String, failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Only errors for the main page go further. A failing URL that is neither the current
            // nor the original URL is ignored, and an error without a URL continues only for code
            // -12.
            if (failingUrl != null && failingUrl != view.url && failingUrl != view.originalUrl) return
            if (failingUrl == null && errorCode != -12) return
            if (errorCode == -1) return  //ERROR_UNKNOWN (-1): 通用错误
            // The listener hears the error only when the failing URL equals the current URL. A
            // match on the original URL alone, or a null URL that passed the checks above, is not
            // reported.
            if (!TextUtils.isEmpty(failingUrl) && TextUtils.equals(failingUrl, view.url)) {
                if (webChangeListener != null) {
                    webChangeListener!!.onLoadError()
                }
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Every certificate error aborts that load. The listener is told only when the error
            // belongs to the page itself rather than to a sub-resource.
            handler.cancel()
            if (error.url == view.url || error.url == view.originalUrl) {
                webChangeListener?.onLoadError()
            }
        }

        // The listener's response, if any, replaces the default one. When the listener returns
        // null, the WebView fetches the resource itself.
        override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
            val superResponse = super.shouldInterceptRequest(view, url)
            val result = webChangeListener?.interceptRequest(view, url)
            return result ?: superResponse
        }
    }

    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onGeolocationPermissionsShowPrompt(
            origin: String, callback: GeolocationPermissions.Callback
        ) {
            // Grants location access to the requesting origin without asking, and the false
            // argument means the grant is not remembered.
            callback.invoke(origin, true, false)
        }

        override fun onGeolocationPermissionsHidePrompt() {}
        override fun onJsAlert(
            view: WebView, url: String, message: String, result: JsResult
        ): Boolean {
            // Confirms at once without showing a dialog, so page alerts never block and are never
            // displayed.
            result.confirm()
            return true
        }

        override fun onJsPrompt(
            view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?
        ): Boolean {
            // Returning true means this class owns the prompt. The listener must then confirm or
            // cancel result, or the page's prompt call never returns; without a listener the
            // prompt is cancelled.
            if (webChangeListener != null) {
                webChangeListener!!.onJsPrompt2(view, defaultValue, result)
            } else {
                result?.cancel()
            }
            return true
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            // Every resource the page asks for, such as camera or microphone, is granted as
            // requested.
            request.grant(request.resources)
            val origin = request.origin //获取资源地址
        }

        override fun onProgressChanged(view: WebView, progress: Int) {
            // Progress on the blank page is not reported. Otherwise the listener gets every value,
            // and at 100 it also gets onPageProgressFull, after onProgressUpdate.
            if (TextUtils.equals(view.url, "about:blank")) return
            if (webChangeListener != null) {
                webChangeListener!!.onProgressUpdate(view, progress)
            }
            super.onProgressChanged(view, progress)
            if (progress == 100) {
                if (webChangeListener != null) {
                    webChangeListener!!.onPageProgressFull()
                }
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            if (webChangeListener != null) {
                webChangeListener!!.onTitleReceived(title)
            }
            super.onReceivedTitle(view, title)
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // A listener that returns true takes over the chooser and must deliver the chosen
            // files through filePathCallback; otherwise the default behaviour applies.
            if (fileChooseListener != null && fileChooseListener!!.onFileChoose(
                    filePathCallback, fileChooserParams
                )
            ) {
                return true
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }

    /**
     * Calls window.jsBridge.postBridgeCallback in the page with the escaped key and data as
     * backtick strings. post moves the call onto the UI thread, which evaluateJavascript needs
     * when a reply comes from the bridge thread. Example: key "k1" with data {"a":1} becomes
     * postBridgeCallback(`k1`, `{"a":1}`).
     */
    fun callJsCallback(key: String?, value: String?) {
        post {
            evaluateJavascript(
                "javascript:window.jsBridge.postBridgeCallback(`${escapeJsTemplate(key)}`, `${escapeJsTemplate(value)}`)",
                ValueCallback<String> { }
            )
        }
    }

    // 转义JS模板字符串中的特殊字符，防止注入
    private fun escapeJsTemplate(text: String?): String? =
        text?.replace("\\", "\\\\")?.replace("`", "\\`")?.replace("\$", "\\\$")


    /**
     * 拦截WebView 点击区域的事件
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Without a bound, every touch is handled normally. With a bound of (0,0,200,100), a touch
        // at (50,40) reaches the page. A touch at (250,40) returns false, so the view declines it
        // and a parent view may handle it instead.
        if (null == touchBound || null == event) return super.onTouchEvent(event)
        // 获取点击事件的坐标
        val x: Float = event.x
        val y: Float = event.y
        // 检查点击是否在View的指定范围内
        if (x >= touchBound!!.left &&
            x <= touchBound!!.right &&
            y >= touchBound!!.top &&
            y <= touchBound!!.bottom
        ) {
            // 点击在指定范围内，进行处理
            Log.e("TouchEvent", "点击在区域内")
            return super.onTouchEvent(event)
        }
        return false
    }

    init {
        webSettings = settings
        //设置与JS交互类
        setWebViewClient(webViewClient)
        setWebChromeClient(webChromeClient)
        // Exposes this view's @JavascriptInterface methods, here only sendCommand, to page
        // scripts.
        addJavascriptInterface(this, "bridge") //"name"必须和H5一致
    }

    /**
     * Goes back one entry and returns whether it did. When the first history entry came from a
     * data:text/html;charset=utf-8 URL, it never steps back onto that entry. With history [data
     * page, A, B], at index 2 it moves to A, but at index 1 it returns false.
     */
    fun goBackSkippingRedirect(): Boolean {
        val backForwardList = copyBackForwardList()
        val firstItem = backForwardList.getItemAtIndex(0)
        val originalUrl = firstItem?.originalUrl
        val currentIndex = backForwardList.currentIndex

        return if (canGoBack()) {
            if (originalUrl != null && originalUrl.contains("data:text/html;charset=utf-8")) {
                if (currentIndex > 1) {
                    goBack()
                    true
                } else {
                    false
                }
            } else {
                goBack()
                true
            }
        } else {
            false
        }
    }

    /**
     * 判断是否滚动到了底部
     *
     * @return 是：子View的内容高度乘以缩放比例后与滚动的距离相等是；否：否
     */
    val isAtBottom: Boolean
        get() = contentHeight * scale == (height + scrollY).toFloat()

    /**
     * Runs on a WebView background thread when a page script calls it. A null string does nothing;
     * invalid JSON and any exception during dispatch are caught and only logged.
     */
    @JavascriptInterface
    fun sendCommand(json: String?) {
        CtSdk.logDebug("sendCommand: $json")
        runCatching {
            json?.let {
                JSONObject(it)
            }?.let {
                JsCommandDispatcher.dispatch(this, it)
            }
        }.onFailure {
            CtSdk.logDebug("sendCommand: ${it.message}")
        }
    }

    /**
     * Host callbacks, all called from the two clients above. onJsPrompt2 must settle the
     * JsPromptResult it receives.
     */
    interface OnWebChangeListener {
        fun onTitleReceived(title: String?)
        fun onLoadError()
        fun onProgressUpdate(view: WebView?, progress: Int)
        fun onPageProgressFull()
        fun shouldOverrideUrl(view: WebView, url: String): Boolean
        fun interceptRequest(view: WebView, url: String?): WebResourceResponse?
        fun onJsPrompt2(view: WebView?, defaultValue: String?, result: JsPromptResult?)
    }

    /**
     * Returning true means the host handles the file chooser request itself.
     */
    interface OnFileChooseListener {
        fun onFileChoose(
            filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean
    }

    /**
     * Must be called for onStateChanged to run; otherwise lifecycle events never pause, resume or
     * tear down this view.
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun setOnWebChangeListener(listener: OnWebChangeListener?) {
        webChangeListener = listener
    }

    fun setOnWebChooseFileListener(listener: OnFileChooseListener?) {
        fileChooseListener = listener
    }

    /**
     * 设置Rect区域拦截点击事件
     */
    fun setTouchBound(bound: Rect?) {
        touchBound = bound
    }

    /**
     * On destroy, the observer is unregistered, JavaScript is turned off, the change listener and
     * touch bound are cleared, and the bridge is removed; the WebView itself is not destroyed
     * here.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_DESTROY -> {
                //清除点击拦截区域
                touchBound = null
                source.lifecycle.removeObserver(this)
                if (webSettings != null) {
                    webSettings!!.javaScriptEnabled = false
                }
                setOnWebChangeListener(null)
                removeJavascriptInterface("bridge")
            }

            else -> {}
        }
    }
}
