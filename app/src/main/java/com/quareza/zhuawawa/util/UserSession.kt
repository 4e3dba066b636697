package com.quareza.zhuawawa.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.quareza.zhuawawa.ResetApplication
import com.quareza.zhuawawa.hpage.bean.PersonalBean

/**
 * The logged-in user, kept as JSON in SharedPreferences so it survives restarts; no user means
 * logged out.
 */
object UserSession {
    private fun prefs(): SharedPreferences = ResetApplication.getAppContext().getSharedPreferences("user_session", Context.MODE_PRIVATE)

    fun saveUser(user: PersonalBean?) = prefs().edit().putString("user", Gson().toJson(user)).apply()

    fun getUser(): PersonalBean? = Gson().fromJson(prefs().getString("user", null), PersonalBean::class.java)

    fun isLoggedIn() = getUser() != null

    fun clearUserInfo() = prefs().edit().remove("user").apply()

    /** Remembers the login name and password for the login form. */
    fun savePassword(account: String?, password: String?) = prefs().edit().putString("account", account).putString("password", password).apply()

    fun removePassword() = prefs().edit().remove("account").remove("password").apply()

    /** Stores the device number on the saved user. */
    fun setDeviceNo(deviceNo: String?) {
        val user = getUser() ?: return
        user.deviceNo = deviceNo
        saveUser(user)
    }
}
