package com.velvera.live.main.mine.message.contacts

import android.content.Context
import com.velvera.base.activity.BaseActivity
import com.velvera.base.util.startActivity
import com.velvera.base.vm.DefaultViewModel

class ContactsActivity : BaseActivity<DefaultViewModel>() {

    companion object {
        fun start(context: Context) = context.startActivity(ContactsActivity::class.java)
    }
}
