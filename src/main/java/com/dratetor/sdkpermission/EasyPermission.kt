package com.dratetor.sdkpermission

import android.app.Activity
import android.content.pm.PackageManager
import com.dratetor.sdkpermission.util.isPermissionGranted

/**
 * 运行时权限申请：with(...).permissions(...).code(...).request()，结果交给 handleResult
 */
class EasyPermission private constructor(
    private val activity: Activity,
    private val callback: PermissionResultCallBack
) {
    companion object {
        @JvmStatic
        fun with(activity: Activity, callback: PermissionResultCallBack) = EasyPermission(activity, callback)
    }

    private var permissions: Array<out String> = emptyArray()
    private var requestCode = 0

    fun permissions(vararg permissions: String) = apply { this.permissions = permissions }

    fun code(requestCode: Int) = apply { this.requestCode = requestCode }

    /**
     * Asks for the permissions not granted yet; when all are granted already, reports success.
     */
    fun request() {
        val missing = permissions.filterNot { activity.isPermissionGranted(it) }
        if (missing.isEmpty()) {
            callback.onBasicPermissionSuccess()
        } else {
            activity.requestPermissions(missing.toTypedArray(), requestCode)
        }
    }

    fun handleResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != this.requestCode) return
        val refused = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        when {
            grantResults.isNotEmpty() && refused.isEmpty() -> callback.onBasicPermissionSuccess()
            // No rationale left to show: the system won't ask again.
            refused.any { !activity.shouldShowRequestPermissionRationale(it) } -> callback.onBasicPermissionFailedNeedRational()
            else -> callback.onBasicPermissionFailed()
        }
    }
}
