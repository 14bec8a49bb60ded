package com.dratetor.router.helper

import com.dratetor.router.tool.FileToolComponent
import com.dratetor.router.tool.GameProxyToolComponent
import com.dratetor.router.tool.IoToolComponent
import com.dratetor.router.tool.SpToolComponent

/**
 * 已注册的工具组件，未注册时为 null
 */
object ToolHelper {

    fun gameProxyTool() = ComponentHelper.getComponent<GameProxyToolComponent?>()

    fun fileTool() = ComponentHelper.getComponent<FileToolComponent?>()

    fun ioTool() = ComponentHelper.getComponent<IoToolComponent?>()

    fun spTool() = ComponentHelper.getComponent<SpToolComponent?>()
}
