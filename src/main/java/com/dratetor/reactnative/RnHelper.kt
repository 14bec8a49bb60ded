package com.dratetor.reactnative

import com.facebook.react.ReactInstanceManager

object RnHelper {

    /**
     * 通过当前 React context 的 device event emitter 发送事件给 JS；React 未启动时不发送
     */
    fun emitEvent(instanceManager: Any, eventName: String, data: Any?) {
        (instanceManager as ReactInstanceManager).currentReactContext?.emitDeviceEvent(eventName, data)
    }
}
