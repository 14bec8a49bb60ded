/*
 * Stand-in for Tencent Cloud's credential types (the COS server can't be had; see CosXmlService):
 * session credentials are valid from their start to their expiry time, in seconds.
 */
package com.tencent.qcloud.core.auth

interface QCloudCredentialProvider {
    fun getCredentials(): QCloudCredentials
}

interface QCloudCredentials {
    fun isValid(): Boolean
}

class SessionQCloudCredentials(
    secretId: String,
    secretKey: String,
    token: String,
    private val startTime: Long,
    private val expiredTime: Long
) : QCloudCredentials {
    override fun isValid() = System.currentTimeMillis() / 1000 in startTime until expiredTime
}
