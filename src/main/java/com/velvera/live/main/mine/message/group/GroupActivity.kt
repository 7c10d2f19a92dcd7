package com.velvera.live.main.mine.message.group

import android.app.Activity
import android.content.Context
import com.velvera.base.util.startActivity

class GroupActivity : Activity() {

    companion object {
        fun start(context: Context) = context.startActivity(GroupActivity::class.java)
    }
}
