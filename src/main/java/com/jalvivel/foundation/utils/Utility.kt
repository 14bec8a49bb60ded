package com.jalvivel.foundation.utils

import android.content.Context

object Utility {

    /**
     * 应用中该名字的字符串资源，没有时为 ""
     */
    fun getString(name: String, context: Context): String {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) "" else context.getString(id)
    }
}
