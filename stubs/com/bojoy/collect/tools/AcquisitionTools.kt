/*
 * Stand-in for the data-collection tool: its collection server can't be had, so an event is only
 * logged.
 */
package com.bojoy.collect.tools

import android.content.Context
import android.util.Log

class AcquisitionTools private constructor() {
    companion object {
        private val INSTANCE = AcquisitionTools()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    fun collectAccountRegisterAndLoginClickEvent(context: Context, event: String, type: String, extra: String) {
        Log.i("AcquisitionTools", "collect $event type=$type extra=$extra")
    }
}
