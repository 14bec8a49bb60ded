package com.dratetor.router.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

/**
 * 随宿主生命周期运行的组件；Common.COMPONENT_PARAMS 下保存它的 Params
 */
abstract class ServiceComponent : BaseComponent<Any>() {

    /**
     * The lifecycle event being dispatched: 99 before onCreate, 100 onCreate.
     */
    private var currentEvent = 0

    val context: Context
        get() = ProxyPool.getInstance().getContext()

    val activity: Activity?
        get() = context as? Activity

    fun setCurrentEvent(code: Int) {
        currentEvent = code
    }

    open fun init(params: Params) {}

    open fun beforeOnCreate(params: Params) {}

    open fun onCreate(activity: Activity, params: Params) {
        init(params)
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {}

    open fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {}
}
