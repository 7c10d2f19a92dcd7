package com.velvera.im

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

object IM {

    private var conversations = listOf<V2TIMConversation>()

    private var applicationUnreadCount = 0

    fun load(loaded: (List<V2TIMConversation>) -> Unit) {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(Callback { applicationUnreadCount = it.unreadCount })
        V2TIMManager.getConversationManager().getConversationList(0, 100, Callback {
            conversations = it.conversationList
            loaded(conversations)
        })
    }

    fun logout() = V2TIMManager.getInstance().logout(null)

    fun getFriendUnreadCount() = unreadCount(V2TIMConversation.V2TIM_C2C)

    fun getGroupUnreadCount() = unreadCount(V2TIMConversation.V2TIM_GROUP)

    fun getApplicationUnreadCount() = applicationUnreadCount

    private fun unreadCount(type: Int) = conversations.filter { it.type == type }.sumOf { it.unreadCount }

    fun getMessageText(message: V2TIMMessage?) =
        if (message?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) message.textElem?.text.orEmpty() else ""

    private class Callback<T>(val success: (T) -> Unit) : V2TIMValueCallback<T> {
        override fun onSuccess(t: T) = success(t)
        override fun onError(code: Int, desc: String?) {}
    }
}
