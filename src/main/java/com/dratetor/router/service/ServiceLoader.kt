/*
 * Registers the eight generated components listed in init, then runs generated autowiring; it also
 * routes named events to ComponentEventHelper. init is synchronized on the companion, so
 * concurrent calls run one after another, but each repeated call reruns every registration.
 */
package com.dratetor.router.service

import com.dratetor.router.core.Util
import com.dratetor.router.extra.gen.component.initAutowiredTencentCosModule
import com.dratetor.router.extra.gen.component.initBatteryComponent
import com.dratetor.router.extra.gen.component.initFileToolComponent
import com.dratetor.router.extra.gen.component.initGameProxyToolComponent
import com.dratetor.router.extra.gen.component.initIoToolComponent
import com.dratetor.router.extra.gen.component.initRnComponent
import com.dratetor.router.extra.gen.component.initRnRecordScreenComponent
import com.dratetor.router.extra.gen.component.initSpToolComponent
import com.dratetor.router.extra.gen.component.initTencentCOSComponent
import com.dratetor.router.helper.ComponentEventHelper

/**
 * 加载所有组件并完成自动注入
 */
class ServiceLoader private constructor() {
    companion object {
        private const val TAG: String = "ServiceLoader"

        @JvmStatic
        @Synchronized
        fun init() {
            // All registrations finish before the autowiring step, which runs last.
            initRnRecordScreenComponent()
            initRnComponent()
            initTencentCOSComponent()
            initIoToolComponent()
            initFileToolComponent()
            initGameProxyToolComponent()
            initBatteryComponent()
            initSpToolComponent()
            // From here on there are only initAutowired calls, run once per init() call in the
            // order written.
            // This autowired target (a module) has no matching init call above.
            initAutowiredTencentCosModule()
        }

        @JvmStatic
        fun eventHandler(eventName: String, params: Any?): Any? {
            // Any Throwable from a handler, including Errors, is caught here rather than reaching
            // the caller.
            return try {
                ComponentEventHelper.eventHandler(eventName, params)
            } catch (e: Throwable) {
                // The failure is both shown to the user and reported. The caller then gets an
                // empty string, which it cannot tell apart from a handler that returned one.
                Util.toastError()
                Util.sendErrorMessageWithNkt(e)
                ""
            }
        }
    }
}
