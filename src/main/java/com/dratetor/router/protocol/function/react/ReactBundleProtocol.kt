package com.dratetor.router.protocol.function.react

/**
 * 提供 React 包的组件
 */
interface ReactBundleProtocol {

    /**
     * A com.facebook.react.ReactPackage.
     */
    fun getReactPackage(): Any

    fun bundleName(): String?

    fun moduleName(): String
}
