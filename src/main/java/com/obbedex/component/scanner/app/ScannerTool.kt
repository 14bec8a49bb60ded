/*
 * Starts the scan screen and hands its outcome back: openScanner stores the listener before
 * launching the activity, whose success and failure calls reach that listener on the main thread
 * 500 ms later.
 */
package com.obbedex.component.scanner.app

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.obbedex.component.scanner.ui.ScannerActivity

object ScannerTool {

    private val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Holds one listener; each openScanner call replaces it, and reading it before any call
     * throws.
     */
    lateinit var listener:OnScannerResultListener

    @JvmStatic
    @JvmOverloads
    fun openScanner(
        context: Context,
        listener: OnScannerResultListener,
        language: String = "cn",
        isShowPhoto: Boolean = false,
        isEnableCrop: Boolean = true
    ){
        this.listener = listener
        ScannerActivity.navToScannerActivity(context, language, isShowPhoto, isEnableCrop)
    }

    internal fun notifySuccess(content: String){
        mainThreadHandler.postDelayed({
            listener.onScannerResult(content)
        }, 500)
    }

    internal fun notifyFailure(isCancel: Boolean, msg: String){
        mainThreadHandler.postDelayed({
            listener.onScannerFailure(isCancel, msg)
        }, 500)
    }
}
