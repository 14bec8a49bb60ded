package com.dratetor.router.utils

/**
 * 事件参数
 */
class Params(private val values: Map<String, Any?> = emptyMap()) {

    fun getString(key: String): String? = values[key]?.toString()
}
