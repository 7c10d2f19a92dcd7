package com.velvera.live.api

import androidx.lifecycle.MutableLiveData
import com.velvera.base.net.GsonManager
import com.velvera.live.entity.ServerConfig
import java.net.URL
import kotlin.concurrent.thread

object Api {

    /** The app's server: the system property velvera.server, or this machine. */
    var baseUrl: String = System.getProperty("velvera.server", "http://127.0.0.1:8080/")

    fun <T> get(path: String, type: Class<T>, into: MutableLiveData<in T>) = thread {
        try {
            into.postValue(GsonManager.getGson().fromJson(URL(baseUrl + path).readText(), type))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

object GlobalViewModel {

    val serverConfig = MutableLiveData<ServerConfig?>()

    val guestId = MutableLiveData<String?>()

    fun loadServerConfig() = Api.get("config", ServerConfig::class.java, serverConfig)

    fun exit() {
        guestId.postValue(null)
        loadServerConfig()
    }
}
