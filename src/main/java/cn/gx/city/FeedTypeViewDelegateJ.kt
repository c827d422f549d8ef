package cn.gx.city

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.com.zennotor.ct.sdk.CtSdk
import cn.com.zennotor.ct.sdk.fusion.FusionAgent
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyleTail
import cn.com.zennotor.ct.sdk.fusion.model.IFeedType

/**
 * FusionAgent.feedsAdapter must be set before any view is created or bound, or the !! throws.
 */
class FeedTypeViewDelegateJ(private val iItemClick: ItemClickCallback) : FeedViewDelegate<IFeedType, View>() {

    override fun bindView(view: View, item: IFeedType) {
        FusionAgent.feedsAdapter!!.onBindView(view, item)
        view.setOnClickListener {
            // The position is read when the view is clicked, not when it is bound.
            iItemClick.onItemClick(item, view.getPosition())
        }
    }

    override fun onViewAttached(holder: ViewHolder<View>) {
        super.onViewAttached(holder)
        iItemClick.onItemAttached(holder.view)
    }

    override fun bindWithPayloads(holder: ViewHolder<View>, item: IFeedType, payloads: List<Any>) {
        // Only a FeedStyleTail with a payload gets setState, and payloads[0] must be an Int. The
        // full bind in super still runs.
        if (item is FeedStyleTail && payloads.isNotEmpty()) {
            CtSdk.logDebug("onBindViewHolder payloads")
            (item as? FeedStyleTail)?.setState(payloads[0] as Int)
        }
        super.bindWithPayloads(holder, item, payloads)
    }

    /**
     * Asks for an IFeedType view sized MATCH_PARENT by WRAP_CONTENT; a null view throws.
     */
    override fun createView(context: Context): View =
        FusionAgent.feedsAdapter!!.onCreateFeedView(context, IFeedType::class.java)!!.apply {
            layoutParams = RecyclerView.LayoutParams(-1, -2)
        }

}
