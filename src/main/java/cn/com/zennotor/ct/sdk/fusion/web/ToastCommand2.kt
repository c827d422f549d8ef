/*
 * Handler that shows the parameter's string form as a long toast and never replies to the page,
 * even when a callback key is given.
 */
package cn.com.zennotor.ct.sdk.fusion.web

import android.content.Context
import cn.gx.city.CommandHandler
import com.sensorsdata.analytics.android.sdk.util.ToastUtil

class ToastCommand2(private val context: Context) : CommandHandler<String> {
    override fun parse(params: Any?): String {
        // A missing parameter throws here through the non-null assertion; a JSON object or number
        // is shown as its text.
        return params!!.toString()
    }


    override fun execute(
        params: String?,
        callbackKey: String?,
        callback: ((String, String) -> Unit)?
    ) {
        params?.let {
            ToastUtil.showLong(context, it)
        } ?: throw Throwable("params should not null!")
    }
}
