package com.jalvivel.foundation.tools

import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager

class BaseSdkTools private constructor() {
    companion object {
        private val INSTANCE = BaseSdkTools()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    /**
     * React Native 已启动（已有 React context）
     */
    fun isRNSdkRunning(): Boolean {
        val protocol = ComponentHelper.getComponent<ReactHelperProtocol?>() ?: return false
        return (protocol.reactInstanceManager as ReactInstanceManager).currentReactContext != null
    }
}
