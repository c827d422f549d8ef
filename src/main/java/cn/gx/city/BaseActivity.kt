/*
 * Registers each screen with FusionAgent from onCreate to onDestroy, so topic-configuration
 * changes reach bindFusionConf. It also keeps a per-activity map from view id to the view found
 * for it.
 */
package cn.gx.city

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.com.zennotor.ct.sdk.fusion.FusionAgent

/** Base of the SDK's screens: hears topic-configuration changes (bindFusionConf) and caches found views. */
abstract class BaseActivity : FragmentActivity(), IConfig {
    private val viewCache = HashMap<Int, View?>()

    open fun bindFusionConf(fusionConf: FusionConf) {}

    /**
     * Only found views are stored, so a missing id is looked up again on each call; after
     * replacing the content view, clearViewCache must be called.
     */
    open fun findCachedView(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onFusionConfChanged(fusionConf: FusionConf) = bindFusionConf(fusionConf)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FusionAgent.addIConfig(this)
    }

    override fun onDestroy() {
        // Undoes the registration made in onCreate before the cache is emptied.
        FusionAgent.removeIConfig(this)
        clearViewCache()
        super.onDestroy()
    }
}
