package com.velvera.base.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvera.base.adapter.BaseAdapter.BaseViewHolder
import com.velvera.base.util.newBaseViewHolder

/** The header, then [adapter]'s rows or, while it has none, the empty layout. */
abstract class BaseRefreshAdapter<A : BaseAdapter<BaseViewHolder>>(val adapter: A) :
    RecyclerView.Adapter<BaseViewHolder>() {

    abstract fun getHeaderLayout(): Int

    open fun bindHeader(holder: BaseViewHolder?) {}

    abstract fun getEmptyLayoutWhenNoData(): Int

    override fun getItemCount() = 1 + maxOf(adapter.itemCount, 1)

    override fun getItemViewType(position: Int) = when {
        position == 0 -> getHeaderLayout()
        adapter.itemCount == 0 -> getEmptyLayoutWhenNoData()
        else -> adapter.getItemViewType(position - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == getHeaderLayout() || viewType == getEmptyLayoutWhenNoData()) {
            parent.newBaseViewHolder(viewType, adapter)
        } else {
            adapter.onCreateViewHolder(parent, viewType)
        }

    // As in ConcatAdapter, rows are bound through [adapter] and report their positions in it.
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = when {
        position == 0 -> bindHeader(holder)
        adapter.itemCount == 0 -> Unit
        else -> adapter.bindViewHolder(holder, position - 1)
    }

    override fun findRelativeAdapterPositionIn(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, viewHolder: RecyclerView.ViewHolder, localPosition: Int
    ) = if (adapter === this.adapter) localPosition - 1 else super.findRelativeAdapterPositionIn(adapter, viewHolder, localPosition)
}
