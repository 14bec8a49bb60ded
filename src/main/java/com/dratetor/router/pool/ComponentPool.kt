package com.dratetor.router.pool

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.model.Common
import com.dratetor.router.utils.Params

/**
 * 已注册的组件，按注册顺序保存；同一 title 再次注册时替换原组件
 */
class ComponentPool private constructor() {
    companion object {
        @JvmField
        val instance = ComponentPool()

        fun getInstance(): ComponentPool = instance
    }

    private val components = LinkedHashMap<String, BaseComponent<*>>()

    @Synchronized
    fun register(component: BaseComponent<Any>, title: String, group: String) {
        component.attach(group, mapOf(Common.COMPONENT_PARAMS to Params()))
        components[title] = component
    }

    @Synchronized
    fun getAllComponents(): List<BaseComponent<*>> = components.values.toList()

    @Synchronized
    fun getComponentByTitle(title: String): BaseComponent<*>? = components[title]

    /**
     * 按组件类或其实现的协议的 canonical name 查找
     */
    @Synchronized
    fun getComponent(name: String): BaseComponent<*>? =
        components.values.firstOrNull { it.javaClass.isNamed(name) }

    private fun Class<*>.isNamed(name: String): Boolean =
        canonicalName == name || interfaces.any { it.isNamed(name) } || superclass?.isNamed(name) == true
}
