package com.velvera.live.entity

class LoginInfo(val id: String? = null, val token: String? = null)

class UserInfo(val phone: String? = null)

class ServerConfig(val customTab: Int? = null)

class SystemMessage(val addTime: Long = 0, val content: String? = null)
