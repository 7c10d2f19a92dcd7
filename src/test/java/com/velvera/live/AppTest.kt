package com.velvera.live

import android.app.Activity
import android.view.*
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.tencent.imsdk.v2.*
import com.velvera.base.adapter.BaseAdapter.BaseViewHolder
import com.velvera.base.util.TimeFormatter.format
import com.velvera.live.api.*
import com.velvera.live.entity.*
import com.velvera.live.event.LoginEvent
import com.velvera.live.main.*
import com.velvera.live.main.mine.message.*
import com.velvera.live.main.subscribe.SubscribeFragment
import org.greenrobot.eventbus.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import stubs.AppServer
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val server = AppServer().also { Api.baseUrl = it.url }
    private lateinit var main: MainActivity

    @Before
    fun reset() {
        GlobalViewModel.serverConfig_2.value = null
        V2TIMConversationManager.conversations.clear()
    }

    private fun waitFor(done: () -> Boolean) = repeat(99) { if (!done()) Thread.sleep(20).also { idleMainLooper() } }

    private fun started(activity: Activity = main) = shadowOf(activity).nextStartedActivity?.component?.shortClassName

    private fun tab() = main.supportFragmentManager.fragments[0].childFragmentManager.fragments[0]

    private fun messages(): RecyclerView {
        V2TIMConversationManager.conversations += listOf(
            V2TIMConversation(1, "anna", null, "Anna", null, 150, V2TIMMessage(1, 3, V2TIMTextElem("Hi"))),
            V2TIMConversation(1, "ben", null, "Ben", null, 0, V2TIMMessage(3, 4, null)),
            V2TIMConversation(2, null, "club", "Club", null, 3, null))
        server.put("config", """{"customTab":2}""")
        server.put("system_messages", """[{"addTime":1,"content":"old"},{"addTime":2,"content":"new"}]""")
        main = Robolectric.setupActivity(MainActivity::class.java)
        waitFor { (tab().view as? RecyclerView)?.adapter?.itemCount == 5 }
        return tab().view as RecyclerView
    }

    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i) as BaseViewHolder

    private fun BaseViewHolder.texts(vararg ids: Int) =
        ids.map { getView(it) }.joinToString("|") { if (!it.isShown) "-" else (it as? TextView)?.text ?: "line" }

    @Test
    fun splash() {
        var splash = Robolectric.setupActivity(SplashActivity::class.java)
        for (label in listOf("3s", "2s", "1s")) {
            assertEquals(label, splash.findViewById<TextView>(R.id.tvSkip).text)
            assertNull(started(splash))
            idleMainLooper(1, SECONDS)
        }
        assertEquals(".main.MainActivity", started(splash))
        assertTrue(splash.isFinishing)
        splash = Robolectric.setupActivity(SplashActivity::class.java)
        splash.findViewById<View>(R.id.tvSkip).performClick()
        idleMainLooper(5, SECONDS)
        assertEquals(listOf(".main.MainActivity", null), listOf(started(splash), started(splash)))
    }

    @Test
    fun customTab() {
        main = Robolectric.setupActivity(MainActivity::class.java)
        assertTrue(tab() is SubscribeFragment)
        server.put("config", """{"customTab":2}""")
        main = Robolectric.setupActivity(MainActivity::class.java)
        waitFor { tab() is MessageFragment }
        GlobalViewModel.serverConfig_2.value = ServerConfig(1)
        assertTrue(tab() is SubscribeFragment)
    }

    @Test
    fun messageRows() {
        val list = messages()
        assertEquals(listOf(
            "System notice|-|System notice|${format(2000)}|new|line",
            "Chats|99+|Anna|${format(3000)}|Hi|-",
            "-|-|Ben|${format(4000)}||-",
            "-|3|Club|${format(0)}||line"
        ), (1..4).map { list.row(it).texts(R.id.tvType, R.id.tvUnread, R.id.tvTitle, R.id.tvTime, R.id.tvContent, R.id.lineLong) })
        assertNotNull(list.row(2).getImageView(R.id.ivPortrait).drawable)
        (list.adapter as MessageAdapter).apply {
            systemMessages = emptyList()
            conversations = emptyList()
            notifyDataSetChanged()
        }
        waitFor { false }
        assertEquals("No messages yet", (list.row(1).itemView as TextView).text)
    }

    @Test
    fun messageHeader() {
        val header = messages().row(0)
        assertEquals("99+|3|-", header.texts(R.id.tvUnreadContacts, R.id.tvUnreadGroup, R.id.tvUnreadApplication))
        for ((button, screen) in mapOf(R.id.buttonContacts to "contacts.Contacts", R.id.buttonGroup to "group.Group",
                R.id.buttonApplication to "application.Application")) {
            header.getView(button).performClick()
            assertEquals(".main.mine.message.${screen}Activity", started())
        }
    }

    @Test
    fun messageClicks() {
        val list = messages()
        list.row(1).itemView.performClick()
        assertEquals(".main.mine.message.system.SystemMessageActivity", started())
        for ((row, id) in mapOf(2 to "anna", 4 to "club")) {
            list.row(row).itemView.performClick()
            val chat = shadowOf(main).nextStartedActivity
            assertEquals(".room.chat.ChatActivity", chat.component?.shortClassName)
            assertEquals("$id ${row / 2}", "${chat.getStringExtra("id")} ${chat.getIntExtra("type", 0)}")
        }
    }

    private fun restart() = User::class.java.getDeclaredField("loginInfo").run {
        isAccessible = true
        set(null, null)
    }

    @Test
    fun login() {
        User.loginInfo = LoginInfo("7", "key")
        restart()
        assertEquals("7 key true", "${User.id} ${User.token} ${User.isLogin}")
        User.loginInfo = null
        restart()
        assertFalse(User.isLogin)
    }

    @Test
    fun exit() {
        V2TIMManager.loginUser = "7"
        User.loginInfo = LoginInfo("7", "key")
        User.userInfo = UserInfo("555")
        User.guestId = "guest"
        User.exit()
        idleMainLooper()
        restart()
        assertEquals("null false null  null", "${V2TIMManager.loginUser} ${User.isLogin} ${User.userInfo} " +
            "${SPUtils.getInstance().getString("phone")} ${GlobalViewModel.guestId.value}")
    }

    @Test
    fun userInfoAndGuest() {
        User.userInfo = UserInfo("555")
        User.userInfo = UserInfo(null)
        User.guestId = "guest"
        idleMainLooper()
        assertEquals("555 guest", "${SPUtils.getInstance().getString("phone")} ${GlobalViewModel.guestId.value}")
    }

    @Test
    fun loginEvent() {
        val events = mutableListOf<Any>()
        EventBus.getDefault().register(object {
            @Subscribe
            fun on(event: LoginEvent) = events.add(event)
        })
        User.login()
        assertEquals(listOf(LoginEvent), events)
    }
}

/** The start (see README), not a test: runs the launcher activity on the stand-ins and prints each screen's texts. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = AppServer().also { Api.baseUrl = it.url }
        server.put("config", """{"customTab":${System.getProperty("customTab", "2")}}""")
        server.put("system_messages", """[{"addTime":1765000000,"content":"Welcome"}]""")
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            repeat(20) { Thread.sleep(50).also { idleMainLooper(1, SECONDS) } }
            println("${intent.component!!.shortClassName}: ${texts(activity.window.decorView)}")
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun texts(view: View): List<Any> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
