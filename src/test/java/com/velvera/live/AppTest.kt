package com.velvera.live

import android.app.Activity
import android.content.Intent
import android.view.*
import android.widget.*
import com.blankj.utilcode.util.SPUtils
import com.tencent.imsdk.v2.*
import com.velvera.base.util.TimeFormatter.format
import com.velvera.live.api.*
import com.velvera.live.entity.*
import com.velvera.live.event.LoginEvent
import com.velvera.live.main.*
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
    val server = AppServer().also { Api.baseUrl = it.url }
    lateinit var main: Activity

    /** What [activity] started last: its class, id and type. */
    fun opened(activity: Activity = main) =
        shadowOf(activity).nextStartedActivity?.run { "${component?.className?.substringAfterLast('.')} ${getStringExtra("id")} ${getIntExtra("type", 0)}" }

    fun messages(): ViewGroup {
        V2TIMManager.conversations = listOf(
            V2TIMConversation(1, "anna", null, "Anna", null, 150, V2TIMMessage(1, 3, V2TIMTextElem("Hi"))),
            V2TIMConversation(1, "ben", null, "Ben", null, 0, V2TIMMessage(3, 4, null)),
            V2TIMConversation(2, null, "club", "Club", null, 3, null))
        server.put("config", """{"customTab":2}""")
        server.put("system_messages", """[{"addTime":1,"content":"old"},{"addTime":2,"content":"new"}]""")
        main = launch()
        return main.findViewById(R.id.list)
    }

    @Test
    fun splash() {
        var splash = Robolectric.setupActivity(SplashActivity::class.java)
        val ticks = List(4) { "${splash.findViewById<TextView>(R.id.tvSkip).text} ${opened(splash)}".also { idleMainLooper(1, SECONDS) } }
        assertEquals("[3s null, 2s null, 1s null, 1s MainActivity null 0] true", "$ticks ${splash.isFinishing}")
        splash = Robolectric.setupActivity(SplashActivity::class.java)
        splash.findViewById<View>(R.id.tvSkip).performClick()
        idleMainLooper(5, SECONDS)
        assertEquals("MainActivity null 0 null", "${opened(splash)} ${opened(splash)}")
    }

    @Test
    fun customTab() {
        val before = texts(launch().findViewById(R.id.container))
        val served = texts(messages())[0]
        GlobalViewModel.serverConfig.value = ServerConfig(1)
        assertEquals("[Subscriptions] Contacts [Subscriptions]", "$before $served ${texts(main.findViewById(R.id.container))}")
    }

    @Test
    fun messageList() {
        val list = messages()
        assertEquals("[Contacts, 99+, Groups, 3, Applications, System notice, System notice, ${format(2000)}, new, Chats, Anna, " +
            "${format(3000)}, 99+, Hi, Ben, ${format(4000)}, , Club, ${format(0)}, 3, ] [true, false, false, true] true",
            "${texts(list)} ${(1..4).map { list.getChildAt(it).findViewById<View>(R.id.lineLong).isShown }} " +
            "${list.getChildAt(2).findViewById<ImageView>(R.id.ivPortrait).drawable != null}")
        V2TIMManager.conversations = listOf()
        server.put("system_messages", "[]")
        assertEquals("No messages yet", texts(launch().findViewById(R.id.list)).last())
    }

    @Test
    fun messageClicks() {
        val list = messages()
        val header = list.getChildAt(0)
        val views = listOf(R.id.buttonContacts, R.id.buttonGroup, R.id.buttonApplication).map { header.findViewById<View>(it) } +
            listOf(1, 2, 4).map { list.getChildAt(it) }
        assertEquals("[ContactsActivity null 0, GroupActivity null 0, ApplicationActivity null 0, SystemMessageActivity null 0, " +
            "ChatActivity anna 1, ChatActivity club 2]", "${views.map { it.performClick().let { opened() } }}")
    }

    /** Forgets the login in memory, as a restart does. */
    fun restart(): String {
        User::class.java.getDeclaredField("loginInfo").run { isAccessible = true; set(null, null) }
        return "${User.id} ${User.token} ${User.isLogin}"
    }

    @Test
    fun login() {
        User.loginInfo = LoginInfo("7", "key")
        val stored = restart()
        User.loginInfo = null
        assertEquals("7 key true, null null false", "$stored, ${restart()}")
    }

    fun session(): String {
        idleMainLooper()
        return "${User.userInfo?.phone} ${SPUtils.getInstance().getString("phone")} ${GlobalViewModel.guestId.value}"
    }

    @Test
    fun userInfoAndGuest() {
        User.userInfo = UserInfo("555")
        User.userInfo = UserInfo(null)
        User.guestId = "guest"
        assertEquals("null 555 guest", session())
    }

    @Test
    fun exit() {
        V2TIMManager.loginUser = "7"
        User.loginInfo = LoginInfo("7", "key")
        User.userInfo = UserInfo("555")
        User.guestId = "guest"
        User.exit()
        assertEquals("null  null null null null false", "${session()} ${V2TIMManager.loginUser} ${restart()}")
    }

    val events = mutableListOf<Any>()

    @Subscribe
    fun on(event: LoginEvent) = events.add(event)

    @Test
    fun loginEvent() {
        EventBus.getDefault().register(this)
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

/** Runs the app from its launcher activity, as a new process would. */
fun launch(intent: Intent? = RuntimeEnvironment.getApplication().run { packageManager.getLaunchIntentForPackage(packageName) }): Activity {
    GlobalViewModel.serverConfig.value = null
    val activity = Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
    repeat(40) { Thread.sleep(25).also { idleMainLooper(1, SECONDS) } }
    return shadowOf(activity).nextStartedActivity?.let { launch(it) } ?: activity
}

/** The start (README); not a test. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        AppServer().also { Api.baseUrl = it.url }.put("config", """{"customTab":2}""")
        val activity = launch()
        println("${activity.javaClass.simpleName}: ${texts(activity.window.decorView)}")
    }
}
