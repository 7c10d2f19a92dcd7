package com.velvera.live.main.mine.message.application

import android.app.Activity
import android.content.Context
import com.velvera.base.util.startActivity

class ApplicationActivity : Activity() {

    companion object {
        fun start(context: Context) = context.startActivity(ApplicationActivity::class.java)
    }
}
