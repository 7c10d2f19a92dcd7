// Stand-in for the Tencent IM SDK, which can't run here: the calls the app makes, answered from memory.
package com.tencent.imsdk.v2

interface V2TIMCallback {
    fun onSuccess()
    fun onError(code: Int, desc: String?)
}

interface V2TIMValueCallback<T> {
    fun onSuccess(t: T)
    fun onError(code: Int, desc: String?)
}

class V2TIMTextElem(val text: String?)

class V2TIMMessage(val elemType: Int, val timestamp: Long, val textElem: V2TIMTextElem?) {
    companion object {
        const val V2TIM_ELEM_TYPE_TEXT = 1
    }
}

class V2TIMConversation(
    val type: Int, val userID: String?, val groupID: String?, val showName: String?,
    val faceUrl: String?, val unreadCount: Int, val lastMessage: V2TIMMessage?
) {
    companion object {
        const val V2TIM_C2C = 1
        const val V2TIM_GROUP = 2
    }
}

class V2TIMConversationResult(val conversationList: List<V2TIMConversation>)

class V2TIMFriendApplicationResult(val unreadCount: Int)

object V2TIMManager {
    var loginUser: String? = null
    var conversations = listOf<V2TIMConversation>()
    val applicants = mutableListOf<String>() // of unread friend applications

    // Also the conversation and friendship managers.
    fun getInstance() = this
    fun getConversationManager() = this
    fun getFriendshipManager() = this

    fun logout(callback: V2TIMCallback?) {
        loginUser = null
        callback?.onSuccess()
    }

    fun getConversationList(nextSeq: Long, count: Int, callback: V2TIMValueCallback<V2TIMConversationResult>) =
        callback.onSuccess(V2TIMConversationResult(conversations.drop(nextSeq.toInt()).take(count)))

    fun getFriendApplicationList(callback: V2TIMValueCallback<V2TIMFriendApplicationResult>) =
        callback.onSuccess(V2TIMFriendApplicationResult(applicants.size))
}
