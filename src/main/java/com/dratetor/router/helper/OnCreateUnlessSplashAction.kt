/*
 * Wraps a service component's onCreate as a no-argument callable: it records event 100, then
 * passes the pool's context as an Activity along with the component's stored Params.
 */
package com.dratetor.router.helper

import android.app.Activity
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

internal class OnCreateUnlessSplashAction(val component: ServiceComponent) : () -> Unit {
    override fun invoke() {
        try {
            component.setCurrentEvent(100)
            // If the pool's context is not an Activity, the cast throws, and the catch below
            // prints it, so onCreate is skipped.
            component.onCreate(
                ProxyPool.getInstance().getContext() as Activity,
                component.getParam(Common.COMPONENT_PARAMS) as Params
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
