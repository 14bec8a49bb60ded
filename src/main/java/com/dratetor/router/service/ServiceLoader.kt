package com.dratetor.router.service

import com.dratetor.router.core.Util
import com.dratetor.router.extra.gen.component.initAppToolComponent
import com.dratetor.router.extra.gen.component.initApcgComponent
import com.dratetor.router.extra.gen.component.initAutowiredAppToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredBatteryModule
import com.dratetor.router.extra.gen.component.initAutowiredCodePushComponent
import com.dratetor.router.extra.gen.component.initAutowiredCodePushModule
import com.dratetor.router.extra.gen.component.initAutowiredDeviceInfoModule
import com.dratetor.router.extra.gen.component.initAutowiredEditTextModule
import com.dratetor.router.extra.gen.component.initAutowiredEventModule
import com.dratetor.router.extra.gen.component.initAutowiredFileToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredFoundationComponent
import com.dratetor.router.extra.gen.component.initAutowiredFoundationModule
import com.dratetor.router.extra.gen.component.initAutowiredForceUpdateModule
import com.dratetor.router.extra.gen.component.initAutowiredGameProxyToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredGetInformationComponent
import com.dratetor.router.extra.gen.component.initAutowiredHWYCollectComponent
import com.dratetor.router.extra.gen.component.initAutowiredInstallGlobalConsumer
import com.dratetor.router.extra.gen.component.initAutowiredLoginObservable
import com.dratetor.router.extra.gen.component.initAutowiredLoginObserver
import com.dratetor.router.extra.gen.component.initAutowiredProjectInfoModule
import com.dratetor.router.extra.gen.component.initAutowiredProjectToolComponent
import com.dratetor.router.extra.gen.component.initAutowiredReactFoundationActivity
import com.dratetor.router.extra.gen.component.initAutowiredRnComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnGetInformationComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnSdkComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnSdkInitModule
import com.dratetor.router.extra.gen.component.initAutowiredRnYcModule
import com.dratetor.router.extra.gen.component.initAutowiredScreenShotComponent
import com.dratetor.router.extra.gen.component.initAutowiredTencentCosModule
import com.dratetor.router.extra.gen.component.initAutowiredUniversalComponent
import com.dratetor.router.extra.gen.component.initAutowiredYCBasic
import com.dratetor.router.extra.gen.component.initAutowiredZhifuObservable
import com.dratetor.router.extra.gen.component.initBatteryComponent
import com.dratetor.router.extra.gen.component.initChannelToolComponent
import com.dratetor.router.extra.gen.component.initCheckToolComponent
import com.dratetor.router.extra.gen.component.initCocos2dComponent
import com.dratetor.router.extra.gen.component.initCodePushComponent
import com.dratetor.router.extra.gen.component.initDataStationComponent
import com.dratetor.router.extra.gen.component.initDeviceCapComponent
import com.dratetor.router.extra.gen.component.initDiskToolComponent
import com.dratetor.router.extra.gen.component.initDownloadToolComponent
import com.dratetor.router.extra.gen.component.initEventManageComponent
import com.dratetor.router.extra.gen.component.initFileToolComponent
import com.dratetor.router.extra.gen.component.initFoundationComponent
import com.dratetor.router.extra.gen.component.initGameProxyToolComponent
import com.dratetor.router.extra.gen.component.initGeneralComponent
import com.dratetor.router.extra.gen.component.initGetInformationComponent
import com.dratetor.router.extra.gen.component.initHWYCollectComponent
import com.dratetor.router.extra.gen.component.initHWYComponent
import com.dratetor.router.extra.gen.component.initHWYOAIDComponent
import com.dratetor.router.extra.gen.component.initImageComponent
import com.dratetor.router.extra.gen.component.initIoToolComponent
import com.dratetor.router.extra.gen.component.initMediaToolComponent
import com.dratetor.router.extra.gen.component.initMicroToolComponent
import com.dratetor.router.extra.gen.component.initMultiBundleComponent
import com.dratetor.router.extra.gen.component.initNetworkComponent
import com.dratetor.router.extra.gen.component.initPermissionComponent
import com.dratetor.router.extra.gen.component.initProjectToolComponent
import com.dratetor.router.extra.gen.component.initQrComponent
import com.dratetor.router.extra.gen.component.initReflectToolComponent
import com.dratetor.router.extra.gen.component.initRnChannelHwyCnComponent
import com.dratetor.router.extra.gen.component.initRnComponent
import com.dratetor.router.extra.gen.component.initRnForceUpdateComponent
import com.dratetor.router.extra.gen.component.initRnGetInformationComponent
import com.dratetor.router.extra.gen.component.initRnRecordScreenComponent
import com.dratetor.router.extra.gen.component.initRnRoundTableComponent
import com.dratetor.router.extra.gen.component.initRnSdkCnResComponent
import com.dratetor.router.extra.gen.component.initRnSdkComponent
import com.dratetor.router.extra.gen.component.initRnSdkInitComponent
import com.dratetor.router.extra.gen.component.initRnSdkRuleComponent
import com.dratetor.router.extra.gen.component.initRnTakeFaceComponent
import com.dratetor.router.extra.gen.component.initRnVerityComponent
import com.dratetor.router.extra.gen.component.initRnYcComponent
import com.dratetor.router.extra.gen.component.initScannerComponent
import com.dratetor.router.extra.gen.component.initScreenShotComponent
import com.dratetor.router.extra.gen.component.initScreenToolComponent
import com.dratetor.router.extra.gen.component.initSetInformationComponent
import com.dratetor.router.extra.gen.component.initSmartServiceComponent
import com.dratetor.router.extra.gen.component.initSpToolComponent
import com.dratetor.router.extra.gen.component.initSplashComponent
import com.dratetor.router.extra.gen.component.initSslPinningComponent
import com.dratetor.router.extra.gen.component.initStringToolComponent
import com.dratetor.router.extra.gen.component.initTencentCOSComponent
import com.dratetor.router.extra.gen.component.initTimeToolComponent
import com.dratetor.router.extra.gen.component.initUniversalComponent
import com.dratetor.router.extra.gen.component.initXmlToJsonComponent
import com.dratetor.router.extra.gen.component.initYcComponent
import com.dratetor.router.helper.ComponentEventHelper

/**
 * 加载所有组件并完成自动注入
 */
class ServiceLoader private constructor() {
    /**
     * The private constructor leaves the companion as the only entry point.
     */
    companion object {
        private const val TAG: String = "ServiceLoader"

        /**
         * JvmStatic lets Java call ServiceLoader.init() directly. Synchronized makes a concurrent
         * caller wait for the running pass. Nothing here stops a later call from running every
         * init again.
         */
        @JvmStatic
        @Synchronized
        fun init() {
            // Every plain init call comes before any initAutowired call, so each injection pass
            // runs after all components in this list have been set up. New component inits belong
            // in this first block and new autowired calls below it.
            initCocos2dComponent()
            initScannerComponent()
            initDiskToolComponent()
            initRnRecordScreenComponent()
            initHWYOAIDComponent()
            initXmlToJsonComponent()
            initQrComponent()
            initRnComponent()
            initGetInformationComponent()
            initNetworkComponent()
            initFoundationComponent()
            initTencentCOSComponent()
            initImageComponent()
            initIoToolComponent()
            initProjectToolComponent()
            initStringToolComponent()
            initApcgComponent()
            initEventManageComponent()
            initTimeToolComponent()
            initDownloadToolComponent()
            initAppToolComponent()
            initChannelToolComponent()
            initScreenToolComponent()
            initMediaToolComponent()
            initRnYcComponent()
            initGeneralComponent()
            initRnGetInformationComponent()
            initReflectToolComponent()
            initSslPinningComponent()
            initMicroToolComponent()
            initYcComponent()
            initRnSdkRuleComponent()
            initUniversalComponent()
            initHWYComponent()
            initRnSdkCnResComponent()
            initSetInformationComponent()
            initDeviceCapComponent()
            initSplashComponent()
            initRnRoundTableComponent()
            initRnTakeFaceComponent()
            initRnSdkComponent()
            initRnChannelHwyCnComponent()
            initScreenShotComponent()
            initCheckToolComponent()
            initSmartServiceComponent()
            initFileToolComponent()
            initRnVerityComponent()
            initRnSdkInitComponent()
            initHWYCollectComponent()
            initCodePushComponent()
            initRnForceUpdateComponent()
            initDataStationComponent()
            initMultiBundleComponent()
            initGameProxyToolComponent()
            initBatteryComponent()
            initPermissionComponent()
            initSpToolComponent()
            // From here on there are only initAutowired calls, run once per init() call in the
            // order written.
            initAutowiredRnComponent()
            initAutowiredGetInformationComponent()
            initAutowiredFoundationComponent()
            initAutowiredProjectToolComponent()
            initAutowiredAppToolComponent()
            initAutowiredRnGetInformationComponent()
            initAutowiredUniversalComponent()
            initAutowiredRnSdkComponent()
            initAutowiredScreenShotComponent()
            initAutowiredFileToolComponent()
            initAutowiredHWYCollectComponent()
            initAutowiredCodePushComponent()
            initAutowiredGameProxyToolComponent()
            // These autowired targets (modules, observables, an activity) have no matching init
            // call above.
            initAutowiredEditTextModule()
            initAutowiredLoginObservable()
            initAutowiredYCBasic()
            initAutowiredZhifuObservable()
            initAutowiredDeviceInfoModule()
            initAutowiredTencentCosModule()
            initAutowiredReactFoundationActivity()
            initAutowiredFoundationModule()
            initAutowiredLoginObserver()
            initAutowiredForceUpdateModule()
            initAutowiredInstallGlobalConsumer()
            initAutowiredEventModule()
            initAutowiredBatteryModule()
            initAutowiredRnSdkInitModule()
            initAutowiredProjectInfoModule()
            initAutowiredCodePushModule()
            initAutowiredRnYcModule()
        }

        /**
         * JvmStatic exposes this as a static method to Java callers.
         */
        @JvmStatic
        fun eventHandler(eventName: String, params: Any?): Any? {
            // Any Throwable, not only Exception, is caught, so callers always get a value back.
            return try {
                ComponentEventHelper.eventHandler(eventName, params)
            } catch (e: Throwable) {
                // On failure the user sees a toast, the error is reported, and an empty string is
                // returned. A handler that itself returns an empty string looks the same to the
                // caller.
                Util.toastError()
                Util.sendErrorMessageWithNkt(e)
                ""
            }
        }
    }
}
