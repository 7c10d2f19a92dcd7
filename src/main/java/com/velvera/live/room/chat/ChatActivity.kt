package com.velvera.live.room.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class ChatActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("name")
    }

    companion object {
        fun chat(context: Context, id: String?, type: Int, name: String?) = context.startActivity(
            Intent(context, ChatActivity::class.java).putExtra("id", id).putExtra("type", type).putExtra("name", name)
        )
    }
}
