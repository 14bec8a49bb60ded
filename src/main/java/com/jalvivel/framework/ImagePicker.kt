package com.jalvivel.framework

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 从系统相册选择一张图片；options 中 cropping 为 true 时先经过系统裁剪（width x height），
 * 写入本地文件时按 maxEdge 缩放、按 quality 压缩，结果 {"path": 文件路径} 交给 promise
 */
class ImagePicker private constructor() {
    companion object {
        private const val REQUEST_PICK = 3601
        private const val REQUEST_CROP = 3602
        private val INSTANCE = ImagePicker()

        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
            INSTANCE.handleResult(activity, requestCode, resultCode, data)
        }
    }

    private var options = JSONObject()
    private var promise: Promise? = null
    private var cropFile: File? = null

    fun openPicker(activity: Activity, options: JSONObject, promise: Promise) {
        this.options = options
        this.promise = promise
        activity.startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK)
    }

    private fun handleResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        val promise = promise ?: return
        val picked = when (requestCode) {
            REQUEST_PICK -> data?.data
            REQUEST_CROP -> Uri.fromFile(cropFile)
            else -> return
        }
        if (resultCode != Activity.RESULT_OK || picked == null) {
            this.promise = null
            promise.reject("User Canceled")
        } else if (requestCode == REQUEST_CROP || !options.getBooleanValue("cropping") || !crop(activity, picked)) {
            this.promise = null
            save(activity, picked, promise)
        }
    }

    /**
     * 打开系统裁剪页面；没有裁剪页面时返回 false
     */
    private fun crop(activity: Activity, picture: Uri): Boolean {
        val output = File(activity.cacheDir, "crop_${System.currentTimeMillis()}.jpg")
        val intent = Intent("com.android.camera.action.CROP")
            .setDataAndType(picture, "image/*")
            .putExtra("crop", "true")
            .putExtra("outputX", options.getIntValue("width"))
            .putExtra("outputY", options.getIntValue("height"))
            .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (activity.packageManager.resolveActivity(intent, 0) == null) return false
        cropFile = output
        activity.startActivityForResult(intent, REQUEST_CROP)
        return true
    }

    private fun save(activity: Activity, picture: Uri, promise: Promise) {
        try {
            var bitmap = activity.contentResolver.openInputStream(picture)?.use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("not a picture: $picture")
            val maxEdge = options.getIntValue("maxEdge")
            val longEdge = maxOf(bitmap.width, bitmap.height)
            if (maxEdge in 1 until longEdge) {
                bitmap = Bitmap.createScaledBitmap(
                    bitmap, bitmap.width * maxEdge / longEdge, bitmap.height * maxEdge / longEdge, true
                )
            }
            val file = File(activity.cacheDir, "picked_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, options.getIntValue("quality"), it) }
            promise.resolve(JSONObject().apply { put("path", file.path) })
        } catch (e: IOException) {
            promise.reject(e.toString())
        }
    }
}
