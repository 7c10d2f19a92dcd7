package com.velvera.live.main

import android.os.Bundle
import com.velvera.base.activity.BaseActivity
import com.velvera.base.vm.DefaultViewModel
import com.velvera.live.R
import com.velvera.live.api.GlobalViewModel

class MainActivity : BaseActivity<DefaultViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        supportFragmentManager.beginTransaction().replace(R.id.container, CustomTabFragment()).commit()
        GlobalViewModel.loadServerConfig()
    }
}
