package com.dratetor.router.protocol.function

/**
 * 传递给云游戏的数据标识；这部分 SDK 不发送任何一种
 */
enum class MicroEventType
