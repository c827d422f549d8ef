package cn.gx.city

import android.content.Context
import android.content.res.Resources
import android.util.Base64
import android.util.TypedValue
import cn.com.zennotor.ct.sdk.helper.StatusBarHelper

/**
 * The SDK's string helper. Its codec for hidden literals is not reproduced: decode returns its
 * input unchanged (the SDK's own literals were blanked or stay encoded), so no hidden string is
 * recovered here.
 */
object StringCodec {
    fun decode(text: String): String = text

    /** True when the theme sets the boolean attribute [attr] to true. */
    fun resolveBooleanAttr(context: Context, theme: Resources.Theme, attr: Int): Boolean {
        val value = TypedValue()
        return theme.resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN && value.data != 0
    }

    fun getStatusBarHeight(context: Context): Int = StatusBarHelper.getStatusBarHeight(context)
}

/** Hidden literal: kept as written (not decoded). */
val String.decoded: String
    get() = StringCodec.decode(this)

/** Outgoing user-profile text: passed on as is (the SDK's own encoding is not reproduced). */
val String.code: String
    get() = this

/** Base64 (UTF-8, no line wrap) of this text: the encoding of the JSON replies to JS prompts. */
fun String.encodeBase64(): String = Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
