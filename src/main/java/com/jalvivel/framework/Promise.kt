package com.jalvivel.framework

import com.alibaba.fastjson.JSONObject

/**
 * 异步结果：成功交给 resolve，失败交给 reject
 */
class Promise(private val resolve: Callback, private val reject: Callback) {

    fun resolve(result: JSONObject) {
        resolve.invoke(result)
    }

    fun reject(message: String) {
        reject.invoke(JSONObject().apply { put("message", message) })
    }
}
