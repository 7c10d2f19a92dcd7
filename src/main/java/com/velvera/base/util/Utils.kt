package com.velvera.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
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

object TimeFormatter {

    fun format(millis: Long) = DateFormat.format("yyyy-MM-dd HH:mm", millis).toString()
}

object Config {

    fun putString(key: String, value: String) = SPUtils.getInstance().put(key, value)
}

class StopWatch(private val view: View) {

    interface View {
        fun onTick()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val tick: Runnable = Runnable {
        handler.postDelayed(tick, 1000)
        view.onTick()
    }

    fun start() = handler.post(tick)

    fun cancel() = handler.removeCallbacks(tick)
}
