package com.velvera.net.retrofit

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object AESUtil {

    fun getSignature(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val certificate = info.signatures?.firstOrNull()?.toByteArray() ?: return ""
        return MessageDigest.getInstance("SHA-1").digest(certificate).joinToString("") { "%02X".format(it) }
    }
}
