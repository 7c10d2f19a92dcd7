package com.velvera.live.api

import androidx.lifecycle.MutableLiveData
import com.velvera.live.entity.ServerConfig

object GlobalViewModel {

    val serverConfig_2 = MutableLiveData<ServerConfig?>()

    val guestId = MutableLiveData<String?>()

    fun loadServerConfig() = Api.get("config", ServerConfig::class.java, serverConfig_2)

    fun exit() {
        guestId.postValue(null)
        loadServerConfig()
    }
}
