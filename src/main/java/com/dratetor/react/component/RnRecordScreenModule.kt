/*
 * Registers the React Native module "RecordScreenModule" so JavaScript can initialise the
 * recording component.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.Params

class RnRecordScreenModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "RecordScreenModule"
    }

    @ReactMethod
    fun init() {
        // The component is fetched from the pool by class name; if it is absent or of another
        // type, init is silently skipped.
        val component = ComponentPool.getInstance()
            .getComponent(RnRecordScreenComponent::class.java.canonicalName ?: "")
        (component as? RnRecordScreenComponent)?.init(Params())
    }
}
