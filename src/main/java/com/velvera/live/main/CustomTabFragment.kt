/*
 * Hosts one child fragment in a container, choosing it from the server config's customTab value
 * and swapping it whenever that value changes. A value of 2 shows the message screen, and any
 * other value, including the default 1 used when no config has arrived, shows the subscribe
 * screen. The created flag gates update, so a config change arriving outside the view's lifetime
 * never commits into a missing container.
 */
package com.velvera.live.main

import android.view.View
import androidx.lifecycle.Observer
import com.velvera.base.fragment.BaseFragment
import com.velvera.base.vm.DefaultViewModel
import com.velvera.live.R
import com.velvera.live.api.GlobalViewModel
import com.velvera.live.main.mine.message.MessageFragment
import com.velvera.live.main.subscribe.SubscribeFragment

class CustomTabFragment : BaseFragment<DefaultViewModel>() {

    var customTab = GlobalViewModel.serverConfig.value?.customTab ?: 1
        set(value) {
            // Skips rebuilding when the observer re-delivers the same tab, so the child fragment
            // is not needlessly recreated.
            if (field != value) {
                field = value
                update()
            }
        }

    override fun getContentLayout() = R.layout.fragment_container

    override fun onContentViewCreated(root: View?) {
        super.onContentViewCreated(root)
        GlobalViewModel.serverConfig.observe(this, Observer {
            customTab = it?.customTab ?: 1
        })
        // Set before update so the initial child is placed even when the observed value matched
        // the default and the setter did nothing.
        created = true
        update()
    }

    var created = false
    override fun onDestroyView() {
        created = false
        super.onDestroyView()
    }

    private fun update() {
        if (created) {
            val fragment = when (customTab) {
                2 -> MessageFragment()
                else -> SubscribeFragment()
            }
            // Runs synchronously and is allowed after state is saved, so a late config change does
            // not throw.
            childFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitNowAllowingStateLoss()
        }
    }
}
