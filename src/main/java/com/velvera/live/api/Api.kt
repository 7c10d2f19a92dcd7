package com.velvera.live.api

import androidx.lifecycle.MutableLiveData
import com.velvera.base.net.GsonManager
import java.lang.reflect.Type
import java.net.URL
import kotlin.concurrent.thread

/** The app's server, at [baseUrl]: the system property velvera.server, or this machine. */
object Api {

    var baseUrl: String = System.getProperty("velvera.server", "http://127.0.0.1:8080/")

    /** GETs JSON off the main thread into [into]; a failed request leaves it as it is. */
    fun <T> get(path: String, type: Type, into: MutableLiveData<T>) = thread {
        try {
            into.postValue(GsonManager.getGson().fromJson<T>(URL(baseUrl + path).readText(), type))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
