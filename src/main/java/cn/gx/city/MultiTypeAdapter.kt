package cn.gx.city

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.zennotor.ct.sdk.fusion.model.IFeedType

/** Receives taps on feed items (with their adapter position) and item views being attached. */
interface ItemClickCallback {
    fun onItemClick(itemData: IFeedType, position: Int)

    fun onItemClick(position: Int)

    fun onItemAttached(view: View) {}
}

/** Creates and binds the view holder of one item class. */
abstract class ItemViewDelegate<T, VH : RecyclerView.ViewHolder> {
    abstract fun onCreateViewHolder(context: Context, parent: ViewGroup): VH

    abstract fun onBindViewHolder(holder: VH, item: T)

    open fun onBindViewHolder(holder: VH, item: T, payloads: List<Any>) = onBindViewHolder(holder, item)

    open fun onViewAttachedToWindow(holder: VH) {}
}

/** An [ItemViewDelegate] whose holder is just the item's view. */
abstract class FeedViewDelegate<T, V : View> : ItemViewDelegate<T, FeedViewDelegate.ViewHolder<V>>() {
    class ViewHolder<V : View>(val view: V) : RecyclerView.ViewHolder(view)

    abstract fun createView(context: Context): V

    abstract fun bindView(view: V, item: T)

    open fun onViewAttached(holder: ViewHolder<V>) {}

    open fun bindWithPayloads(holder: ViewHolder<V>, item: T, payloads: List<Any>) = bindView(holder.view, item)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup) = ViewHolder(createView(context))

    override fun onBindViewHolder(holder: ViewHolder<V>, item: T) = bindView(holder.view, item)

    override fun onBindViewHolder(holder: ViewHolder<V>, item: T, payloads: List<Any>) = bindWithPayloads(holder, item, payloads)

    override fun onViewAttachedToWindow(holder: ViewHolder<V>) = onViewAttached(holder)
}

/** The adapter position of this item view in its RecyclerView, or -1. */
fun View.getPosition(): Int = (parent as? RecyclerView)?.getChildAdapterPosition(this) ?: RecyclerView.NO_POSITION

/**
 * A RecyclerView adapter over a list of feed items, one registered delegate per item class
 * (an exact class match first, then a superclass match).
 */
class MultiTypeAdapter(private val items: MutableList<IFeedType>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val classes = ArrayList<Class<*>>()
    private val delegates = ArrayList<ItemViewDelegate<Any?, RecyclerView.ViewHolder>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> register(clazz: Class<out T>, delegate: ItemViewDelegate<T, *>) {
        val d = delegate as ItemViewDelegate<Any?, RecyclerView.ViewHolder>
        val index = classes.indexOf(clazz)
        if (index >= 0) delegates[index] = d else {
            classes.add(clazz)
            delegates.add(d)
        }
    }

    @Suppress("NotifyDataSetChanged")
    fun notifyDataChanged() = notifyDataSetChanged()

    /** Rebinds one item with its new state as the payload. */
    fun notifyStateChanged(index: Int, state: Int) = notifyItemChanged(index, state)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val cls = items[position].javaClass
        val index = classes.indexOf(cls).takeIf { it >= 0 } ?: classes.indexOfFirst { it.isAssignableFrom(cls) }
        if (index < 0) throw IllegalStateException("no delegate registered for $cls")
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].onCreateViewHolder(parent.context, parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegates[holder.itemViewType].onBindViewHolder(holder, items[position])

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) =
        delegates[holder.itemViewType].onBindViewHolder(holder, items[position], payloads)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) =
        delegates[holder.itemViewType].onViewAttachedToWindow(holder)
}
