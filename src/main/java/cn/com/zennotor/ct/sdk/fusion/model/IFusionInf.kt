/*
 * Callbacks an implementer supplies for toasts, sharing, image loading, URL opening, downloads,
 * login and user profile lookup.
 */
package cn.com.zennotor.ct.sdk.fusion.model

import android.app.Activity
import android.widget.ImageView

interface IFusionInf {

    fun onToast(msg:String?)

    fun onShare(ac:Activity,info:ShareInfo,callback:((Int)->Unit))

    fun onImageLoad(image: ImageView, data:String?,type:Int=0)

    fun onAppDispatchUrl():String?      //app处理 用于点击跳转

    fun onOpenUrl(ac:Activity,title:String?,url:String)

    fun onDownload(url:String)

    /**
     * The login outcome arrives later as a Boolean passed to callback.
     */
    fun onLogin(ac:Activity, callback: (Boolean) -> Unit)
    fun onGetUserProfile():UserProfile?
}
