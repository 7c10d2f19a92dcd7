package com.velvera.live.main.subscribe

import com.velvera.base.fragment.BaseFragment
import com.velvera.base.vm.DefaultViewModel
import com.velvera.live.R

class SubscribeFragment : BaseFragment<DefaultViewModel>() {

    override fun getContentLayout() = R.layout.fragment_subscribe
}
