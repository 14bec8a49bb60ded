/*
 * Stand-in for Tencent Cloud Object Storage (COS): the storage server can't be had, so each
 * upload is stored as a file under a local folder, <root>/<region>/<bucket>/<cosPath>. The root is
 * the system property "cos.local.dir", or the app's files folder.
 */
package com.tencent.cos.xml

import android.content.Context
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import java.io.File

class CosXmlService(
    context: Context,
    private val config: CosXmlServiceConfig,
    internal val credentialProvider: QCloudCredentialProvider
) {
    private val root = File(System.getProperty("cos.local.dir") ?: context.filesDir.path)

    internal fun objectFile(bucket: String, cosPath: String) =
        File(root, "${config.region}/$bucket/${cosPath.trimStart('/')}")
}

class CosXmlServiceConfig private constructor(internal val region: String) {

    class Builder {
        private var region = ""

        fun setRegion(region: String) = apply { this.region = region }

        fun isHttps(isHttps: Boolean) = this

        fun builder() = CosXmlServiceConfig(region)
    }
}
