/*
 * Stand-in for COS's request and result types (see CosXmlService).
 */
package com.tencent.cos.xml.model

open class CosXmlRequest

open class CosXmlResult
