package com.velvera.base.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<VH : BaseAdapter.BaseViewHolder> : RecyclerView.Adapter<VH>() {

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
