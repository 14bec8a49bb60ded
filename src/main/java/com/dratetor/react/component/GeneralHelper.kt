package com.dratetor.react.component

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File
import java.io.IOException

object GeneralHelper {

    interface MoveFileListener {
        fun success()

        fun error()
    }

    /**
     * 把文件移到公共相册目录 DCIM/<albumName>/ 并通知媒体库扫描
     */
    fun moveFileToDCIM(context: Context, path: String?, albumName: String, listener: MoveFileListener) {
        val source = File(path ?: "")
        val album = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), albumName)
        val target = File(album, source.name)
        try {
            if (!source.isFile) throw IOException("no file at $path")
            album.mkdirs()
            source.copyTo(target, overwrite = true)
            source.delete()
        } catch (e: IOException) {
            e.printStackTrace()
            listener.error()
            return
        }
        MediaScannerConnection.scanFile(context, arrayOf(target.path), null, null)
        listener.success()
    }
}
