/*
 * Loads a topic configuration for the fusion feature, caches its images, and sends feed clicks and
 * float-window taps to a web page or the topic activity. initialize stores the host interface and
 * adapter, installs both click callbacks, then starts a background load if CtUtils.isAvailable
 * passes. loadTopicStuff fetches topic info on the IO dispatcher and downloads its icon and cover
 * into the cache directory. The result goes into topicInfo and is pushed to every registered
 * IConfig. fusionInf and feedClickedCallback must be assigned through initialize before use, since
 * their notNull delegates throw otherwise.
 */
package cn.com.zennotor.ct.sdk.fusion

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.com.zennotor.ct.sdk.CtSdk
import cn.com.zennotor.ct.sdk.fusion.model.FeedInfoShared
import cn.com.zennotor.ct.sdk.fusion.model.IFeedsAdapter
import cn.com.zennotor.ct.sdk.fusion.model.IFusionInf
import cn.com.zennotor.ct.sdk.fusion.net.FusionHttpTools
import cn.com.zennotor.ct.sdk.fusion.page.CtTopicActivity
import cn.com.zennotor.ct.sdk.fusion.page.CtWebActivity
import cn.com.zennotor.ct.sdk.helper.CtUtils
import cn.gx.city.FusionConf
import cn.gx.city.IConfig
import cn.gx.city.code
import cn.gx.city.decoded
import java.io.File
import java.util.Locale
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object FusionAgent {
    var fusionReady: Boolean = false
    var topicInfo: FusionConf? = null
        private set
    /**
     * Set to true after every load attempt, whether it produced a config or null.
     */
    var topicLoaded = false

    private val iConfigs: MutableList<IConfig> = mutableListOf()

    internal var fusionInf: IFusionInf by Delegates.notNull()

    /**
     * Handle of the running loadFusionInfo coroutine, cleared to null when it finishes so a later
     * call can start a new load.
     */
    private var fusionInfoJob: Job? = null

    var feedsAdapter: IFeedsAdapter? = null

    internal var feedClickedCallback: (type: String, info: FeedInfoShared, name: String?) -> Unit by Delegates.notNull()


    /**
     * Returns a FusionConf only when topic info was fetched, its cover URL is non-empty and the
     * icon download succeeded; any thrown error yields null. Each cache file is named by its URL's
     * hashCode, so the same URL always maps to the same file.
     */
    suspend fun loadTopicStuff() = withContext(Dispatchers.IO) { //下载部分涉及IO操作
        (try {
            val rs = FusionHttpTools.fetchTopicInfo(CtSdk.ctConf.appKey)
            val newIco = if (rs != null && rs.coverUrl().isNotEmpty()) {
                val icon = File(CtSdk.getApplication().cacheDir, rs.iconUrl().hashCode().toString())
                val cover = File(CtSdk.getApplication().cacheDir, rs.coverUrl().hashCode().toString())
                val png1 = async { FusionHttpTools.downloadImg(rs.iconUrl(), icon) }
                val png2 = async { FusionHttpTools.downloadImg(rs.coverUrl(), cover) }
                // Only the icon result decides success; the config gets the local icon path but
                // the remote cover URL.
                val pngState = png1.await()
                if (pngState) icon.absolutePath else null
            } else null
            if (rs != null && newIco != null) {
                FusionConf(newIco, rs.coverUrl(), rs)
            } else null
        } catch (e: Throwable) {
            null
        }).also {
            topicLoaded = true
        }
    }

    /**
     * Null when the host returns no profile or building the JSON throws; otherwise the profile
     * fields plus channel and app key, serialized and passed through code.
     */
    val userProfileJson: String?
        get() {
            val up = fusionInf.onGetUserProfile() ?: return null
            return try {
                JSONObject().apply {
                    put("userId", up.userId)
                    put("nickName", up.nickName)
                    put("avatar", up.avatar)
                    put("phoneNumber", up.phoneNumber)
                    put("cid", CtSdk.ctConf.channel)
                    put("appkey", CtSdk.ctConf.appKey)
                }.toString().code
            } catch (e: Throwable) {
                null
            }
        }

    fun initialize(inf: IFusionInf, adapter: IFeedsAdapter?) {
        feedsAdapter = adapter
        fusionInf = inf
        registerCallbacks()
        // When this check fails, topicInfo stays null until jumpToTopic loads it on demand.
        if (CtUtils.isAvailable(CtSdk.getApplication())) {
            loadFusionInfo()
        }
    }

    fun addIConfig(iConfig: IConfig) = iConfigs.add(iConfig)

    fun removeIConfig(iConfig: IConfig) = iConfigs.remove(iConfig)

    /** 打开页面 */
    private fun openFeedPage(type: String, name: String?, info: FeedInfoShared) {
        val ctx = CtSdk.getApplication()
        // Maps the feed type label to a list type number used as the third template argument, e.g.
        // "联动专题" becomes "2" and any unlisted type becomes "0".
        val url = when (type) {
            "市县精选" -> 1
            "联动专题" -> 2
            else -> 0
        }.toString()
        val sortName = if (TextUtils.equals(type, "联动专题")) {
            // Falls back to an empty string when no topic config is loaded.
            topicInfo?.topicInfo?.sortName() ?: ""
        } else type
        // info.url only selects which template is used; its value is not inserted, and the
        // arguments are always id, name and list type.
        val targetUrl = if (TextUtils.isEmpty(info.url)) {
            String.format(
                Locale.getDefault(),
                "aHR0cHM6Ly9ib29raW5nbWFzdGVyLmd4cmIuY29tLmNuL2Zyb250L2N0c2RldGFpbDIwMjRoNS8jL2RldGFpbD9vcmlnaW5hbElkPSVzJnN1YmplY3RJZD0lcyZjdExpc3RUeXBlPSVz".decoded,
                info.id, name, url
            )
        } else {
            String.format(
                Locale.getDefault(),
                "aHR0cHM6Ly9ib29raW5nbWFzdGVyLmd4cmIuY29tLmNuL2Zyb250L2N0c2RldGFpbDIwMjRoNVRlc3QvIy9kZXRhaWw/b3JpZ2luYWxJZD0lcyZzdWJqZWN0SWQ9JXMmY3RMaXN0VHlwZT0lcw==".decoded,
                info.id, name, url
            )
        }
        val intent = Intent(ctx, CtWebActivity::class.java)
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("inner", true)
        intent.putExtra("title", info.title)
        intent.putExtra("url", targetUrl)
        intent.putExtra("data", Bundle().apply { putParcelable("info", info) })
        intent.putExtra("feedType", type)
        intent.putExtra("sortName", sortName)
        ctx.startActivity(intent)
    }

    fun registerCallbacks() {
        feedClickedCallback = { feedType, info, name ->
            try {
                // type 7 opens the topic page
                if (info.type == 7) {
                    jumpToTopic()
                } else {
                    openFeedPage(feedType, name, info)
                }
            } catch (e: Throwable) {
                // Errors from either branch are logged and swallowed, so a failed click does not
                // crash the host.
                CtSdk.logDebug("check Feeds failed :${e.message}")
            }
        }

        FloatWindLoader.floatWindCallback = {
            val ctx = CtSdk.getApplication()
            if (topicInfo != null) {
                val intent = Intent(ctx, CtTopicActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            }
        }
    }

    fun jumpToTopic() {
        GlobalScope.launch(Dispatchers.Main) {
            topicInfo?.let {
                FloatWindLoader.floatWindCallback.invoke()
            } ?: run {
                // Nothing is loaded yet, so it is fetched here; listeners are notified and the
                // callback fires after a short delay, while a null result does nothing.
                topicInfo = loadTopicStuff()

                topicInfo?.let { newConfig ->
                    iConfigs.forEach { iConfig -> iConfig.onFusionConfChanged(newConfig) }
                    delay(10)
                    FloatWindLoader.floatWindCallback.invoke()
                }
            }
        }
    }

    fun loadFusionInfo() {
        // Returns early while a previous load is running, so repeated calls do not start duplicate
        // fetches.
        if (fusionInfoJob?.isActive == true) return
        if (fusionInfoJob != null && fusionInfoJob?.isCompleted == false) return

        fusionInfoJob = GlobalScope.launch(Dispatchers.Main) {
            topicInfo = loadTopicStuff()

            topicInfo?.also { newConfig ->
                iConfigs.forEach { iConfig -> iConfig.onFusionConfChanged(newConfig) }
            }
            CtSdk.logDebug("loadConfig done!!")
            fusionInfoJob = null
        }
    }

    fun notifyIConfigs() {
        // Pushes the current Fusion.sadMode to every listener; unrelated to the topic config.
        iConfigs.forEach { it.onFusionModeChanged(Fusion.sadMode) }
    }
}
