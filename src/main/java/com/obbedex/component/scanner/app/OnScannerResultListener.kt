package com.obbedex.component.scanner.app

interface OnScannerResultListener {
    fun onScannerResult(content: String)

    /**
     * isCancel 为 true 表示用户返回，为 false 表示没有相机权限
     */
    fun onScannerFailure(isCancel: Boolean, msg: String)
}
