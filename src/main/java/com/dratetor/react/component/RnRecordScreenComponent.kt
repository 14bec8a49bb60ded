/*
 * Exposes screen recording to the host as a service component. Each do-method delegates to the
 * RecordScreenTool singleton. The query and save methods answer by building a success or fail
 * event through the game proxy tool and sending it via callUnity. The tool is bound to the current
 * activity in init, which the React module can also trigger, so init should run before recording
 * starts.
 */
package com.dratetor.react.component

import android.content.Intent

import com.alibaba.fastjson.JSONObject

import com.dratetor.react.component.impl.CompressTool
import com.dratetor.react.component.impl.RecordConstants
import com.dratetor.react.component.impl.RecordScreenTool
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.dratetor.sdkpermission.EasyPermission

class RnRecordScreenComponent : ExtendServiceComponent(), ReactBundleProtocol {

    companion object {
        /**
         * 申请录音权限的请求码
         */
        const val REQUEST_RECORD_AUDIO_PERMISSION = 130
    }

    /**
     * Receives audio-permission results; onRequestPermissionsResult ignores them while this is
     * null.
     */
    private var permission: EasyPermission? = null

    override fun getReactPackage(): Any = RnRecordScreenPackage()

    override fun bundleName() = null

    override fun moduleName() = "RecordScreenComponent"

    override fun init(params: Params) {
        // Without an attached activity the tool is left uninitialised and nothing is reported.
        activity?.let {
            RecordScreenTool.getInstance().init(it)
        }
    }

    fun doStartScreenRec() {
        RecordScreenTool.getInstance().startRecord()
    }

    fun doStopScreenRec() {
        RecordScreenTool.getInstance().stopRecord()
    }

    fun doIsOnScreenRec() {
        val data = JSONObject()
        // The flag is sent as the string "1" or "0", not as a JSON boolean.
        data["onRecording"] = if (RecordScreenTool.getInstance().isRecording()) "1" else "0"
        // The double-bang throws if no game proxy is available, so the query fails instead of
        // silently skipping the reply.
        val protocol = ToolHelper.gameProxyTool()!!
        protocol.createEventWithSuccess("doIsOnScreenRec", data, "")
            .toJSONString().let {
                protocol.callUnity(it)
            }
    }

    fun doCleanScreenRec() {
        RecordScreenTool.getInstance().cleanScreenRec()
    }

    fun doIsSupportScreenRec() {
        val data = JSONObject()
        data["state"] = if (RecordScreenTool.getInstance().isSupportRecord()) "1" else "0"
        ToolHelper.gameProxyTool()!!.createEventWithSuccess("doIsSupportScreenRec", data, "")
            .toJSONString().let {
                ToolHelper.gameProxyTool()!!.callUnity(it)
            }
    }

    fun doSaveScreenRecFileToAlbum(params: Params) {
        val screenRecFilePath = params.getString("screenRecFilePath")
        try {
            // Success or failure is reported asynchronously through the listener. Only exceptions
            // thrown synchronously by the move reach the catch below, which uses the exception
            // text as the fail message.
            GeneralHelper.moveFileToDCIM(
                context,
                screenRecFilePath,
                projectInfo().appTitle,
                object : GeneralHelper.MoveFileListener {
                    override fun error() {
                        ToolHelper.gameProxyTool()?.let { protocol ->
                            protocol.createEventWithFail("doSaveScreenRecFileToAlbum", "")
                                .toString().let {
                                    protocol.callUnity(it)
                                }
                        }
                    }

                    override fun success() {
                        ToolHelper.gameProxyTool()?.let { protocol ->
                            protocol.createEventWithSuccess("doSaveScreenRecFileToAlbum", "")
                                .toString().let {
                                    protocol.callUnity(it)
                                }
                        }
                    }
                })
        } catch (e: Exception) {
            ToolHelper.gameProxyTool()?.let { protocol ->
                protocol.createEventWithFail("doSaveScreenRecFileToAlbum", e.toString())
                    .toString().let {
                        protocol.callUnity(it)
                    }
            }
        }
    }

    fun doScreenRecCompresss(params: Params) {
        val screenRecFilePath = params.getString("screenRecFilePath")
        var compressBitRate = params.getString("compressBitRate")
        // The scale is read from the key "compressScare" as spelled, so callers using any other
        // key get the default.
        var compressScale = params.getString("compressScare")

        // A null or empty value falls back to the default, so a bitrate of "" becomes
        // RecordConstants.DEFAULT_COMPRESS_BITRATE; no range check is made on either value.
        if (compressBitRate.isNullOrEmpty()) {
            compressBitRate = RecordConstants.DEFAULT_COMPRESS_BITRATE
        }

        if (compressScale.isNullOrEmpty()) {
            compressScale = RecordConstants.DEFAULT_COMPRESS_SCALE
        }

        CompressTool.startCompress(context, screenRecFilePath, compressBitRate, compressScale)
    }

    /**
     * Sends a fail event under the doStartScreenRec name with a message asking the user to enable
     * recording permission.
     */
    private fun grantAudioPermissionFailure() {
        val event = ToolHelper.gameProxyTool()!!.createEventWithFail(
            "doStartScreenRec",
            "请开启录音权限"
        )
        ToolHelper.gameProxyTool()?.callUnity(event.toJSONString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // Every result is passed on unfiltered, whatever its request code.
        RecordScreenTool.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only results for request code 130 are handled, and only once a permission helper has
        // been set; other results are dropped here.
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION && permission != null) {
            Debugger.info("doStartScreenRec|处理权限申请回调结果")
            permission?.handleResult(activity!!, requestCode, permissions, grantResults)
        }
    }
}
