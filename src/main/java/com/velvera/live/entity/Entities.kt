package com.velvera.live.entity

class LoginInfo(val id: String?, val token: String?)

class UserInfo(val phone: String?)

class ServerConfig(val customTab: Int?)

class SystemMessage(val addTime: Long, val content: String?)
