/*
 * Names the events sent over the three-end channel, each carrying its wire string in desc.
 */
package com.dratetor.router.protocol.function

/**
 * 三端数据传递标识
 */
enum class CloudEventType(val desc: String) {
    /**
     * 当监听到云游戏平台启动时
     */
    CONNECTING("connecting"),

    /**
     * 当监听到云游戏平台连接时
     */
    CONNECTED("connected"),

    SEND("SendEvent"),
    SET("SetValue")
}
