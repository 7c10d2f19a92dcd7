/*
 * Feeds a message list made of a header and a flat mixed list. The header shows unread badges and
 * shortcuts for contacts, groups and applications. The list holds at most one system message, the
 * newest, followed by IM conversations. Assigning either conversations or systemMessages rebuilds
 * the inner Adapter's data through applyData. The inner Adapter picks a layout by item class and
 * shows a section title only at the start of each same-class run. It routes clicks to a chat
 * screen or to the system message screen.
 */
package com.velvera.live.main.mine.message

import android.view.View
import android.view.ViewGroup
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.component.face.FaceManager
import com.velvera.base.adapter.BaseAdapter
import com.velvera.base.adapter.BaseAdapter.BaseViewHolder
import com.velvera.base.adapter.BaseRefreshAdapter
import com.velvera.base.util.TimeFormatter
import com.velvera.base.util.gone
import com.velvera.base.util.load
import com.velvera.base.util.newBaseViewHolder
import com.velvera.base.util.startActivity
import com.velvera.base.util.visible
import com.velvera.im.IM
import com.velvera.live.R
import com.velvera.live.entity.SystemMessage
import com.velvera.live.main.mine.message.application.ApplicationActivity
import com.velvera.live.main.mine.message.contacts.ContactsActivity
import com.velvera.live.main.mine.message.group.GroupActivity
import com.velvera.live.main.mine.message.system.SystemMessageActivity
import com.velvera.live.room.chat.ChatActivity

class MessageAdapter : BaseRefreshAdapter<MessageAdapter.Adapter>(Adapter()) {

    /**
     * Each assignment rebuilds the whole list from both sources, so the order in which the two
     * lists arrive does not matter.
     */
    var conversations: List<V2TIMConversation>? = null
        set(value) {
            field = value
            applyData()
        }

    var systemMessages: List<SystemMessage>? = null
        set(value) {
            field = value
            applyData()
        }

    private fun applyData() {
        // Clears first so repeated assignments never duplicate entries; a null source contributes
        // nothing.
        adapter.data.clear()

        // Only the newest notice is kept: with addTimes 100, 250 and 180, the 250 entry is added.
        // A null element counts as 0, an empty list adds nothing, and on ties the first maximum
        // wins.
        systemMessages?.maxByOrNull { it?.addTime ?: 0L }?.let {
            adapter.data.add(it)
        }

        // Conversations follow the system entry in the order they were given.
        conversations?.apply {
            adapter.data.addAll(this)
        }
    }

    override fun getHeaderLayout() = R.layout.fragment_message_header

    override fun bindHeader(holder: BaseViewHolder?) {
        if (holder == null) return

        // Each badge is hidden at zero, and its text is capped, so 150 shows "99+" while 99 shows
        // "99"; the same rule applies to the group and application counts.
        val friendCount = IM.getFriendUnreadCount()
        holder.getView(R.id.badgeContacts).visibility = if (friendCount > 0) View.VISIBLE else View.GONE
        holder.getTextView(R.id.tvUnreadContacts).text = if (friendCount > 99) "99+" else friendCount.toString()

        val groupCount = IM.getGroupUnreadCount()
        holder.getView(R.id.badgeGroup).visibility = if (groupCount > 0) View.VISIBLE else View.GONE
        holder.getTextView(R.id.tvUnreadGroup).text = if (groupCount > 99) "99+" else groupCount.toString()

        val applicationCount = IM.getApplicationUnreadCount()
        holder.getView(R.id.badgeApplication).visibility = if (applicationCount > 0) View.VISIBLE else View.GONE
        holder.getTextView(R.id.tvUnreadApplication).text =
            if (applicationCount > 99) "99+" else applicationCount.toString()

        // Listeners are set on every bind, replacing the previous ones rather than stacking them.
        holder.getView(R.id.buttonContacts).setOnClickListener {
            ContactsActivity.start(it.context)
        }

        holder.getView(R.id.buttonGroup).setOnClickListener {
            GroupActivity.start(it.context)
        }

        holder.getView(R.id.buttonApplication).setOnClickListener {
            ApplicationActivity.start(it.context)
        }
    }

    override fun getEmptyLayoutWhenNoData() = R.layout.layout_no_message

    class Adapter : BaseAdapter<BaseViewHolder>() {

        /**
         * Holds SystemMessage and V2TIMConversation entries side by side, and the outer adapter
         * fills it directly in applyData.
         */
        val data by lazy {
            arrayListOf<Any>()
        }

        override fun getItemViewType(position: Int): Int {
            // The layout id doubles as the view type, and onCreateViewHolder passes it straight to
            // newBaseViewHolder to inflate that layout.
            return when (data.getOrNull(position)) {
                is SystemMessage -> R.layout.item_message_system
                else -> R.layout.item_message
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return parent.newBaseViewHolder(viewType, this)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val bean = data.getOrNull(position) ?: return
            holder.setOnClickListener()

            // Out-of-range neighbours are null, so the first item always shows its section title
            // and the last always gets the long divider.
            val prevBean = data.getOrNull(position - 1)
            val nextBean = data.getOrNull(position + 1)

            val type = holder.getTextView(R.id.tvType)
            // Items are grouped by class name: in [system, convA, convB], the system row shows
            // "system notice", convA shows "chat message" and convB hides its title.
            if (prevBean?.javaClass?.name == bean.javaClass.name) {
                type.gone()
            } else {
                type.visible()
                when (bean) {
                    is V2TIMConversation -> type.setText(R.string.chat_message)
                    is SystemMessage -> type.setText(R.string.system_notice)
                }
            }

            // A short line separates items of the same class, and a long line closes a group; in
            // the example above, system and convB get long lines and convA gets a short one.
            if (nextBean?.javaClass?.name == bean.javaClass.name) {
                holder.getView(R.id.lineLong).gone()
                holder.getView(R.id.lineShort).visible()
            } else {
                holder.getView(R.id.lineLong).visible()
                holder.getView(R.id.lineShort).gone()
            }

            when (bean) {
                is V2TIMConversation -> {
                    holder.getView(R.id.badge).visibility =
                            if (bean.unreadCount > 0) View.VISIBLE else View.GONE
                    holder.getTextView(R.id.tvUnread).text =
                            if (bean.unreadCount > 99) "99+" else bean.unreadCount.toString()

                    holder.getImageView(R.id.ivPortrait).load(bean.faceUrl, R.mipmap.ic_default_portrait_offline)
                    holder.getTextView(R.id.tvTitle).text = bean.showName
                    // IM timestamps are in seconds, so they are scaled to milliseconds; a
                    // conversation without a last message formats time 0.
                    holder.getTextView(R.id.tvTime).text = TimeFormatter.format((bean.lastMessage?.timestamp
                        ?: 0L) * 1000)
                    // Renders emoji codes in the last message's text instead of showing them as
                    // plain text.
                    FaceManager.handlerEmojiText(
                        holder.getTextView(R.id.tvContent),
                        IM.getMessageText(bean.lastMessage),
                        false
                    )
                }
                is SystemMessage -> {
                    // System notices never show an unread badge.
                    holder.getView(R.id.badge).gone()

                    holder.getImageView(R.id.ivPortrait).setImageResource(R.mipmap.ic_system_message_portrait)
                    holder.getTextView(R.id.tvTitle).setText(R.string.system_notice)
                    // addTime is also in seconds and is scaled to milliseconds the same way.
                    holder.getTextView(R.id.tvTime).text = TimeFormatter.format(bean.addTime * 1000)
                    holder.getTextView(R.id.tvContent).text = bean.content
                }
            }
        }

        init {
            setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val bean = data.getOrNull(position) ?: return
                    when (bean) {
                        is V2TIMConversation -> {
                            // One-to-one chats open by userID and groups by groupID; any other
                            // conversation type does nothing on click.
                            when (bean.type) {
                                V2TIMConversation.V2TIM_C2C -> {
                                    ChatActivity.chat(
                                        view.context,
                                        bean.userID,
                                        bean.type,
                                        bean.showName
                                    )
                                }
                                V2TIMConversation.V2TIM_GROUP -> {
                                    ChatActivity.chat(
                                        view.context,
                                        bean.groupID,
                                        bean.type,
                                        bean.showName
                                    )
                                }
                            }
                        }
                        is SystemMessage -> {
                            // The single system row opens the full list of system notices, not one
                            // message.
                            view.context.startActivity(SystemMessageActivity::class.java)
                        }
                    }
                }
            })
        }
    }
}
