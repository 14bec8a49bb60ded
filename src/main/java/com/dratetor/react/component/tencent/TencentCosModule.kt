/*
 * Exposes Tencent COS uploads to React Native as TencentCOSBridge. JavaScript must call deploy
 * first, which builds the shared CosXmlService from a region and temporary credentials; every
 * later upload reuses that service. An upload turns a file URI into a local path, hands it to a
 * new TransferManager, and reports the outcome asynchronously as a TencentCos event. That event's
 * map carries the status and the original URI, plus a message on failure. On success the local
 * file can optionally be deleted.
 */
package com.dratetor.react.component.tencent

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import java.io.File
import java.net.URI

class TencentCosModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Read only inside the upload callbacks to reach the React instance manager; being lateinit,
     * it must be assigned before any upload finishes.
     */
    lateinit var reactHelperProtocol: ReactHelperProtocol

    /// 上传任务监听
    val eventTag = "TencentCos"

    init {
        // Runs during construction, before any bridge method can be invoked.
        inject(this)
    }

    /**
     * Set only by deploy, so calling upload first throws UninitializedPropertyAccessException; a
     * repeated deploy replaces the service for later uploads only.
     */
    private lateinit var mCosXmlService: CosXmlService

    override fun getName(): String {
        return "TencentCOSBridge"
    }

    @ReactMethod
    fun deploy(region: String, secretId: String, secretKey: String, token: String, startTime: String, expiredTime: String) {
        val cosXmlServiceConfig = CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .builder()
        // The times arrive as strings and are parsed with toLong, so a non-numeric value throws
        // NumberFormatException before the old service is replaced.
        val credentialProvider: QCloudCredentialProvider = SessionCredentialProvider(secretId, secretKey, token, expiredTime.toLong(), startTime.toLong())
        mCosXmlService = CosXmlService(reactContext, cosXmlServiceConfig, credentialProvider)
    }


    @ReactMethod
    fun upload(filePathUri: String, bucket: String, serverStoragePath: String, isDeleteAfterUpload: Boolean) {
        // A separate TransferManager with default settings is built per call, all sharing
        // mCosXmlService.
        val transferConfig = TransferConfig.Builder().build()
        // 初始化 TransferManager
        val transferManager = TransferManager(mCosXmlService, transferConfig)

        // file:// 开头
        var filePath = ""
        try {
            val uri = URI(filePathUri)
            filePath = File(uri).absolutePath
        } catch (e: Exception) {
        }
        transferManager.upload(bucket, serverStoragePath, filePath, null).setCosXmlResultListener(object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                // 组装返回数据
                val map = Arguments.createMap()
                map.putString("status", "success")
                // The caller's original URI, not the resolved path, is echoed so JavaScript can
                // match the event to its request.
                map.putString("filePath", filePathUri)
                RnHelper.emitEvent(reactHelperProtocol.reactInstanceManager, eventTag, map)
                /// 删除文件
                if (isDeleteAfterUpload) {
                    ToolHelper.fileTool()?.deleteAllFilesOfDir(File(filePath))
                }
            }

            override fun onFail(request: CosXmlRequest, clientException: CosXmlClientException?, serviceException: CosXmlServiceException?) {
                clientException?.printStackTrace()
                serviceException?.printStackTrace()
                // 异常回调
                val map = Arguments.createMap()
                map.putString("status", "error")
                map.putString("filePath", filePathUri)
                // The message comes from the client exception if present, else the service
                // exception, else the fixed fallback text.
                var message = clientException?.message
                if (message == null) {
                    message = serviceException?.message
                    if (message == null) {
                        message = "unknown error"
                    }
                }
                map.putString("message", message)
                RnHelper.emitEvent(reactHelperProtocol.reactInstanceManager, eventTag, map)
            }
        })
    }

}
