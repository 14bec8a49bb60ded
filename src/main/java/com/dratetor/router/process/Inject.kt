package com.dratetor.router.process

import java.util.concurrent.ConcurrentHashMap

private val INJECTIONS = ConcurrentHashMap<Class<*>, (Any) -> Unit>()

/**
 * 注册某个类的字段注入，inject 时执行
 */
fun registerInjection(type: Class<*>, injection: (Any) -> Unit) {
    INJECTIONS[type] = injection
}

fun inject(obj: Any) {
    INJECTIONS[obj.javaClass]?.invoke(obj)
}
