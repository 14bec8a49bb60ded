/*
 * Stand-in for COS's exceptions (see CosXmlService): a client one for what fails on this side, a
 * service one for what the server refuses.
 */
package com.tencent.cos.xml.exception

class CosXmlClientException(message: String?) : Exception(message)

class CosXmlServiceException(message: String?) : Exception(message)
