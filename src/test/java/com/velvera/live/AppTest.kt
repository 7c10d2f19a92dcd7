package com.velvera.live

import android.app.Activity
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.tencent.imsdk.v2.*
import com.velvera.base.util.TimeFormatter.format
import com.velvera.live.api.*
import com.velvera.live.entity.*
import com.velvera.live.event.LoginEvent
import com.velvera.live.main.*
import com.velvera.live.main.mine.message.MessageAdapter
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
    private lateinit var main: Activity

    private fun started(activity: Activity = main) = shadowOf(activity).nextStartedActivity?.component?.className?.substringAfterLast('.')

    private fun main(config: String?, until: String = ""): ViewGroup {
        GlobalViewModel.serverConfig_2.value = null
        config?.let { server.put("config", it) }
        main = Robolectric.setupActivity(MainActivity::class.java)
        val content = main.findViewById<ViewGroup>(R.id.container)
        repeat(99) { if (until !in texts(content).toString()) Thread.sleep(20).also { idleMainLooper() } }
        return content
    }

    private fun messages(): RecyclerView {
        V2TIMManager.conversations.run {
            clear()
            add(V2TIMConversation(1, "anna", null, "Anna", null, 150, V2TIMMessage(1, 3, V2TIMTextElem("Hi"))))
            add(V2TIMConversation(1, "ben", null, "Ben", null, 0, V2TIMMessage(3, 4, null)))
            add(V2TIMConversation(2, null, "club", "Club", null, 3, null))
        }
        server.put("system_messages", """[{"addTime":1,"content":"old"},{"addTime":2,"content":"new"}]""")
        return (main("""{"customTab":2}""", "new").getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
    }

    @Test
    fun splash() {
        var splash = Robolectric.setupActivity(SplashActivity::class.java)
        val label = splash.findViewById<TextView>(R.id.tvSkip)
        val ticks = List(4) { "${label.text} ${started(splash)}".also { idleMainLooper(1, SECONDS) } }
        assertEquals("[3s null, 2s null, 1s null, 1s MainActivity] true", "$ticks ${splash.isFinishing}")
        splash = Robolectric.setupActivity(SplashActivity::class.java)
        splash.findViewById<View>(R.id.tvSkip).performClick()
        idleMainLooper(5, SECONDS)
        assertEquals("MainActivity null", "${started(splash)} ${started(splash)}")
    }

    @Test
    fun customTab() {
        assertEquals("[Subscriptions]", texts(main(null)).toString())
        val content = main("""{"customTab":2}""", "Contacts")
        GlobalViewModel.serverConfig_2.value = ServerConfig(1)
        assertEquals("[Subscriptions]", texts(content).toString())
    }

    @Test
    fun messageRows() {
        val list = messages()
        assertEquals(listOf("System notice", "System notice", format(2000), "new", "Chats", "Anna", format(3000), "99+", "Hi",
            "Ben", format(4000), "", "Club", format(0), "3", "", true, false, false, true),
            texts(list).drop(5) + (1..4).map { list.getChildAt(it).findViewById<View>(R.id.lineLong).isShown })
        assertNotNull(list.getChildAt(2).findViewById<ImageView>(R.id.ivPortrait).drawable)
        (list.adapter as MessageAdapter).apply {
            systemMessages = emptyList()
            conversations = emptyList()
            notifyDataSetChanged()
        }
        idleMainLooper()
        assertEquals("No messages yet", texts(list).last())
    }

    @Test
    fun messageHeader() {
        val header = messages().getChildAt(0)
        assertEquals("[Contacts, 99+, Groups, 3, Applications]", texts(header).toString())
        val opened = listOf(R.id.buttonContacts, R.id.buttonGroup, R.id.buttonApplication).map {
            header.findViewById<View>(it).performClick()
            started()
        }
        assertEquals("[ContactsActivity, GroupActivity, ApplicationActivity]", opened.toString())
    }

    @Test
    fun messageClicks() {
        val list = messages()
        for (row in listOf(1, 2, 4)) list.getChildAt(row).performClick()
        val opened = List(3) { shadowOf(main).nextStartedActivity.run { "${component?.shortClassName} ${getStringExtra("id")} ${getIntExtra("type", 0)}" } }
        assertEquals("[.room.chat.ChatActivity club 2, .room.chat.ChatActivity anna 1, " +
            ".main.mine.message.system.SystemMessageActivity null 0]", opened.toString())
    }

    private fun restart() = User::class.java.getDeclaredField("loginInfo").run {
        isAccessible = true
        set(null, null)
    }

    @Test
    fun login() {
        User.loginInfo = LoginInfo("7", "key")
        restart()
        val before = "${User.id} ${User.token} ${User.isLogin}"
        User.loginInfo = null
        restart()
        assertEquals("7 key true false", "$before ${User.isLogin}")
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

fun texts(view: View): List<Any> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text)
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The start (README): the launcher activity on the stand-ins; prints each screen's texts. Not a test. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        AppServer().also { Api.baseUrl = it.url }.put("config", """{"customTab":${System.getProperty("customTab", "2")}}""")
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            repeat(20) { Thread.sleep(50).also { idleMainLooper(1, SECONDS) } }
            println("${intent.component!!.shortClassName}: ${texts(activity.window.decorView)}")
            intent = shadowOf(activity).nextStartedActivity
        }
    }
}
