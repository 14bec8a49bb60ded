package com.dratetor.router.pool

import android.content.Context

/**
 * 保存宿主交给 SDK 的 Context（游戏的 Activity）
 */
class ProxyPool private constructor() {
    companion object {
        private val INSTANCE = ProxyPool()

        @JvmStatic
        fun getInstance(): ProxyPool = INSTANCE
    }

    private lateinit var proxyContext: Context

    fun getContext(): Context = proxyContext

    fun setContext(context: Context) {
        proxyContext = context
    }
}
