package com.dratetor.router.protocol.function

/**
 * 三端方法
 */
interface YybMicroCloudProtocol {

    /**
     * 判断当前是否运行在微端环境
     */
    val isMicroEnv: Boolean

    /**
     * 判断当前是否运行在全量包环境
     */
    val isFullApkEnv: Boolean

    /**
     * 判断当前是否运行在云游戏环境
     */
    val isCloudEnv: Boolean

    /**
     * 发送数据给三端
     */
    fun sendDataToMicroClient(type: CloudEventType, data: Any? = "")

    /**
     * 传递数据给云游戏
     */
    fun sendDataToCloudGame(type: MicroEventType, data: Any? = "")
}
