package com.velvera.live.main.mine.message

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.velvera.base.fragment.BaseFragment
import com.velvera.base.vm.DefaultViewModel
import com.velvera.im.IM
import com.velvera.live.R
import com.velvera.live.api.Api
import com.velvera.live.entity.SystemMessage

class MessageFragment : BaseFragment<DefaultViewModel>() {

    private val adapter = MessageAdapter()
    private val systemMessages = MutableLiveData<Array<SystemMessage>>()

    override fun getContentLayout() = R.layout.fragment_message

    override fun onContentViewCreated(root: View?) {
        super.onContentViewCreated(root)
        (root as RecyclerView).adapter = adapter
        systemMessages.observe(viewLifecycleOwner) {
            adapter.systemMessages = it.asList()
            adapter.notifyDataSetChanged()
        }
        IM.load {
            adapter.conversations = it
            adapter.notifyDataSetChanged()
        }
        Api.get("system_messages", Array<SystemMessage>::class.java, systemMessages)
    }
}
