package com.jalvivel.framework

import bjm.fastjson.JSONObject

fun interface Callback {
    fun invoke(result: JSONObject)
}
