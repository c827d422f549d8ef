/*
 * Registers one delegate per feed style class on a MultiTypeAdapter, choosing per class between a
 * fusion delegate, whose views come from FusionAgent.feedsAdapter, and a plain built-in delegate.
 * The helpers below build the generic fusion delegate and register a reified type by a flag. Each
 * choice is made only when initAdapter runs, so an adapter set on FusionAgent later does not
 * change what is already registered.
 */
package cn.gx.city

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.com.zennotor.ct.sdk.fusion.FusionAgent
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle0
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle1
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle2
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle3
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyleHolder
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyleTail
import cn.com.zennotor.ct.sdk.fusion.model.IFeedType

// Types the host feeds adapter handles get fusion views; the rest keep the built-in delegates.
fun MultiTypeAdapter.initAdapter(iItemClick: ItemClickCallback) = this.apply {
    // A null feedsAdapter makes the safe call yield null, so the elvis gives false and the plain
    // delegate is used. The plain delegate is built before the check, even when the fusion one is
    // registered.
    val style0Handled = FusionAgent.feedsAdapter?.handleFeedType(FeedStyle0::class.java) ?: false
    val plainStyle0 = PlainStyle0Delegate(iItemClick)
    if (style0Handled) {
        register(FeedStyle0::class.java, FeedStyle0ViewDelegate(iItemClick))
    } else {
        register(FeedStyle0::class.java, plainStyle0)
    }

    val style1Handled = FusionAgent.feedsAdapter?.handleFeedType(FeedStyle1::class.java) ?: false
    val plainStyle1 = PlainStyle1Delegate(iItemClick)
    if (style1Handled) {
        register(FeedStyle1::class.java, FeedStyle1ViewDelegate(iItemClick))
    } else {
        register(FeedStyle1::class.java, plainStyle1)
    }

    val style2Handled = FusionAgent.feedsAdapter?.handleFeedType(FeedStyle2::class.java) ?: false
    val plainStyle2 = PlainStyle2Delegate(iItemClick)
    if (style2Handled) {
        register(FeedStyle2::class.java, FeedStyle2ViewDelegate(iItemClick))
    } else {
        register(FeedStyle2::class.java, plainStyle2)
    }

    val style3Handled = FusionAgent.feedsAdapter?.handleFeedType(FeedStyle3::class.java) ?: false
    val plainStyle3 = PlainStyle3Delegate(iItemClick)
    if (style3Handled) {
        register(FeedStyle3::class.java, FeedStyle3ViewDelegate(iItemClick))
    } else {
        register(FeedStyle3::class.java, plainStyle3)
    }

    val holderHandled = FusionAgent.feedsAdapter?.handleFeedType(FeedStyleHolder::class.java) ?: false
    val plainHolder = PlainStyleHolderDelegate(iItemClick)
    if (holderHandled) {
        register(FeedStyleHolder::class.java, FeedStyleHolderViewDelegate(iItemClick))
    } else {
        register(FeedStyleHolder::class.java, plainHolder)
    }

    // Same pattern for the last of the six classes, each registered once; apply makes initAdapter
    // return the adapter itself so calls can be chained.
    val tailHandled = FusionAgent.feedsAdapter?.handleFeedType(FeedStyleTail::class.java) ?: false
    val plainTail = PlainStyleTailDelegate(iItemClick)
    if (tailHandled) {
        register(FeedStyleTail::class.java, FeedStyleTailViewDelegate(iItemClick))
    } else {
        register(FeedStyleTail::class.java, plainTail)
    }
}

fun createFeedDelegate(iItemClick: ItemClickCallback): FeedViewDelegate<IFeedType, View> =
    createViewDelegate(iItemClick)

/**
 * When handled is true, T gets a FeedTypeViewDelegateN and itemViewDelegate is ignored; otherwise
 * itemViewDelegate must be non-null, because casting null to the non-null type throws.
 */
inline fun <reified T : IFeedType> MultiTypeAdapter.registerDelegate(iItemClick: ItemClickCallback, handled: Boolean, itemViewDelegate: ItemViewDelegate<T, out RecyclerView.ViewHolder>?) {
    if (handled) {
        register(T::class.java, FeedTypeViewDelegateN(iItemClick))
    } else {
        this.register(T::class.java, itemViewDelegate as ItemViewDelegate<T, *>)
    }
}

/**
 * Unchecked cast: generics are erased, so one FeedTypeViewDelegate serves any T with no runtime
 * check.
 */
@Suppress("UNCHECKED_CAST")
fun <T : IFeedType> createViewDelegate(iItemClick: ItemClickCallback): FeedViewDelegate<T, View> {
    return FeedTypeViewDelegate(iItemClick) as FeedViewDelegate<T, View>
}
