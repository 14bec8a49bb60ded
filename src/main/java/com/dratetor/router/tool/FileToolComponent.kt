package com.dratetor.router.tool

import com.dratetor.router.component.ServiceComponent
import java.io.File

class FileToolComponent : ServiceComponent() {

    /**
     * 文件大小（字节），文件不存在时为 0
     */
    fun getFileSize(path: String): Long = File(path).length()

    /**
     * 清空目录并保留目录本身；传入文件时删除该文件
     */
    fun deleteAllFilesOfDir(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.forEach { it.deleteRecursively() }
        } else {
            file.delete()
        }
    }
}
