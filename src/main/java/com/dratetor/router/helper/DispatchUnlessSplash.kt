package com.dratetor.router.helper

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool

internal suspend fun dispatchBeforeOnCreateUnlessSplashCoroutine() {
    serviceComponents().forEach { BeforeOnCreateUnlessSplashAction(it).invoke() }
}

internal suspend fun dispatchOnCreateUnlessSplashCoroutine() {
    serviceComponents().forEach { OnCreateUnlessSplashAction(it).invoke() }
}

internal fun serviceComponents(): List<ServiceComponent> =
    ComponentPool.getInstance().getAllComponents().filterIsInstance<ServiceComponent>()
