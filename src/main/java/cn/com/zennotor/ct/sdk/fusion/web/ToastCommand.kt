/*
 * Handler that shows its JSON object parameters as a long toast. When the page supplied a callback
 * key, it also answers through the callback with a fixed reply string.
 */
package cn.com.zennotor.ct.sdk.fusion.web

import android.content.Context
import cn.gx.city.CommandHandler
import com.sensorsdata.analytics.android.sdk.util.ToastUtil
import org.json.JSONObject

class ToastCommand(private val context: Context) : CommandHandler<JSONObject> {
    override fun parse(params: Any?): JSONObject {
        // Any value that is not a JSON object is rejected by throwing, including an array or a
        // plain string; the dispatcher catches and logs this.
        return if (params is JSONObject) params else throw Throwable("params not a JSONObject")
    }


    override fun execute(
        params: JSONObject?,
        callbackKey: String?,
        callback: ((String, String) -> Unit)?
    ) {
        params?.toString()?.let {
            ToastUtil.showLong(context, it)
            // The reply is sent only when a key came with the command, and only if the callback
            // function is non-null.
            if (callbackKey != null) {
                val resultData = "{'data': '1111111111111'}"
                callback?.invoke(callbackKey, resultData)
            }
        } ?: throw Throwable("params should not null!")
    }
}
