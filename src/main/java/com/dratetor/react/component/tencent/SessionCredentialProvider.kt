package com.dratetor.react.component.tencent

import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.QCloudCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

/**
 * 临时密钥，有效期为 startTime 到 expiredTime（秒）
 */
class SessionCredentialProvider(
    private val secretId: String,
    private val secretKey: String,
    private val token: String,
    private val expiredTime: Long,
    private val startTime: Long
) : QCloudCredentialProvider {

    override fun getCredentials(): QCloudCredentials =
        SessionQCloudCredentials(secretId, secretKey, token, startTime, expiredTime)
}
