/*
 * Looks up components in the shared ComponentPool by group, title or type, and forwards host
 * callbacks to service components. Group lookups are cached in a ten-entry LruCache keyed by the
 * caller's group string. The two dispatchers whose names end in UnlessSplash block the calling
 * thread until their coroutine finishes.
 */
package com.dratetor.router.helper

import android.content.Intent
import android.util.LruCache
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.PriorityList
import kotlinx.coroutines.runBlocking

@Suppress("UNCHECKED_CAST")
class ComponentHelper {
    companion object {
        private val CACHE_COMPONENT_LIST = LruCache<String, PriorityList<BaseComponent<*>>>(10)

        /**
         * 从组别获取组件
         */
        @Synchronized
        fun getComponentByGroup(group: String): PriorityList<BaseComponent<*>> {
            // The method is synchronized on the companion, so two callers asking for the same
            // uncached group do not both scan the pool at once.
            var ret: PriorityList<BaseComponent<*>>? = CACHE_COMPONENT_LIST.get(group)
            // An empty cached list counts as a miss, so a group with no components rescans the
            // pool on every call.
            if (ret != null && !ret.isEmpty()) return ret
            ret = PriorityList<BaseComponent<*>>(10)
            ComponentPool.getInstance().getAllComponents().forEach {
                // Matching ignores case, but the cache key is the caller's exact spelling, so "Ui"
                // and "UI" get separate entries holding the same components.
                if (it.getGroup().equals(group, true)) {
                    ret.addItem(it)
                }
            }
            CACHE_COMPONENT_LIST.put(group, ret)
            return ret
        }

        /**
         * 从title获取Component
         */
        fun getComponentByTitle(title: String): BaseComponent<*>? {
            // Any Exception from the pool becomes null, so callers cannot tell a missing title
            // from a failed lookup.
            return try {
                ComponentPool.getInstance().getComponentByTitle(title)
            } catch (e: Exception) {
                null
            }
        }

        inline fun <reified T> getComponent(): T {
            // Because T is reified, the cast is checked at runtime, and a component of another
            // type throws ClassCastException here.
            return ComponentPool.getInstance().getComponent(T::class.java.canonicalName ?: "") as T
        }

        fun dispatchBeforeOnCreateUnlessSplash() {
            // runBlocking holds the calling thread until the whole coroutine completes.
            runBlocking {
                dispatchBeforeOnCreateUnlessSplashCoroutine()
            }
        }

        fun dispatchOnCreateUnlessSplash() {
            runBlocking {
                dispatchOnCreateUnlessSplashCoroutine()
            }
        }

        /**
         * 宿主 Activity 的 onActivityResult 交给每个服务组件；空的 data 换成空 Intent
         */
        fun dispatchOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            serviceComponents().forEach { it.onActivityResult(requestCode, resultCode, data ?: Intent()) }
        }

        fun dispatchOnRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            serviceComponents().forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
        }
    }
}
