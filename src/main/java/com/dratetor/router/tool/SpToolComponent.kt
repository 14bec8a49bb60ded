package com.dratetor.router.tool

import android.content.Context
import android.content.SharedPreferences
import com.dratetor.router.component.ServiceComponent

class SpToolComponent : ServiceComponent() {

    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("sdk_tool", Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    fun setString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
