/*
 * Relays FFmpeg run events to a client process: progress, completion, cancellation and errors each
 * become a Message with a RecordConstants code, sent through the client's Messenger. Completion
 * and error send a result string, then a dismiss-progress message, then dispose the subscription;
 * cancel sends the same two messages but does not dispose.
 */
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
        // On success the result data is the original file path.
        sendResultMessage(RecordConstants.HANDLER_WHAT_COMPRESS_SUCCESS, originFilePath)
        sendMessage(RecordConstants.HANDLER_WHAT_DISMISS_PROGRESS_DIALOG, -1)
        dispose()
    }

    override fun onProgress(progress: Int, progressTime: Long) {
        sendMessage(RecordConstants.HANDLER_WHAT_UPDATE_PROGRESS, progress)
    }

    override fun onCancel() {
        sendResultMessage(RecordConstants.HANDLER_WHAT_COMPRESS_FAILURE, "canceled")
        sendMessage(RecordConstants.HANDLER_WHAT_DISMISS_PROGRESS_DIALOG, -1)
    }

    override fun onError(message: String) {
        sendResultMessage(RecordConstants.HANDLER_WHAT_COMPRESS_FAILURE, message)
        sendMessage(RecordConstants.HANDLER_WHAT_DISMISS_PROGRESS_DIALOG, -1)
        dispose()
    }

    /**
     * A negative progress means no payload, which is how the dismiss calls pass -1; values of 0
     * and above go under KEY_PROGRESS.
     */
    private fun sendMessage(what: Int, progress: Int) {
        try {
            val message = handler.obtainMessage(what)
            if (progress >= 0) {
                val data = Bundle()
                data.putInt(RecordConstants.KEY_PROGRESS, progress)
                message.data = data
            }
            clientMessenger.send(message)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Puts data under KEY_DATA: the file path on success, "canceled" or the error text on failure.
     */
    private fun sendResultMessage(what: Int, data: String) {
        try {
            val message = handler.obtainMessage(what)
            val bundle = Bundle()
            bundle.putString(RecordConstants.KEY_DATA, data)
            message.data = bundle
            clientMessenger.send(message)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

}
