package com.velvera.live.main.mine.message.application

import android.content.Context
import com.velvera.base.activity.BaseActivity
import com.velvera.base.util.startActivity
import com.velvera.base.vm.DefaultViewModel

class ApplicationActivity : BaseActivity<DefaultViewModel>() {

    companion object {
        fun start(context: Context) = context.startActivity(ApplicationActivity::class.java)
    }
}
