/*
 * Turns a long text into a cut version ending in "… " and an expand action, or into the full text
 * followed by a collapse action. Settings are chained through the setters, which return the
 * instance, before bind is called. bind shows the full text at once and then renders after a post,
 * because the width is only known after layout. Each tap on the action flips expanded and renders
 * again. One instance keeps a single expanded flag, so views bound through the same instance share
 * it.
 */
package cn.com.zennotor.ct.sdk.widget

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Shows a text in a TextView cut to a number of lines with an "expand" action after it, and in
 * full with a "collapse" action once expanded. Short texts are shown as they are.
 */
class ExpandTextView(context: Context) {
    private var collapsedLines = 2
    private var collapseText: CharSequence = "收起"
    private var expandText: CharSequence = "展开"
    private var actionColor = Color.BLUE
    /**
     * Kept across renders and never reset by bind.
     */
    private var expanded = false

    fun setCollapsedLines(lines: Int) = apply { collapsedLines = lines }

    fun setCollapseText(text: CharSequence) = apply { collapseText = text }

    fun setExpandText(text: CharSequence) = apply { expandText = text }

    fun setActionColor(color: Int) = apply { actionColor = color }

    fun bind(textView: TextView, text: CharSequence) {
        textView.text = text
        // ClickableSpan receives taps only under a movement method such as this one.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.post { render(textView, text) }
    }

    @Suppress("DEPRECATION")
    private fun render(textView: TextView, text: CharSequence) {
        val width = textView.width - textView.paddingLeft - textView.paddingRight
        // A count of zero or less leaves the full text that bind already set.
        if (collapsedLines <= 0) return
        if (width <= 0) {
            // Not laid out yet: measure once it is.
            textView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                    // The listener removes itself first so it runs once; if the width is still
                    // zero, no further render is tried.
                    v.removeOnLayoutChangeListener(this)
                    if (v.width > 0) render(textView, text)
                }
            })
            return
        }
        // Wraps with the same paint and width as the TextView, with a spacing multiplier of 1 and
        // no added spacing, to count how many lines the text takes.
        val layout = StaticLayout(text, textView.paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        if (layout.lineCount <= collapsedLines) {
            textView.text = text
            return
        }
        val shown = SpannableStringBuilder()
        if (expanded) {
            shown.append(text).append(" ")
        } else {
            // Cuts before the end of the last collapsed line to make room for "… " and the action:
            // a line ending at 80 with a two-character action cuts at 76, and a negative result is
            // raised to 0.
            var end = layout.getLineEnd(collapsedLines - 1) - expandText.length - 2
            if (end < 0) end = 0
            // trimEnd drops trailing spaces and line breaks before the ellipsis.
            shown.append(text.subSequence(0, end).trimEnd()).append("… ")
        }
        val start = shown.length
        shown.append(if (expanded) collapseText else expandText)
        shown.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                expanded = !expanded
                render(textView, text)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = actionColor
                ds.isUnderlineText = false
            }
        }, start, shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = shown
    }
}
