/*
 * Stand-in for the BGAQRCode scanner view: the camera is a device, so this view opens none and
 * shows nothing of its own; a scan result reaches the Delegate from whoever stands for the camera.
 */
package cn.bingoogolapple.qrcode.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class QRCodeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Delegate {
        fun onScanQRCodeSuccess(result: String?)

        fun onCameraAmbientBrightnessChanged(isDark: Boolean)

        fun onScanQRCodeOpenCameraError()
    }

    val scanBoxView = ScanBoxView(context).also { addView(it) }

    /** No camera reports to the delegate here; whoever stands for it calls the delegate directly. */
    fun setDelegate(delegate: Delegate) {}

    fun startCamera() {}

    fun startSpotAndShowRect() {}

    fun stopCamera() {}

    fun onDestroy() {}
}
