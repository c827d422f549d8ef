/*
 * Maps command names to handlers, where a second register under the same name replaces the first.
 * convertParams and invoke look the handler up by name and throw IllegalArgumentException for
 * unknown names, which isRegistered lets a caller check first. invoke does not use webView.
 */
package cn.gx.city

import cn.com.zennotor.ct.sdk.fusion.web.WebViewX

/** The bridge commands ("bridge".sendCommand) by name. */
object CommandRegistry {
    private val handlers = HashMap<String, CommandHandler<*>>()

    fun register(command: String, handler: CommandHandler<*>) {
        handlers[command] = handler
    }

    fun isRegistered(command: String) = handlers.containsKey(command)

    fun convertParams(command: String, params: Any?): Any? = handler(command).parse(params)

    @Suppress("UNUSED_PARAMETER")
    fun invoke(
        webView: WebViewX,
        command: String,
        params: Any?,
        callbackKey: String?,
        callback: ((String, String) -> Unit)?
    ) = handler(command).execute(params, callbackKey, callback)

    /**
     * The cast erases the handler's parameter type, so execute receives whatever params invoke is
     * given.
     */
    @Suppress("UNCHECKED_CAST")
    private fun handler(command: String) =
        handlers[command] as? CommandHandler<Any?> ?: throw IllegalArgumentException("$command not registered")
}
