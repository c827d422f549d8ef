/*
 * Handler whose parse ignores its input and returns Unit. execute shows the string form of the
 * non-null value it receives as a long toast, and throws when it gets null.
 */
package cn.com.zennotor.ct.sdk.fusion.web

import android.content.Context
import cn.gx.city.CommandHandler
import com.sensorsdata.analytics.android.sdk.util.ToastUtil

class ToastCommand3(private val context: Context) : CommandHandler<Unit> {
    override fun parse(params: Any?) {

    }

    override fun execute(
        params: Unit?,
        callbackKey: String?,
        callback: ((String, String) -> Unit)?
    ) {
        params?.toString()?.let {
            ToastUtil.showLong(context, it)
        } ?: throw Throwable("params should not null!")
    }
}
