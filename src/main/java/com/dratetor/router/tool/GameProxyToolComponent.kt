package com.dratetor.router.tool

import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import com.unity3d.player.UnityPlayer

/**
 * 与游戏引擎通信：构造回调消息并发送给 Unity
 */
class GameProxyToolComponent : ServiceComponent() {

    companion object {
        const val GAME_OBJECT = "GameProxy"
        const val GAME_METHOD = "OnSdkCallback"
    }

    fun createEventWithSuccess(event: String, data: Any?, msg: String) = createEvent(event, true, data, msg)

    fun createEventWithSuccess(event: String, msg: String) = createEvent(event, true, null, msg)

    fun createEventWithFail(event: String, msg: String) = createEvent(event, false, null, msg)

    private fun createEvent(event: String, success: Boolean, data: Any?, msg: String) = JSONObject().apply {
        put("event", event)
        put("success", success)
        put("data", data)
        put("msg", msg)
    }

    fun callUnity(message: String) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, GAME_METHOD, message)
    }
}
