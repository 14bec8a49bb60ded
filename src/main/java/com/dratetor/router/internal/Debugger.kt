package com.dratetor.router.internal

import android.util.Log

object Debugger {
    private const val TAG = "Debugger"

    fun info(message: String) {
        Log.i(TAG, message)
    }
}
