package com.velvera.base.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvera.base.adapter.BaseAdapter.BaseViewHolder

abstract class BaseAdapter<VH : BaseViewHolder> : RecyclerView.Adapter<VH>() {

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class BaseViewHolder(view: View, private val adapter: BaseAdapter<*>) : RecyclerView.ViewHolder(view) {

        fun getView(id: Int): View = itemView.findViewById(id)

        fun getTextView(id: Int): TextView = itemView.findViewById(id)

        fun getImageView(id: Int): ImageView = itemView.findViewById(id)

        fun setOnClickListener() = itemView.setOnClickListener {
            adapter.listener?.onItemClick(it, bindingAdapterPosition)
        }
    }
}

abstract class BaseRefreshAdapter<A : BaseAdapter<BaseViewHolder>>(val adapter: A) : RecyclerView.Adapter<BaseViewHolder>() {

    abstract fun getHeaderLayout(): Int

    open fun bindHeader(holder: BaseViewHolder?) {}

    abstract fun getEmptyLayoutWhenNoData(): Int

    override fun getItemCount() = 1 + maxOf(adapter.itemCount, 1)

    override fun getItemViewType(position: Int) = when {
        position == 0 -> getHeaderLayout()
        adapter.itemCount == 0 -> getEmptyLayoutWhenNoData()
        else -> adapter.getItemViewType(position - 1)
    }

    // View types are layout ids, so [adapter] inflates all rows.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = adapter.onCreateViewHolder(parent, viewType)

    // Rows bound through [adapter] report their positions in it.
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) =
        if (position == 0) bindHeader(holder) else adapter.bindViewHolder(holder, position - 1)

    override fun findRelativeAdapterPositionIn(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, viewHolder: RecyclerView.ViewHolder, localPosition: Int
    ) = if (adapter === this.adapter) localPosition - 1 else localPosition
}
