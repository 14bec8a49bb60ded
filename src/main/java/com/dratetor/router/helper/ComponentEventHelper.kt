package com.dratetor.router.helper

import com.alibaba.fastjson.JSON
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.Params

object ComponentEventHelper {

    /**
     * 调用已注册组件中与事件同名的公开方法；方法带参数时传入 Params（由 JSON 文本或 Map 构造）
     */
    fun eventHandler(eventName: String, params: Any?): Any? {
        for (component in ComponentPool.getInstance().getAllComponents()) {
            val method = component.javaClass.methods.firstOrNull {
                it.name == eventName && (it.parameterTypes.isEmpty() || it.parameterTypes.contentEquals(arrayOf(Params::class.java)))
            } ?: continue
            return if (method.parameterTypes.isEmpty()) method.invoke(component) else method.invoke(component, toParams(params))
        }
        throw NoSuchMethodException("No component handles $eventName")
    }

    private fun toParams(params: Any?): Params = when (params) {
        is Params -> params
        is String -> Params(JSON.parseObject(params) ?: emptyMap())
        is Map<*, *> -> Params(params.entries.associate { it.key.toString() to it.value })
        else -> Params()
    }
}
