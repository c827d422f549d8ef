/*
 * Hosts a WebView page inside an activity that has a toolbar, a state flipper for load and error
 * views, and a WebView whose height follows the soft keyboard. onCreate registers the result
 * launchers, sets the layout, wires the WebView listeners in initViews and loads startUrl. Page
 * events then drive the flipper, the toolbar visibility and the one-time onPageReady hook. File
 * requests from the page open either a system chooser or a camera capture, and every path ends in
 * deliverFileUris, which clears the shared filePathCallback and captureUri state. Subclasses
 * supply the URL, title, font stream and the JavaScript prompt handler.
 */
package cn.com.zennotor.ct.sdk.fusion.page

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.JsPromptResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import cn.com.zennotor.ct.sdk.CtSdk
import cn.com.zennotor.ct.sdk.R
import cn.com.zennotor.ct.sdk.fusion.FusionAgent
import cn.com.zennotor.ct.sdk.fusion.web.WebViewX
import cn.com.zennotor.ct.sdk.helper.CtUtils
import cn.com.zennotor.ct.sdk.helper.StatusBarHelper
import cn.gx.city.BaseActivity
import cn.gx.city.WebViewFactory
import cn.gx.city.encodeBase64
import java.io.InputStream
import org.json.JSONObject

/**
 * The base reads isToolbarHidden, titleText and startUrl during onCreate, so subclasses must have
 * them ready before the layout is built.
 */
abstract class CtWebBaseActivity : BaseActivity() {
    abstract val isToolbarHidden: Boolean
    abstract val titleText: String?
    abstract val fontStream: InputStream?
    abstract val startUrl: String?
    abstract val shouldInjectFont: Boolean
    abstract fun onLoadComplete()
    /**
     * Called for every JavaScript prompt; any exception it throws is caught and answered with a
     * code-100 result, so implementations may throw instead of confirming.
     */
    abstract fun handleJsPrompt(result: JsPromptResult?, msg: String?)

    /**
     * initViews adds this at index 0 of the container, so it is drawn behind any other children of
     * that FrameLayout.
     */
    val webViewX by lazy { WebViewFactory.create(this) }
    private val toolV by lazy { findViewById<FrameLayout>(R.id.toolbarV) }
    private val title by lazy { findViewById<TextView>(R.id.title) }
    private val back by lazy { findViewById<ImageView>(R.id.back) }
    val container: FrameLayout by lazy { findViewById<FrameLayout>(R.id.container1) }
    private val switcher by lazy { findViewById<ViewFlipper>(R.id.stateFlipper) }//状态切换VF
    var jsInterface: CtJsInterface? = null
    /**
     * Held between a file request and its result; deliverFileUris clears it, so each callback
     * receives at most one value.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null   //文件选择回调
    /**
     * Target URI for the camera output, set by launchCapture and read by scanCapturedMedia.
     */
    private var captureUri: Uri? = null
    /**
     * Lets onPageReady run at most once per activity instance; it is set before the call, so a
     * failing onPageReady is not retried.
     */
    private var captureStarted = false
    val selectLauncher by lazy {
        // Handles the chooser intent built by openFileChooser: multi-select results arrive as
        // clipData, a single pick arrives as the intent's data string, and anything else yields an
        // empty array.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            //RESULT_OK的时候，才可以返回结果；RESULT_CANCEL的时候，只需要返回空数组，就可以让onReceiveValue的过程继续下去
            val results = mutableListOf<Uri>().apply {
                if (result.resultCode == Activity.RESULT_OK) {
                    var data = result?.data
                    // Checks whether it is a single-select or multiple-select.
                    data?.clipData?.let { clipData ->
                        for (i in 0 until clipData.itemCount) {
                            (clipData.getItemAt(i)?.uri)?.let {
                                add(it)
                            }
                        }
                    }
                    // If single-select is selected.
                    if (isEmpty()) {
                        data?.dataString?.let { dataString ->
                            add(dataString.toUri())
                        }
                    }
                }
            }
            // Always delivers, even an empty array, so the pending callback is released.
            deliverFileUris(results.toTypedArray())
        }
    }
    val captureImgLauncher by lazy {
        // The TakePicture success flag is ignored; scanCapturedMedia instead checks whether the
        // written URI can be opened.
        registerForActivityResult(ActivityResultContracts.TakePicture()) { scanCapturedMedia() }
    }
    val captureVideoLauncher by lazy {
        registerForActivityResult(ActivityResultContracts.TakeVideo()) { scanCapturedMedia() }
    }
    val rootView: ViewGroup by lazy { findViewById<ViewGroup>(android.R.id.content) }
    /**
     * Reused by the layout listener so no Rect is allocated on each layout pass.
     */
    private val visibleFrame = Rect()
    /**
     * Shrinks the WebView to the area above the soft keyboard. Example: a screen height of 2000
     * and a visible bottom of 1200 give a keypad height of 800, which is above the 300 threshold,
     * so the WebView height becomes 1200. A visible bottom of 1900 gives 100, which restores
     * MATCH_PARENT.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        val screenHeight = rootView.rootView.height
        val keypadHeight = screenHeight - visibleFrame.bottom

        if (keypadHeight > screenHeight * 0.15) { // 如果键盘高度大于屏幕的15%，则认为键盘已弹出
            val params = webViewX.layoutParams
            params.height = screenHeight - keypadHeight // 设置WebView的高度为屏幕高度减去键盘高度
            webViewX.layoutParams = params
        } else { // 否则，键盘已收起
            val params = webViewX.layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT // 恢复WebView的高度
            webViewX.layoutParams = params
        }
    }

    /**
     * Shared by all instances and filled once by onWindowFocusChanged; the scaled value is the
     * pixel height divided by the WebView scale.
     */
    companion object {
        var statusBarHeight = 0
        var scaledStatusBarHeight = 0
    }

    /**
     * Stays 0 until some instance has gained window focus.
     */
    val webStatusBarHeight: Int
        get() = scaledStatusBarHeight

    private fun initViews() {
        toolV.visibility = if (isToolbarHidden) View.GONE else View.VISIBLE
        title.text = titleText ?: ""
        back.setOnClickListener { onBackPressed() }//返回
        // Child 2 is the error state set by onLoadError; taps on any other child are ignored.
        switcher.setOnClickListener { if (switcher.displayedChild == 2) loadStartUrl() }
        //初始化web容器
        container.addView(
            webViewX,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        webViewX.setLifecycleOwner(this)
        //文件选择
        webViewX.setOnWebChooseFileListener(object : WebViewX.OnFileChooseListener {
            override fun onFileChoose(
                filePathCb: ValueCallback<Array<Uri>>?,
                params: WebChromeClient.FileChooserParams?
            ): Boolean {
                // Returns false without storing anything when WebView passes null arguments.
                if (filePathCb == null || params == null) return false
                val captureEnabled = params.isCaptureEnabled
                val acceptTypes = params.acceptTypes
                // Stored before launching, so both the launcher results and the error path can
                // reach it.
                filePathCallback = filePathCb
                // Any failure while launching, including the Throwable that launchCapture raises
                // for types that are neither image nor video, releases the callback with an empty
                // array and returns false.
                return runCatching {
                    if (captureEnabled) {
                        // Only the first accept type decides between image and video capture.
                        if (acceptTypes.isNotEmpty()) launchCapture(acceptTypes[0]) else openFileChooser(
                            params
                        )
                    } else openFileChooser(params)
                    true
                }.getOrElse {
                    deliverFileUris(emptyArray())
                    false
                }
            }
        })
        webViewX.setOnWebChangeListener(object : WebViewX.OnWebChangeListener {
            override fun onProgressUpdate(view: WebView?, newProgress: Int) {}
            override fun onTitleReceived(title: String?) {}
            override fun interceptRequest(view: WebView, url: String?): WebResourceResponse? {
                // The style injected by injectFontStyle points its font src at a URL containing
                // this marker, so that request is answered from fontStream; every other URL gets
                // null.
                return if (url?.contains("**##**/") == true) {
                    // Intercept the URL and provide a local font file
                    WebResourceResponse("application/octet-stream", "UTF8", fontStream)
                } else null
            }

            override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
                //自己处理schemes，并返回true
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    jsInterface?.openBrowser(url)
                    return true
                }
                // URLs without the fixed host string show the toolbar and flipper child 0, while
                // matching URLs hide the toolbar; returning false lets the WebView load either
                // way.
                if (!url.contains("media-site.example")) {
                    toolV.visibility = View.VISIBLE
                    switcher.visibility = View.VISIBLE
                    switcher.displayedChild = 0
                } else {
                    toolV.visibility = View.GONE
                }
                return false
            }

            override fun onPageProgressFull() {
                // After an error the flipper stays visible so the user can tap to retry.
                if (switcher.displayedChild != 2) {
                    switcher.visibility = View.GONE
                    if (!captureStarted) {
                        // Exceptions thrown by subclass overrides of onPageReady are swallowed
                        // here.
                        runCatching {
                            captureStarted = true
                            onPageReady()
                        }
                    }
                }
            }

            override fun onLoadError() {
                switcher.displayedChild = 2
            }

            override fun onJsPrompt2(view: WebView?, msg: String?, result: JsPromptResult?) {
                try {
                    handleJsPrompt(result, msg)
                } catch (e: Exception) {
                    result?.confirm(getResultMap(100, "异常:${e.message}"))
                }
            }
        })
    }

    /**
     * The style makes every element use customFont, whose source is served by interceptRequest;
     * nothing happens when shouldInjectFont is false.
     */
    private fun injectFontStyle() {
        if (shouldInjectFont) {
            webViewX.evaluateJavascript(
                """javascript:{
    (function() {
        s = document.createElement('style');
        s.innerHTML = "@font-face{font-family:customFont;src:url('**##**/font/customFont.TTF');}*{font-family:customFont !important;}";
        document.getElementsByTagName('head')[0].appendChild(s);
        document.getElementsByTagName('body')[0].style.fontFamily = "customFont";
    })()
}
""".trimIndent(), null
            )
        }
    }


    fun canGoBackInWeb(): Boolean {
        //在使用loadDataWithBaseURL载入html文本时，
        //会产生backHistory，然后会多起一个页面，此时首先检查此类标记，
        //再放行或拦截前退操作；index=1时，按下返回按钮时，优先返回到index=0页，否则返回到顶层页
        var backForwardList = webViewX.copyBackForwardList()
        // The first history entry's originalUrl shows whether the history starts with HTML text
        // loaded as a data URL.
        val url = backForwardList.getItemAtIndex(0)?.originalUrl
        val currentIndex = backForwardList.currentIndex
        // Example: if the first entry is such a data URL and currentIndex is 1, going back would
        // only reach that entry, so the result is false and the activity closes; at index 2 it is
        // true. Without the data URL, canGoBack alone decides.
        return webViewX.canGoBack() && url?.contains("data:text/html;charset=utf-8") == true && currentIndex > 1 ||
                webViewX.canGoBack() && url?.contains("data:text/html;charset=utf-8") != true
    }

    /**
     * Runs once after the first full page progress; overrides should call super to keep the font
     * injection.
     */
    open fun onPageReady() {
        injectFontStyle()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun loadStartUrl() {
        // With no startUrl, the activity finishes instead of showing an empty page.
        startUrl?.let {
            webViewX.loadUrl(it)
            switcher.displayedChild = 0
        } ?: finish()
    }

    /**
     * The JSON string is passed through encodeBase64. org.json drops the data key when data is
     * null, and any exception yields the plain string "{}".
     */
    open fun getResultMap(code: Int, msg: String, data: JSONObject? = null): String = runCatching {
        JSONObject().apply {
            put("code", code)
            put("msg", msg)
            put("data", data)
        }.toString().encodeBase64()
    }.getOrDefault("{}")

    /**
     * A null or unreadable captureUri throws inside runCatching, and the callback then gets an
     * empty array.
     */
    fun scanCapturedMedia() {
        runCatching {
            val result = captureUri!!
            // Opening the stream confirms the URI can be read before it is delivered; use closes
            // it again.
            contentResolver.openInputStream(result).use {
                deliverFileUris(arrayOf(result))
            }
            // Runs after delivery, so if it fails, onFailure finds the callback already cleared.
            sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result))
        }.onFailure {
            deliverFileUris(emptyArray())
        }
    }


    fun openFileChooser(params: WebChromeClient.FileChooserParams) {
        // On API 33 and above, each accept type maps to a media read permission, or to an empty
        // string for other types; below that, hasPermissions ignores the list.
        val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            params.acceptTypes.map {
                when {
                    it.contains("image") -> Manifest.permission.READ_MEDIA_IMAGES           // 图片权限
                    it.contains("video") -> Manifest.permission.READ_MEDIA_VIDEO            // 视频权限
                    it.contains("audio") -> Manifest.permission.READ_MEDIA_AUDIO            // 音频权限
                    else -> ""
                }
            }.toTypedArray()
        } else emptyArray<String>()
        // Without permission, the callback gets an empty array; no permission request is made
        // here.
        if (!hasPermissions(perms)) {
            deliverFileUris(emptyArray())
        } else {
            val intent = params.createIntent().apply {
                if (params.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                // Several MIME types go in an extra because the intent type holds only one.
                if (params.acceptTypes.size > 1) {
                    putExtra(Intent.EXTRA_MIME_TYPES, params.acceptTypes)
                }
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            selectLauncher.launch(intent)
        }
    }


    fun onDownloadRequested(url: String) {
        // Failures in the fusionInf handler are swallowed.
        runCatching {
            FusionAgent.fusionInf.onDownload(url)
        }
    }

    fun onOpenUrlRequested(appid: String?, url: String) {
        runCatching {
            FusionAgent.fusionInf.onOpenUrl(this, appid, url)
        }
    }

    /**
     * Clears the callback and captureUri after delivery, so a late launcher result cannot deliver
     * a second time.
     */
    fun deliverFileUris(result: Array<Uri>?) {
        filePathCallback?.onReceiveValue(result)
        filePathCallback = null
        captureUri = null
    }


    @SuppressLint("Recycle")
    private fun launchCapture(type: String) {
        if (hasStoragePermission()) {
            when {
                type.contains("image") -> {
                    captureUri = CtUtils.createImageUri(contentResolver)
                    captureImgLauncher.launch(captureUri)
                }

                type.contains("video") -> {
                    captureUri = CtUtils.createVideoUri(contentResolver)
                    captureVideoLauncher.launch(captureUri)
                }

                else -> {
                    // Caught by the runCatching in onFileChoose, which releases the callback and
                    // returns false.
                    throw Throwable("not recognize acceptType")
                }
            }
        } else deliverFileUris(emptyArray())
    }


    private fun hasPermissions(perms: Array<String>): Boolean {
        return when {
            // API 23 and below skip the check; API 24 to 32 use the single read check; later
            // versions check the per-type list.
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.M -> true
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> CtUtils.checkReadPermission(this)
            else -> CtUtils.checkPermissions(this, perms)
        }
    }

    private fun hasStoragePermission(): Boolean {
        return when {
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.M -> true
            // API 24 to 29 use the legacy capture check, and later versions use the current one.
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q -> CtUtils.checkCapturePermissionLegacy(this)
            else -> CtUtils.checkCapturePermission(this)
        }
    }

    override fun onBackPressed() {
        // Back walks the WebView history while canGoBackInWeb allows it, then falls back to the
        // activity default.
        if (canGoBackInWeb()) webViewX.goBack() else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launchers must be registered before the activity is STARTED.
        selectLauncher; captureImgLauncher; captureVideoLauncher
        // Must come before the listener and initViews, because the lazy view fields use
        // findViewById, which finds nothing before the layout is set.
        setContentView(R.layout.ct_web_layout)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        initViews()
        loadStartUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener keeps the view tree from holding this activity after destroy.
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Shows a single toast if any permission was denied; break stops repeats.
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                FusionAgent.fusionInf.onToast("申请所需权限的权限已被拒绝")
                break;
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only the first focus in the process measures. Example: a 72-pixel status bar with a
        // WebView scale of 2.75 gives 26 after truncation.
        if (hasFocus && statusBarHeight == 0) {
            statusBarHeight = StatusBarHelper.getStatusBarHeight(this)
            scaledStatusBarHeight = (statusBarHeight / webViewX.scale).toInt()
            CtSdk.logDebug("H: $scaledStatusBarHeight")
        }
    }
}
