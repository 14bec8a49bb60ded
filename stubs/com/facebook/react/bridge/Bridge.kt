/*
 * Stand-in for React Native's bridge (see ReactInstanceManager): JavaScript is not here, so each
 * device event goes to a listener that the host (the example app or a test) sets in its place,
 * and the host finds the native modules by name, as scripts do.
 */
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
    companion object {
        /** Receives (eventName, data) as JavaScript's device event emitter would. */
        @JvmStatic
        var deviceEventListener: ((String, Any?) -> Unit)? = null
    }

    private val nativeModules = LinkedHashMap<String, NativeModule>()

    internal fun addNativeModules(modules: List<NativeModule>) {
        modules.forEach { nativeModules[it.getName()] = it }
    }

    fun getNativeModule(moduleName: String): NativeModule? = nativeModules[moduleName]

    fun emitDeviceEvent(eventName: String, data: Any?) {
        deviceEventListener?.invoke(eventName, data)
    }
}

interface NativeModule {
    fun getName(): String
}

abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) : NativeModule

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactMethod

class WritableMap : LinkedHashMap<String, Any?>() {
    fun putString(key: String, value: String?) {
        put(key, value)
    }
}

object Arguments {
    @JvmStatic
    fun createMap() = WritableMap()
}
