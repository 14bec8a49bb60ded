package com.dratetor.router.core

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.dratetor.router.pool.ProxyPool

object Util {
    private const val TAG = "Util"

    /**
     * 提示用户调用失败；Toast 在主线程显示
     */
    fun toastError() {
        val context = ProxyPool.getInstance().getContext()
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * No crash-report server exists, so the error is logged.
     */
    fun sendErrorMessageWithNkt(e: Throwable) {
        Log.e(TAG, "sdk error", e)
    }
}
