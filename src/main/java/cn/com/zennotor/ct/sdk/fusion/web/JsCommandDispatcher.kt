/*
 * Routes command messages that a web page sends over the bridge to handlers in CommandRegistry.
 * dispatch first checks that a non-empty "command" string is present. executeCommand then looks
 * the command up, converts its "params" value for that handler, and invokes it. Any "callback"
 * value becomes a key plus a function that replies to the page through WebViewX.callJsCallback.
 * Missing, unregistered or failing commands only produce a debug log.
 */
package cn.com.zennotor.ct.sdk.fusion.web

import android.text.TextUtils
import cn.com.zennotor.ct.sdk.CtSdk
import cn.gx.city.CommandRegistry
import org.json.JSONObject

object JsCommandDispatcher {

    private fun executeCommand(webView: WebViewX, jsonObject: JSONObject) {
        val command = jsonObject.optString("command")
        val params: Any? = jsonObject.opt("params")
        // The callback value is read with opt and toString, so a number such as 7 becomes the key
        // "7". Without a callback entry, both the key and the function stay null.
        val callbackKey = jsonObject.opt("callback")?.toString()
        val callback: ((String, String) -> Unit)? = callbackKey?.let {
            { key: String, data: String ->
                webView.callJsCallback(
                    key, data
                )
            }
        }

        if (CommandRegistry.isRegistered(command)) {
            // Failures from convertParams and from the handler are caught together, so a bad
            // payload is logged instead of being thrown back into the bridge call.
            runCatching {
                CommandRegistry.invoke(
                    webView,
                    command,
                    CommandRegistry.convertParams(command, params),
                    callbackKey,
                    callback
                )
            }
                .onFailure {
                    CtSdk.logDebug(
                        "verify Params ERROR!!"
                    )
                }
        } else {
            CtSdk.logDebug("$command not register yet!")
        }
    }



    /**
     * Example: {"command":"toast"} passes, while {} or {"command":""} fails and the message is
     * dropped.
     */
    private fun checkParams(jsonObject: JSONObject): Boolean {
        val result =
            jsonObject.has("command") && !TextUtils.isEmpty(
                jsonObject.optString(
                    "command"
                )
            )

        CtSdk.logDebug(
            "checkParams : " + jsonObject.has("command") + "--" + !TextUtils.isEmpty(
                jsonObject.optString("command")
            )
        )

        return result
    }

    fun dispatch(webView: WebViewX, jsonObject: JSONObject) {
        if (checkParams(jsonObject)) {
            executeCommand(webView, jsonObject)
        }
    }
}
