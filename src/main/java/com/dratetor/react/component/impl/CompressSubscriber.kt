package com.dratetor.react.component.impl

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import io.microshow.rxffmpeg.RxFFmpegSubscriber

/**
 *
 * 结果回调
 *
 */
class CompressSubscriber(
    private val originFilePath: String,
    private val clientMessenger: Messenger,
    private val handler: Handler
) : RxFFmpegSubscriber() {

    override fun onFinish() {
        // The result (5 with the path, 6 with the error text) is sent before 3, which marks the
        // end.
        sendResultMessage(5, originFilePath)
        sendMessage(3, -1)
        dispose()
    }

    override fun onProgress(progress: Int, progressTime: Long) {
        // Code 2 carries the progress under the progress key.
        sendMessage(2, progress)
    }

    override fun onCancel() {
        sendResultMessage(6, "canceled")
        sendMessage(3, -1)
    }

    override fun onError(message: String) {
        sendResultMessage(6, message)
        sendMessage(3, -1)
        dispose()
    }

    /**
     * A negative progress sends the message with no bundle, as done for code 3.
     */
    private fun sendMessage(what: Int, progress: Int) {
        try {
            val message = handler.obtainMessage(what)
            if (progress >= 0) {
                val data = Bundle()
                data.putInt("progress", progress)
                message.data = data
            }
            // A RemoteException, such as when the client has gone, is only logged.
            clientMessenger.send(message)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private fun sendResultMessage(what: Int, data: String) {
        try {
            val message = handler.obtainMessage(what)
            val data1 = Bundle()
            data1.putString("data", data)
            message.data = data1
            clientMessenger.send(message)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

}
