package com.velvera.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.velvera.base.adapter.BaseAdapter

fun debugLog(message: String) {
    Log.d("velvera", message)
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun ImageView.load(url: String?, placeholder: Int) = Glide.with(this).load(url).placeholder(placeholder).into(this)

fun ViewGroup.newBaseViewHolder(layout: Int, adapter: BaseAdapter<*>) =
    BaseAdapter.BaseViewHolder(LayoutInflater.from(context).inflate(layout, this, false), adapter)

fun Context.startActivity(activity: Class<out Activity>) = startActivity(Intent(this, activity))
