/*
 * Lets an implementer claim feed item types through handleFeedType, then create and bind views for
 * them.
 */
package cn.com.zennotor.ct.sdk.fusion.model

import android.content.Context
import android.view.View

interface IFeedsAdapter{
    fun onCreateFeedView(context:Context,type:Class<out IFeedType>):View?
    fun handleFeedType(type:Class<out IFeedType>):Boolean
    fun onBindView(view:View,itemData:IFeedType)
}
