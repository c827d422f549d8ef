package cn.gx.city

import android.app.Application
import android.content.Context
import android.webkit.WebSettings
import cn.com.zennotor.ct.sdk.fusion.web.WebViewX

/** Makes the SDK's WebViews with the settings its pages need. */
object WebViewFactory {
    /** Loads the system WebView early, so the first page opens faster. */
    fun init(application: Application) {
        runCatching { WebSettings.getDefaultUserAgent(application) }
    }

    fun create(context: Context): WebViewX = WebViewX(context).apply {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.textZoom = 100
    }
}
