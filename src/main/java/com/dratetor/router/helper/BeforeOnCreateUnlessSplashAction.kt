/*
 * Wraps a service component's beforeOnCreate as a no-argument callable: it records event 99,
 * passes the Params stored under COMPONENT_PARAMS, and prints any failure instead of rethrowing.
 */
package com.dratetor.router.helper

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.model.Common
import com.dratetor.router.utils.Params

internal class BeforeOnCreateUnlessSplashAction(val component: ServiceComponent) : () -> Unit {
    override fun invoke() {
        try {
            component.setCurrentEvent(99)
            component.beforeOnCreate(component.getParam(Common.COMPONENT_PARAMS) as Params)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
