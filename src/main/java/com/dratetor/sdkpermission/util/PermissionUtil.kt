package com.dratetor.sdkpermission.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

fun Context.isPermissionGranted(permission: String): Boolean =
    checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED

fun Context.isHasCameraPermission(): Boolean = isPermissionGranted(Manifest.permission.CAMERA)
