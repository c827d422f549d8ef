/*
 * Builds feed item views in code, with no XML layouts, for article items and for list-state rows.
 * createView builds one view tree and keeps its child views in the root's tag. bindView then fills
 * that tree for each item and sets its click. The four style classes share PlainArticleDelegate
 * and differ only in image count and image placement. The holder and tail rows share stateText and
 * differ only in height.
 */
package cn.gx.city

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.zennotor.ct.sdk.fusion.FusionAgent
import cn.com.zennotor.ct.sdk.fusion.model.FeedItem
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle0
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle1
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle2
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle3
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyleHolder
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyleTail
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The SDK's own item views, used for the item classes the host's IFeedsAdapter does not handle.

/** An article item: title, optional images (loaded by the host) and "source  time"; a tap opens it. */
abstract class PlainArticleDelegate<T : FeedItem>(
    private val click: ItemClickCallback,
    private val imageCount: Int,
    private val imageBeside: Boolean
) : FeedViewDelegate<T, View>() {

    /**
     * Keeps the child views so bindView reaches them through the root's tag without searching;
     * bindView casts the tag back, so it only works on views this createView made.
     */
    private class Views(val title: TextView, val meta: TextView, val images: List<ImageView>)

    override fun createView(context: Context): View {
        /**
         * Turns dp into pixels, e.g. at density 3.0 the 12 dp padding becomes 36 px.
         */
        val dp = context.resources.displayMetrics.density
        val title = TextView(context).apply {
            textSize = 16f
            setTextColor(Color.BLACK)
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }
        val meta = TextView(context).apply {
            textSize = 12f
            setTextColor(Color.GRAY)
        }
        /**
         * One ImageView per image slot; with imageCount 0 the list is empty and no image row is
         * built.
         */
        val images = List(imageCount) { ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } }
        val root = LinearLayout(context).apply {
            val pad = (12 * dp).toInt()
            setPadding(pad, pad, pad, pad)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; RecyclerView.LayoutParams because the
            // root is a list item.
            layoutParams = RecyclerView.LayoutParams(-1, -2)
        }
        val text = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
        }
        /**
         * This branch reads images[0], so it needs an imageCount of at least 1;
         * PlainStyle1Delegate passes 1.
         */
        if (imageBeside) {
            // Text on the left, one small image on the right.
            root.orientation = LinearLayout.HORIZONTAL
            text.addView(meta)
            // Width 0 with weight 1 gives the text whatever the fixed 110 dp image leaves.
            root.addView(text, LinearLayout.LayoutParams(0, -2, 1f))
            root.addView(images[0], LinearLayout.LayoutParams((110 * dp).toInt(), (74 * dp).toInt()).apply {
                leftMargin = (8 * dp).toInt()
            })
        } else {
            // Title, then a row of images (a single one is large), then the source line.
            root.orientation = LinearLayout.VERTICAL
            root.addView(text)
            if (imageCount > 0) {
                val row = LinearLayout(context)
                // A single image is 180 dp tall; several share the row in equal widths at 74 dp,
                // e.g. three each take a third.
                val height = ((if (imageCount == 1) 180 else 74) * dp).toInt()
                images.forEachIndexed { i, image ->
                    row.addView(image, LinearLayout.LayoutParams(0, height, 1f).apply {
                        // The 4 dp gap goes only between images, not before the first.
                        if (i > 0) leftMargin = (4 * dp).toInt()
                    })
                }
                root.addView(row, LinearLayout.LayoutParams(-1, -2).apply { topMargin = (6 * dp).toInt() })
            }
            root.addView(meta)
        }
        root.tag = Views(title, meta, images)
        return root
    }

    override fun bindView(view: View, item: T) {
        val views = view.tag as Views
        views.title.text = item.title
        // A publishTime of 0 or less gives an empty time, which the filter then drops, so meta
        // shows only the source with no trailing spaces.
        val time = if (item.publishTime > 0)
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(item.publishTime)) else ""
        views.meta.text = listOf(item.source, time).filter { it.isNotEmpty() }.joinToString("  ")
        // Slot i asks the host to load the item's image i; getOrNull passes null when the item has
        // fewer images than slots, and runCatching keeps a throwing loader from breaking the bind.
        views.images.forEachIndexed { i, image ->
            runCatching { FusionAgent.fusionInf.onImageLoad(image, item.images.getOrNull(i), 0) }
        }
        // Set on every bind so a recycled view reports the item it now shows.
        view.setOnClickListener { click.onItemClick(item, view.getPosition()) }
    }
}

/**
 * Style 0 has no image, 1 one small image beside the text, 2 a row of three, 3 one large image
 * under the title.
 */
class PlainStyle0Delegate(click: ItemClickCallback) : PlainArticleDelegate<FeedStyle0>(click, 0, false)

class PlainStyle1Delegate(click: ItemClickCallback) : PlainArticleDelegate<FeedStyle1>(click, 1, true)

class PlainStyle2Delegate(click: ItemClickCallback) : PlainArticleDelegate<FeedStyle2>(click, 3, false)

class PlainStyle3Delegate(click: ItemClickCallback) : PlainArticleDelegate<FeedStyle3>(click, 1, false)

/**
 * height is in dp; the row fills the list's width and centres its text.
 */
private fun stateText(context: Context, height: Int): TextView = TextView(context).apply {
    gravity = Gravity.CENTER
    textSize = 14f
    setTextColor(Color.GRAY)
    layoutParams = RecyclerView.LayoutParams(-1, (height * context.resources.displayMetrics.density).toInt())
}

/** The empty-list placeholder: loading, empty or failed; a tap in the last two states reloads. */
class PlainStyleHolderDelegate(private val click: ItemClickCallback) : FeedViewDelegate<FeedStyleHolder, TextView>() {
    override fun createView(context: Context) = stateText(context, 240)

    override fun bindView(view: TextView, item: FeedStyleHolder) {
        view.text = when (item.state) {
            1 -> "暂无数据，点击重试"
            2 -> "加载失败，点击重试"
            else -> "正在加载…"
        }
        view.setOnClickListener { click.onItemClick(item, view.getPosition()) }
    }
}

/** The list's tail: more to load (tap loads the next page), no more, or failed (tap retries). */
class PlainStyleTailDelegate(private val click: ItemClickCallback) : FeedViewDelegate<FeedStyleTail, TextView>() {
    override fun createView(context: Context) = stateText(context, 48)

    override fun bindView(view: TextView, item: FeedStyleTail) {
        view.text = when (item.state) {
            1 -> "没有更多了"
            2 -> "加载失败，点击重试"
            else -> "点击加载更多"
        }
        view.setOnClickListener {
            // In state 0 the tap uses the position-only onItemClick; in states 1 and 2 it passes
            // the tail item with the position.
            if (item.state == 0) click.onItemClick(view.getPosition()) else click.onItemClick(item, view.getPosition())
        }
    }
}
