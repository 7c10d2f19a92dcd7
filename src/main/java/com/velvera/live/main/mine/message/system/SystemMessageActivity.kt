package com.velvera.live.main.mine.message.system

import android.app.Activity

class SystemMessageActivity : Activity()
