/*
 * Public entry point that puts fusion features behind initialization: initFusion needs CtSdk to be
 * initialized first and sets up FusionAgent only once. configFloatWindow and getFeesLoader throw
 * until that has happened. Configuring the float window initializes WebViewFactory, checks the
 * ratio, copies flexImage into FusionAgent.fusionReady and attaches FloatWindLoader to the anchor
 * view.
 */
package cn.com.zennotor.ct.sdk.fusion

import android.view.View

import cn.com.zennotor.ct.sdk.CtSdk
import cn.com.zennotor.ct.sdk.fusion.model.FloatWindConf
import cn.com.zennotor.ct.sdk.fusion.model.IFeedsAdapter
import cn.com.zennotor.ct.sdk.fusion.model.IFusionInf
import cn.com.zennotor.ct.sdk.fusion.model.ISdkFeedLoader
import cn.gx.city.WebViewFactory

object Fusion {
    private var initialized = false

    @JvmStatic
    fun initFusion(inf : IFusionInf, feedsAdapter: IFeedsAdapter?){
        if(!CtSdk.initialized){
            throw Throwable("call CtSdk.init() first!")
        }
        // Later calls are ignored, so a second inf or adapter never reaches FusionAgent.
        if(!initialized){
            FusionAgent.initialize(inf, feedsAdapter)
            initialized = true
        }
    }

    @JvmStatic
    fun configFloatWindow(anchorView: View,conf: FloatWindConf){
        if(!initialized){
            throw Throwable("Call Fusion.initFusion() first !")
        }
        WebViewFactory.init(CtSdk.getApplication())
        // ratio must lie within 0 to 1, inclusive. The check runs after WebViewFactory.init.
        if(conf.ratio !in 0F..1F){
            throw Throwable("field 'ratio' illegal !")
        }
        FusionAgent.fusionReady = conf.flexImage

        FloatWindLoader.attachToAnchor(anchorView,conf)
    }

    @JvmStatic
    var sadMode = false
        set(value) {
            // Every assignment notifies FusionAgent, even if the value is unchanged.
            field = value
            FusionAgent.notifyIConfigs()
        }

    @JvmStatic
    fun closeFloatWindow(){
        FloatWindLoader.dismissAndDetach()
    }

    /**
     * 获取融合广西信息流加载器
     */
    @JvmStatic
    fun getFeesLoader(type: String): ISdkFeedLoader {
        if(!initialized){
            throw Throwable("Call Fusion.initFusion() first !")
        }

        // Unknown types throw from FeedsLoader.getLoader, and "联动专题" requested here gets empty
        // subject and column ids.
        return FeedsLoader.getSdkLoader(type)
    }

    @JvmStatic
    fun toTopic(){
        FusionAgent.jumpToTopic()
    }
}
