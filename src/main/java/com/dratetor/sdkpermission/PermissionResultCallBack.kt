package com.dratetor.sdkpermission

interface PermissionResultCallBack {
    /**
     * 权限均已授予
     */
    fun onBasicPermissionSuccess()

    /**
     * 权限被拒绝，系统仍可再次申请
     */
    fun onBasicPermissionFailed()

    /**
     * 权限被永久拒绝，只能到设置中开启
     */
    fun onBasicPermissionFailedNeedRational()
}
