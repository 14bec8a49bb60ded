package com.dratetor.react.component.tencent

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class TencentCOSComponent : ServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): Any = object : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(TencentCosModule(reactContext))

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
            emptyList()
    }

    override fun bundleName() = null

    override fun moduleName() = "TencentCOSComponent"
}
