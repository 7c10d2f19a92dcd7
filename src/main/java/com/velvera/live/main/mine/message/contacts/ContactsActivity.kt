package com.velvera.live.main.mine.message.contacts

import android.app.Activity
import android.content.Context
import com.velvera.base.util.startActivity

class ContactsActivity : Activity() {

    companion object {
        fun start(context: Context) = context.startActivity(ContactsActivity::class.java)
    }
}
