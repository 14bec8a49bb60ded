/*
 * Reads a whole file into a UTF-8 string and writes a string out to a file. Each helper opens its
 * own stream and closes it through ToolHelper's closeSilent. Errors are printed and swallowed, so
 * callers never get an exception to act on.
 */
package com.dratetor.react.component.impl

import com.dratetor.router.helper.ToolHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

object FileUtils {

    /**
     * 读取文件内容
     * @param newFile File
     * @return String
     */
    fun readFileContent(newFile: File?): String {
        var inputStream: InputStream? = null
        val content = StringBuilder()
        // 先收集全部字节再解码，避免多字节字符被缓冲区边界截断
        val bytes = ByteArrayOutputStream()
        // A null or unreadable file fails inside this block; the method still decodes whatever
        // bytes were read, which is an empty string when none were.
        try {
            inputStream = FileInputStream(newFile)
            val buffer = ByteArray(1024)
            var length = inputStream.read(buffer)
            while (length != -1) {
                bytes.write(buffer, 0, length)
                length = inputStream.read(buffer)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            ToolHelper.ioTool()?.closeSilent(inputStream)
        }
        content.append(String(bytes.toByteArray(), Charsets.UTF_8))
        return content.toString()
    }

    /**
     * 写入文件内容
     * @param newFile File
     * @param content String
     */
    fun writeFile(newFile: File?, content: String) {
        var outputStream: OutputStream? = null
        try {
            // FileOutputStream replaces any existing content, and toByteArray encodes as UTF-8,
            // matching the decoding in readFileContent.
            outputStream = FileOutputStream(newFile)
            outputStream.write(content.toByteArray())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            ToolHelper.ioTool()?.closeSilent(outputStream)
        }
    }

}
