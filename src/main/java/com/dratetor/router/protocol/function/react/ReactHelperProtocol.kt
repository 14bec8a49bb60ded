package com.dratetor.router.protocol.function.react

/**
 * React Native 宿主
 */
interface ReactHelperProtocol {

    /**
     * A com.facebook.react.ReactInstanceManager.
     */
    val reactInstanceManager: Any
}
