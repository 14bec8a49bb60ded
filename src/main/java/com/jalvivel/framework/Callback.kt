package com.jalvivel.framework

import com.alibaba.fastjson.JSONObject

fun interface Callback {
    fun invoke(result: JSONObject)
}
