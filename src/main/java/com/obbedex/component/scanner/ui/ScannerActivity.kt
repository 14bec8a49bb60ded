/*
 * Shows a camera QR scanner, optionally with a photo-picker route, and reports outcomes through
 * ScannerTool. Options arrive as intent extras written by navToScannerActivity and read in
 * onCreate. The camera runs only once hasPermission is true, either because permission was already
 * granted or because the permission callback set it and started the camera; onStart, onStop and
 * onDestroy then start, stop and release it. A decoded code, from the live preview or from a
 * picked image decoded off the main thread, vibrates, finishes the screen and is sent as success.
 * Denied permission, an unreadable photo or a back press finish the screen and report failure.
 */
package com.obbedex.component.scanner.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.bojoy.collect.tools.AcquisitionTools
import com.jalvivel.foundation.utils.Utility
import com.jalvivel.framework.Callback
import com.jalvivel.framework.ImagePicker
import com.jalvivel.framework.Promise
import com.obbedex.component.scanner.R
import com.obbedex.component.scanner.app.ScannerTool
import com.obbedex.ft_logger.LogProxy
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import com.dratetor.sdkpermission.util.isHasCameraPermission
import kotlin.concurrent.thread

class ScannerActivity: Activity(), QRCodeView.Delegate {

    private lateinit var mZXingView: ZXingView
    /**
     * Gates every camera call in the lifecycle methods, so the view is not started, stopped or
     * destroyed while the camera permission is missing.
     */
    private var hasPermission: Boolean = false
    /**
     * Created only when permission must be requested; onRequestPermissionsResult forwards to it
     * and does nothing while it is null.
     */
    private var easyPermission: EasyPermission? = null
    private var isShowPhoto: Boolean = false
    private var isEnableCrop: Boolean = true
    private lateinit var language:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 刘海屏且 Android P 及以上时，内容延伸到刘海区域
        if (hasDisplayCutout() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
        setContentView(R.layout.activity_scanner)
        // Missing extras fall back to the same defaults openScanner uses, so a launch without
        // extras gets "cn", no photo button and cropping on.
        language = intent.getStringExtra(KEY_LANGUAGE) ?: "cn"
        isShowPhoto = intent.getBooleanExtra(KEY_ISSHOWPHOTO, false)
        isEnableCrop = intent.getBooleanExtra(KEY_ISENABLECROP, true)
        // The key joins the language prefix and a suffix, e.g. "cn" gives "cn_scanner_scan".
        findViewById<TextView>(R.id.tv_title).text = Utility.getString("${language}${SCANNER_SCAN}", this)
        mZXingView = findViewById(R.id.zxingview)
        mZXingView.setDelegate(this)
        // The back arrow goes through onBackPressed so it reports a cancel just like the system
        // back key.
        findViewById<View>(R.id.iv_back).setOnClickListener{
            onBackPressed()
        }
        // Unless isShowPhoto is set, the photo button keeps the visibility the layout gives it and
        // gets no click handler.
        findViewById<View>(R.id.iv_photo).apply {
            if(isShowPhoto){
                visibility = View.VISIBLE
                setOnClickListener { openPicker() }
            }
        }
        // Runs after mZXingView is assigned, because the grant callback starts the camera through
        // it.
        checkPermission()
        AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(
            this, "bjmgf_sdk_scan_page", "", "")
    }


    /**
     * 是否是刘海屏尺寸
     */
    private fun hasDisplayCutout(): Boolean {
        // A missing resource (id 0) or an empty string means no cutout, and any lookup error also
        // yields false.
        try {
            val id = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
            val cutout = if (id > 0) {
                resources.getString(id)
            } else {
                null
            }
            return !(cutout == null || cutout.isEmpty())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun openPicker(){
        try {
            JSONObject().apply {
                put("quality", 100)
                put("width", 1920)
                put("height", 1920)
                // Whether the picker offers cropping follows the isEnableCrop extra.
                put("cropping", isEnableCrop)
                put("maxEdge", 1920)
            }.let {
                ImagePicker.getInstance().openPicker(
                    this, it, Promise(
                        Callback {
                            LogProxy.i(TAG, String.format("image picker success : %s", it.toString()))
                            // Success passes the chosen file's "path" to decodeQrCode; a failure
                            // is only logged and the scanner stays open.
                            decodeQrCode(it.getString("path"))
                        },
                        Callback {
                            LogProxy.i(TAG, String.format("image picker fail : %s", it.toString()))
                        }
                    )
                )
            }
        }catch (e: Exception){
            // Errors while opening the picker are printed and the camera scan carries on.
            e.printStackTrace()
        }
    }

    private fun decodeQrCode(imagePath: String){
        // File decoding runs on a worker thread, and the outcome is handled back on the UI thread.
        thread {
            val result = QRCodeDecoder.syncDecodeQRCode(imagePath)
            // A photo with no readable code gives null, which is reported as a failure.
            runOnUiThread{
                if (result == null) {
                    // Finishing first is harmless for the listener, since ScannerTool delivers 500
                    // ms later on the main thread.
                    finish()
                    ScannerTool.notifyFailure(false, "Decode QR Code Failed")
                } else {
                    // Reuses the live-scan success path, so a photo result vibrates and reports
                    // the same way as a camera result.
                    onScanQRCodeSuccess(result)
                }
            }
        }
    }

    private fun checkPermission(){
        hasPermission = isHasCameraPermission()
        if (!hasPermission) {
            easyPermission = EasyPermission.with(this, object : PermissionResultCallBack {
                override fun onBasicPermissionFailed() {
                    LogProxy.d(TAG, "request permission Failed")
                    // Denial closes the screen and reports a non-cancel failure.
                    finish()
                    ScannerTool.notifyFailure(false, "request permission Failed")
                }

                override fun onBasicPermissionFailedNeedRational() {
                    LogProxy.d(TAG, "onBasicPermissionFailedNeedRational")
                    // The toast uses the application context, so it is not tied to the activity
                    // that finish closes right after.
                    Toast.makeText(
                        application,
                        Utility.getString("${language}${SCANNER_GO_PERMISSION_SETTING}", application),
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                    ScannerTool.notifyFailure(false, "request permission Failed Need Rational")
                }

                override fun onBasicPermissionSuccess() {
                    // Setting the flag here lets onStop and onDestroy release the camera started
                    // on the next line.
                    hasPermission = true
                    mZXingView.apply {
                        startCamera()
                        startSpotAndShowRect()
                    }
                }

            }).permissions(
                Manifest.permission.CAMERA
            ).code(REQUEST_CAMERA).also {
                it.request()
            }
        }
    }

    /**
     * Called both by the scanner view and by decodeQrCode; a null result is reported as an empty
     * string.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()
        finish()
        ScannerTool.notifySuccess(result ?: "")
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // The tip text asks for the flash light only while the preview is dark and is cleared
        // otherwise.
        mZXingView.scanBoxView.let {
            if (isDark) {
                it.setTipText(Utility.getString("${language}${SCANNER_OPEN_FLASH_LIGHT}", this))
            } else {
                it.setTipText("")
            }
        }
    }
    /**
     * 震动
     */
    private fun vibrate(){
        // API 31 and above obtain the default vibrator through VibratorManager; older versions use
        // the vibrator service directly.
        val vibrator:Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        // A single 200 ms pulse, built as a VibrationEffect from API 26 and with the plain
        // duration overload below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(200)
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        // A camera open error is only logged: the screen stays open and the listener is not
        // notified.
        LogProxy.e(TAG, "打开相机出错")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to ImagePicker together with this activity, since openPicker
        // launched the picker from here.
        ImagePicker.onActivityResult(
            this, requestCode, resultCode, data
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        easyPermission?.handleResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Both the back arrow and the system back key end here, reporting a cancel with isCancel true.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ScannerTool.notifyFailure(true, "User Canceled")
    }

    override fun onStart() {
        super.onStart()
        // Runs on each return to the foreground, restarting the camera that onStop stopped.
        if(hasPermission){
            mZXingView.apply {
                startCamera()
                startSpotAndShowRect()
            }
        }
    }

    override fun onStop() {
        // The camera is stopped before the superclass call.
        if(hasPermission){
            mZXingView.stopCamera()
        }
        super.onStop()
    }

    override fun onDestroy() {
        if(hasPermission){
            mZXingView.onDestroy()
        }
        super.onDestroy()
    }


    companion object{
        /**
         * 跳转
         */
        fun navToScannerActivity(
            context: Context,
            language: String,
            isShowPhoto: Boolean,
            isEnableCrop: Boolean
        ){
            // These keys must match the ones onCreate reads.
            Intent(context, ScannerActivity::class.java).apply {
                putExtra(KEY_LANGUAGE, language)
                putExtra(KEY_ISSHOWPHOTO, isShowPhoto)
                putExtra(KEY_ISENABLECROP, isEnableCrop)
            }.let {
                context.startActivity(it)
            }
        }
        /**
         * Request code passed to EasyPermission for the camera request.
         */
        const val REQUEST_CAMERA = 666

        const val TAG = "ScannerActivity"
        const val KEY_LANGUAGE = "language"
        const val KEY_ISSHOWPHOTO = "isShowPhoto"
        const val KEY_ISENABLECROP = "isEnableCrop"

        /**
         * Suffixes joined to the language code to build the string keys passed to
         * Utility.getString.
         */
        const val SCANNER_SCAN = "_scanner_scan"
        const val SCANNER_OPEN_FLASH_LIGHT = "_scanner_open_flash_light"
        const val SCANNER_GO_PERMISSION_SETTING = "_scanner_go_permission_setting"
    }

}
