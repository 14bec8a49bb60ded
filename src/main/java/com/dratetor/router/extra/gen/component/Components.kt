package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnRecordScreenComponent
import com.dratetor.react.component.battery.kt.BatteryComponent
import com.dratetor.react.component.tencent.TencentCOSComponent
import com.dratetor.react.component.tencent.TencentCosModule
import com.dratetor.reactnative.RnComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.registerInjection
import com.dratetor.router.tool.FileToolComponent
import com.dratetor.router.tool.GameProxyToolComponent
import com.dratetor.router.tool.IoToolComponent
import com.dratetor.router.tool.SpToolComponent

/**
 * 每个 init 函数注册一个组件（title 与 group），每个 initAutowired 函数注册一个注入
 */
fun initRnRecordScreenComponent() =
    ComponentPool.getInstance().register(RnRecordScreenComponent(), "RnRecordScreenComponent", "rn")

fun initRnComponent() = ComponentPool.getInstance().register(RnComponent(), "RnComponent", "rn")

fun initTencentCOSComponent() =
    ComponentPool.getInstance().register(TencentCOSComponent(), "TencentCOSComponent", "rn")

fun initIoToolComponent() = ComponentPool.getInstance().register(IoToolComponent(), "IoToolComponent", "tool")

fun initGameProxyToolComponent() =
    ComponentPool.getInstance().register(GameProxyToolComponent(), "GameProxyToolComponent", "tool")

fun initBatteryComponent() = ComponentPool.getInstance().register(BatteryComponent(), "BatteryComponent", "device")

fun initFileToolComponent() = ComponentPool.getInstance().register(FileToolComponent(), "FileToolComponent", "tool")

fun initSpToolComponent() = ComponentPool.getInstance().register(SpToolComponent(), "SpToolComponent", "tool")

fun initAutowiredTencentCosModule() = registerInjection(TencentCosModule::class.java) {
    (it as TencentCosModule).reactHelperProtocol = ComponentHelper.getComponent()
}
