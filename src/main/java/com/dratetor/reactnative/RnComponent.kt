package com.dratetor.reactnative

import android.app.Application
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage

/**
 * React Native 宿主：用组件池中每个 ReactBundleProtocol 组件的 React 包构建 ReactInstanceManager
 */
class RnComponent : ServiceComponent(), ReactHelperProtocol {

    override val reactInstanceManager: Any by lazy {
        ReactInstanceManager.builder()
            .setApplication(context.applicationContext as Application)
            .addPackages(
                ComponentPool.getInstance().getAllComponents()
                    .filterIsInstance<ReactBundleProtocol>()
                    .map { it.getReactPackage() as ReactPackage }
            )
            .build()
    }

    override fun init(params: Params) {
        (reactInstanceManager as ReactInstanceManager).createReactContextInBackground()
    }
}
