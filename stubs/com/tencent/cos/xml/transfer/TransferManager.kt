/*
 * Stand-in for COS's transfer manager (see CosXmlService): an upload runs on the main looper, so
 * the listener set on the returned task hears how it ended, as the server would answer.
 */
package com.tencent.cos.xml.transfer

import android.os.Handler
import android.os.Looper
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import java.io.File
import java.io.IOException

class TransferConfig private constructor() {
    class Builder {
        fun build() = TransferConfig()
    }
}

/**
 * The config is ignored in this stub.
 */
class TransferManager(private val service: CosXmlService, config: TransferConfig) {

    /**
     * uploadId is ignored here, while COS resumes the multipart upload that has that ID.
     */
    fun upload(bucket: String, cosPath: String, srcPath: String, uploadId: String?): COSXMLUploadTask {
        val task = COSXMLUploadTask()
        // The copy runs on the main thread here, not on COS's worker threads.
        Handler(Looper.getMainLooper()).post { task.run(service, bucket, cosPath, File(srcPath)) }
        return task
    }
}

class COSXMLUploadTask internal constructor() {
    private var listener: CosXmlResultListener? = null

    fun setCosXmlResultListener(listener: CosXmlResultListener) {
        this.listener = listener
    }

    internal fun run(service: CosXmlService, bucket: String, cosPath: String, source: File) {
        val request = CosXmlRequest()
        if (!service.credentialProvider.getCredentials().isValid()) {
            listener?.onFail(request, null, CosXmlServiceException("ExpiredToken: the session credentials have expired"))
            return
        }
        try {
            if (!source.isFile) throw IOException("source file not found: ${source.path}")
            source.copyTo(service.objectFile(bucket, cosPath), overwrite = true)
        } catch (e: IOException) {
            listener?.onFail(request, CosXmlClientException(e.message), null)
            return
        }
        listener?.onSuccess(request, CosXmlResult())
    }
}
