package com.dratetor.router.component

/**
 * 组件基类：组件池按 title 和 group 找到它；T 是组件按名字保存的值的类型
 */
abstract class BaseComponent<T> {
    private var group: String = ""
    private val params = HashMap<String, T>()

    fun getGroup(): String = group

    fun getParam(key: String): T? = params[key]

    /**
     * Called by the pool when it registers the component.
     */
    internal fun attach(group: String, params: Map<String, T>) {
        this.group = group
        this.params.putAll(params)
    }
}
