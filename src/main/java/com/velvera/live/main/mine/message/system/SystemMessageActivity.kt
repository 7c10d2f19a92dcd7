package com.velvera.live.main.mine.message.system

import com.velvera.base.activity.BaseActivity
import com.velvera.base.vm.DefaultViewModel

class SystemMessageActivity : BaseActivity<DefaultViewModel>()
