/*
 * Shows a topic page: a collapsing header with the topic's title, summary and background image, a
 * row of column tabs, and a feed list with pull-to-refresh. onCreate reads the topic from
 * FusionAgent.topicInfo and closes at once if there is none; otherwise it wires the pull layout
 * and app bar, sizes the background and binds the topic. Binding builds one tab per column and
 * selects one, and selecting a tab swaps which feed loader drives the RecyclerView. The app bar's
 * scroll offset drives both the toolbar fade and whether pull-to-refresh is enabled.
 */
package cn.com.zennotor.ct.sdk.fusion.page

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.zennotor.ct.sdk.R
import cn.com.zennotor.ct.sdk.fusion.FeedsLoader
import cn.com.zennotor.ct.sdk.fusion.FusionAgent
import cn.com.zennotor.ct.sdk.fusion.toTrackProperties
import cn.com.zennotor.ct.sdk.fusion.model.IFeedType
import cn.com.zennotor.ct.sdk.fusion.model.ISdkFeedLoader
import cn.com.zennotor.ct.sdk.helper.CtUtils
import cn.com.zennotor.ct.sdk.helper.StatusBarHelper
import cn.com.zennotor.ct.sdk.widget.ExpandTextView
import cn.com.zennotor.ct.sdk.widget.pullRefreshLayout.PullRefreshLayout
import cn.gx.city.BaseActivity
import cn.gx.city.CateMoreFragment
import cn.gx.city.DisplayUtil
import cn.gx.city.EventTracker
import cn.gx.city.FusionConf
import cn.gx.city.SdkConfig
import cn.gx.city.StringCodec
import cn.gx.city.TopicInfo
import cn.gx.city.ViewStyler

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sensorsdata.analytics.android.sdk.util.ToastUtil

import kotlin.math.abs

class CtTopicActivity : BaseActivity() {
    val toolV by lazy { findViewById<FrameLayout>(R.id.toolbarV) }
    val toolbar by lazy { findViewById<LinearLayout>(R.id.toolbar) }
    val appBar by lazy { findViewById<AppBarLayout>(R.id.appBar) }
    val recyclerView by lazy { findViewById<RecyclerView>(R.id.list) }
    val collapsingLayout by lazy { findViewById<CollapsingToolbarLayout>(R.id.collapsingLayout) }
    val rootV by lazy { findViewById<FrameLayout>(R.id.rootV) }
    val title by lazy { findViewById<TextView>(R.id.title) }
    val summary by lazy { findViewById<TextView>(R.id.summary) }
    val back by lazy { findViewById<ImageView>(R.id.back) }
    val topicTitle by lazy { findViewById<TextView>(R.id.topicTitle) }
    val bg by lazy { findViewById<ImageView>(R.id.bgIV) }
    val cateView by lazy { findViewById<LinearLayout>(R.id.cateV) }
    val cateLayout by lazy { findViewById<LinearLayout>(R.id.tagV) }
    val cateMoreView by lazy { findViewById<ImageView>(R.id.cateMoreV) }
    val hScroll by lazy { findViewById<HorizontalScrollView>(R.id.tabV) }
    val pullLayout by lazy { findViewById<PullRefreshLayout>(R.id.pullRefreshLayout) }
    /**
     * Wrapped with DrawableCompat so the back icon can be tinted on every API level; setupViews
     * falls back to the unwrapped resource if this is null.
     */
    val backDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(this, R.drawable.ct_topic_back)?.let { drawableCompat ->
            DrawableCompat.wrap(drawableCompat)
        }
    }
    /**
     * The dialog's column picker maps a chosen column id back to the tab carrying that id as its
     * tag, so picks in the dialog and on the tab row go through the same selectTab path.
     */
    val cateFragment by lazy {
        CateMoreFragment().also { fragment ->
            fragment.setOnCateSelectListener { columnId ->
                selectTab(cateView.findViewWithTag(columnId))
            }
        }
    }
    /**
     * Currently highlighted tab, whose tag is the column id; null until renderCategories picks
     * one.
     */
    var selectedTab: TextView? = null
    /**
     * Last pull distance reported by the pull layout; the feed listener handles a result only
     * while this is non-zero.
     */
    var pullOffset = 0
    var feedLoader: ISdkFeedLoader? = null
    /**
     * Collapse fraction of the app bar, from 0 (expanded) to 1 (fully collapsed).
     */
    var scrollProgress = 0f
    val feedStateListener = object : ISdkFeedLoader.IFeedState {
        override fun onLoadResult(errorCode: Int, increase: List<IFeedType>) {
            // Acts only while a user-started refresh is running. It stops the spinner and shows
            // "data update complete" if the loader holds any feeds, or "no data updates" if it
            // holds none.
            if (errorCode > 0 && pullOffset != 0 && pullLayout.isRefreshing()) {
                pullLayout.finishRefresh()
                ToastUtil.showShort(
                    this@CtTopicActivity,
                    if ((feedLoader?.getFeedsCount() ?: 0) > 0) "数据已更新完成" else "暂无数据更新"
                )
                FusionAgent.loadFusionInfo()
            }
        }
    }

    /**
     * Nothing is tracked when the topic is no longer set.
     */
    private fun reportPageEnd() {
        FusionAgent.topicInfo?.let {
            EventTracker.track("PageEnd", it.topic().toTrackProperties())
        }
    }

    fun setupViews() {
        toolbar.background = null
        back.setOnClickListener { onBackPressed() }
        back.setImageDrawable(backDrawable ?: ContextCompat.getDrawable(this, R.drawable.ct_topic_back))
        ViewCompat.getWindowInsetsController(window.decorView)?.let {
            it.setAppearanceLightNavigationBars(StringCodec.resolveBooleanAttr(this, theme, R.attr.ct_navigationAppearance))
        }
        ViewStyler.styleCollapsing(collapsingLayout)
        ViewStyler.style(
            toolV,
            SdkConfig.toolbarStyle(),
            true,
            true
        )
        // Pull-to-refresh is allowed only with the header fully expanded (offset 0), so pulling
        // never competes with collapsing it. Example: range 400 and offset -100 give progress
        // 0.25, so the toolbar is a quarter of the way to its solid colour.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            if (layout.getTotalScrollRange() == 0) return@OnOffsetChangedListener
            val newEnabled = abs(verticalOffset) == 0
            if (newEnabled != pullLayout.isEnabled) {
                pullLayout.setEnabled(newEnabled)
            }
            scrollProgress = abs(verticalOffset / layout.getTotalScrollRange().toFloat())
            applyToolbarAlpha(scrollProgress)
        })
    }

    /**
     * Prefixes the title with the two-character topic label and marks just those characters,
     * indices 0 to 2, with the tag span, so "专题" plus "Spring" shows a badge before "Spring".
     */
    fun buildTopicTitle(text: String): Spanned {
        val topicTag = "专题"
        val span = CtUtils.createTagSpan(this, topicTag)
        return SpannableString(topicTag + text).apply {
            setSpan(
                span,
                0,
                topicTag.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun selectTab(tab: TextView) {
        // Re-selecting the current tab would reload nothing and re-scroll, so it is ignored.
        if (tab == selectedTab) return
        selectedTab?.isSelected = false
        selectedTab = tab
        tab.isSelected = true
        hScroll.smoothScrollTo(tab.left, tab.top)
        // The dialog tracks the selection as an Int column id, falling back to 0 for a non-Int
        // tag, while the loader key uses the tag as a string.
        cateFragment.setSelectedColumn(selectedTab?.tag as? Int ?: 0)
        switchColumn(tab.tag.toString())
    }

    fun renderCategories(topicInfo: TopicInfo) {
        val cateList = topicInfo.columns()
        // With no columns the tag row is hidden; the loop below then builds nothing and no tab is
        // selected.
        if (cateList.isEmpty()) {
            cateLayout.visibility = View.GONE
        }
        cateMoreView.setOnClickListener {
            cateFragment.showDialog(supportFragmentManager, "moreCate")
        }

        cateView.removeAllViews()
        // The old tab views are removed, so the previous selection is matched by column id rather
        // than by view. Clearing selectedTab lets selectTab run for the new view and lets the
        // fallback below detect that no match was found.
        val savedSelectedTab = selectedTab
        selectedTab = null // 重置选中状态
        
        for (cateInfo in cateList) {
            (layoutInflater.inflate(R.layout.ct_topic_item_cate, cateView, false) as TextView).also {
                it.tag = cateInfo.first
                it.text = cateInfo.second
                it.setOnClickListener { view ->
                    selectTab(view as TextView)
                }
                cateView.addView(it)
                
                // 在创建Tab时直接检查是否是之前选中的Tab
                if (savedSelectedTab != null && savedSelectedTab.tag as? Int == cateInfo.first) {
                    selectTab(it)
                }
            }
        }
        
        // 如果没有找到匹配的Tab，默认选中第一个
        if (selectedTab == null && cateView.childCount > 0) {
            selectTab(cateView.getChildAt(0) as TextView)
        }
        
        cateFragment.setColumns(cateList, selectedTab?.tag as? Int ?: 0)
    }

    /**
     * Null or out-of-range progress is ignored. At 0 the toolbar and title are transparent and the
     * back icon white; at 1 both take their theme colours and the icon is black, with linear
     * blends in between.
     */
    fun applyToolbarAlpha(progress: Float?) {
        progress?.let {
            if (it in 0.0f..1.0f) {
                toolV.setBackgroundColor(
                    ColorUtils.blendARGB(
                        Color.TRANSPARENT,
                        ContextCompat.getColor(this, R.color.ct_actionBarColor),
                        it
                    )
                )
                title.setTextColor(
                    ColorUtils.blendARGB(
                        Color.TRANSPARENT,
                        ContextCompat.getColor(this, R.color.ct_toolbar_textColor),
                        it
                    )
                )
                CtUtils.tintDrawable(
                    back.drawable,
                    ColorStateList.valueOf(
                        ColorUtils.blendARGB(
                            Color.WHITE,
                            Color.BLACK,
                            it
                        )
                    )
                )
            }
        }
    }

    fun applyBackground(topicInfo: FusionConf) {
        // Before the fusion data is ready the image fills the width at the header height, cropped
        // to fit; afterwards it is kept at least as tall as the action bar plus the status bar.
        if (FusionAgent.fusionReady.not()) {
            bg.adjustViewBounds = false
            bg.scaleType = ImageView.ScaleType.CENTER_CROP
            bg.layoutParams =
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.headerHeight(this))
        } else {
            bg.minimumHeight = resources.getDimensionPixelOffset(R.dimen.ct_actionBarSize) +
                    StatusBarHelper.getStatusBarHeight(this)
        }
    }

    fun switchColumn(columnId: String) {
        // The loader is looked up by page name, topic id ("0" if the topic is missing) and column
        // id.
        val newLoader = FeedsLoader.getLoader(
            "联动专题",
            (FusionAgent.topicInfo?.topic()?.topicId() ?: "0"),
            columnId
        )
        // When the lookup returns the loader already in use nothing changes. Otherwise the old one
        // is detached and loses its listener first, so it no longer fills this list or reports
        // here; the new one only fetches when it has no feeds cached.
        if (newLoader != feedLoader) {
            feedLoader?.detachRv(recyclerView)
            feedLoader?.setLoadFeedListener(null)
            feedLoader = newLoader
            feedLoader?.attachRv(recyclerView)
            feedLoader?.setLoadFeedListener(feedStateListener)
            if (feedLoader?.getFeedsCount() == 0) {
                feedLoader?.loadFeeds(true)
            }
        }
    }

    override fun bindFusionConf(fusionConf: FusionConf) {
        // Any exception while binding or loading the image is discarded, leaving the page as it
        // was.
        runCatching {
            bindTopicInfo(fusionConf)
            FusionAgent.fusionInf.onImageLoad(
                bg, fusionConf.backgroundUrl(), 2
            )
        }
    }

    fun bindTopicInfo(topicInfo: FusionConf) {
        summary.apply {
            // This local string shadows the summary view; inside apply, this is the TextView.
            val summary = topicInfo.topic().summary()
            visibility = if (summary.isEmpty()) View.GONE else View.VISIBLE
            val currentSummary = resources.getString(R.string.ct_topic_summary_format).format(
                "简介：", summary
            )
            // The format string is read as HTML in legacy mode, and ExpandTextView folds the
            // result to two lines with expand and collapse actions.
            val spannableString = HtmlCompat.fromHtml(currentSummary, 0)
            ExpandTextView(this@CtTopicActivity)
                .setCollapsedLines(2)
                .setCollapseText("收起")
                .setExpandText("展开")
                .setActionColor(ContextCompat.getColor(this@CtTopicActivity, R.color.ct_topic_summary_expand))
                .bind(this, spannableString)
        }
        topicInfo.topic().title().let {
            title.text = it
            topicTitle.text = buildTopicTitle(it)
        }
        // Rebuilding the tabs selects a column, which attaches a feed loader to the list.
        renderCategories(topicInfo.topic())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any lazy view property is read, since they all call findViewById.
        setContentView(R.layout.ct_topic_main)
        val topicInfo = FusionAgent.topicInfo
        if (topicInfo == null) {
            finish()
            return
        } else {
            // Runs before setupViews so pull-to-refresh starts disabled until the app bar listener
            // reports a fully expanded header.
            setupPullLayout()
            setupViews()
            applyBackground(topicInfo)
            bindTopicInfo(topicInfo)
            FusionAgent.fusionInf.onImageLoad(
                bg, topicInfo.backgroundUrl(), 2
            )
            reportPageStart()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        reportPageEnd()
        // Drops the listener and list this activity gave the loader, and clears the pull and
        // column-picker callbacks.
        feedLoader?.setLoadFeedListener(null)
        feedLoader?.detachRv(recyclerView)
        pullLayout.setOnPullListener(null)
        cateFragment.setOnCateSelectListener(null)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Pushes the toolbar content below the status bar; repeating this on each focus gain
            // sets the same padding again.
            toolV.setPadding(0, StringCodec.getStatusBarHeight(this), 0, 0)
        }
    }

    fun reportPageStart() {
        FusionAgent.topicInfo?.let {
            EventTracker.track("PageStart", it.topic().toTrackProperties())
        }
    }

    fun setupPullLayout() {
        pullLayout.isEnabled = false
        // Pull distance is scaled to 0.4 of the finger movement.
        pullLayout.setDragRate(.4f)
        pullLayout.setOnPullListener(object : PullRefreshLayout.OnPullListener {
            override fun onPulling(i: Int) {

            }

            override fun onPullOffset(i: Int) {
                pullOffset = i
            }

            override fun onRefresh() {
                // With no loader attached there is nothing to load, so the spinner is stopped at
                // once.
                feedLoader?.loadFeeds(true) ?: pullLayout.finishRefresh()
            }
        })

    }
}
