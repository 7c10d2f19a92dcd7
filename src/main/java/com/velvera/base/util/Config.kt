package com.velvera.base.util

import com.blankj.utilcode.util.SPUtils

/**
 * The app's persisted settings.
 */
object Config {

    fun putString(key: String, value: String) = SPUtils.getInstance().put(key, value)
}
