package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnRecordScreenComponent
import com.dratetor.react.component.battery.kt.BatteryComponent
import com.dratetor.react.component.tencent.TencentCOSComponent
import com.dratetor.react.component.tencent.TencentCosModule
import com.dratetor.reactnative.RnComponent
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.registerInjection
import com.dratetor.router.tool.FileToolComponent
import com.dratetor.router.tool.GameProxyToolComponent
import com.dratetor.router.tool.IoToolComponent
import com.dratetor.router.tool.SpToolComponent

/**
 * 每个 init 函数注册一个组件（title 为类名，以及 group），每个 initAutowired 函数注册一个注入
 */
private fun register(component: BaseComponent<Any>, group: String) =
    ComponentPool.getInstance().register(component, component.javaClass.simpleName, group)

fun initRnRecordScreenComponent() = register(RnRecordScreenComponent(), "rn")

fun initRnComponent() = register(RnComponent(), "rn")

fun initTencentCOSComponent() = register(TencentCOSComponent(), "rn")

fun initIoToolComponent() = register(IoToolComponent(), "tool")

fun initGameProxyToolComponent() = register(GameProxyToolComponent(), "tool")

fun initBatteryComponent() = register(BatteryComponent(), "device")

fun initFileToolComponent() = register(FileToolComponent(), "tool")

fun initSpToolComponent() = register(SpToolComponent(), "tool")

fun initAutowiredTencentCosModule() = registerInjection(TencentCosModule::class.java) {
    (it as TencentCosModule).reactHelperProtocol = ComponentHelper.getComponent()
}
