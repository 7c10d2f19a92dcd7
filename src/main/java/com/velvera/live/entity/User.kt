/*
 * Holds the signed-in session as a process-wide singleton. loginInfo is restored lazily from the
 * disk cache as JSON on first read, and every assignment writes it back or removes it. id, token
 * and isLogin are derived from loginInfo, so reading any of them can trigger that restore. exit
 * tears down the IM session, both info fields, global view-model state and the stored phone, while
 * login only posts an event.
 */
package com.velvera.live.entity

import com.blankj.utilcode.util.CacheDiskUtils
import com.velvera.base.net.GsonManager
import com.velvera.base.util.Config
import com.velvera.im.IM
import com.velvera.live.api.GlobalViewModel
import com.velvera.live.event.LoginEvent
import org.greenrobot.eventbus.EventBus

object User {

    private const val CACHE_KEY = "com.velvera.live.entity.User"

    var loginInfo: LoginInfo? = null
        get() {
            // Disk is consulted only while the in-memory value is null, so a missing or unparsable
            // entry is looked up again on every read; parse errors are printed and leave null.
            if (field == null) {
                try {
                    val cache = CacheDiskUtils.getInstance().getString(CACHE_KEY)
                    field = GsonManager.getGson().fromJson(cache, LoginInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return field
        }
        set(value) {
            field = value
            // Null deletes the cached entry so the getter cannot bring a logged-out session back.
            if (value == null) {
                CacheDiskUtils.getInstance().remove(CACHE_KEY)
            } else {
                val cache = GsonManager.getGson().toJson(value)
                CacheDiskUtils.getInstance().put(CACHE_KEY, cache)
            }
        }

    val id get() = loginInfo?.id
    val token get() = loginInfo?.token
    val isLogin get() = loginInfo != null

    var userInfo: UserInfo? = null
        set(value) {
            field = value
            // A null user or phone leaves the stored phone untouched, which is why exit blanks it
            // explicitly.
            value?.phone?.let { Config.putString("phone", it) }
        }

    var guestId: String? = null
        set(value) {
            field = value
            // postValue delivers on the main thread later, so observers may see only the latest of
            // several quick assignments.
            GlobalViewModel.guestId.postValue(value)
        }

    fun exit() {
        IM.logout()
        loginInfo = null
        userInfo = null
        GlobalViewModel.exit()
        Config.putString("phone", "")
    }

    fun login() {
        EventBus.getDefault().post(LoginEvent)
    }
}
