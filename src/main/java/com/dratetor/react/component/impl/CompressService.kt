/*
 * Bound service that compresses a file for a client over Messenger IPC: onBind reads the path, bit
 * rate and scale and returns this service's binder. The client then sends a connect message
 * holding its reply Messenger, and the handler stores it, asks the client to show a progress
 * dialog and starts CompressTool.compress. onBind must run first, since the handler reads the
 * fields it sets.
 */
package com.dratetor.react.component.impl

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.os.RemoteException

class CompressService : Service() {

    private lateinit var filePath: String

    private lateinit var compressBitRate: String

    private lateinit var compressScale: String

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the service.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                RecordConstants.HANDLER_WHAT_BUILD_MESSENGER_CONNECT -> {
                    clientMessenger = msg.replyTo
                    showProgressDialog()
                    CompressTool.compress(filePath, compressBitRate, compressScale, clientMessenger)
                }
            }
        }
    }

    private val messenger = Messenger(handler)

    /**
     * Set only by the connect message; using it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clientMessenger: Messenger

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // START_NOT_STICKY means the system does not restart the service after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        // Each !! throws if the extra is missing, so the bind fails.
        filePath = intent.getStringExtra("filePath")!!
        compressBitRate = intent.getStringExtra("compressBitRate")!!
        // The scale is read under the key "compressScare", so callers must use that exact key.
        compressScale = intent.getStringExtra("compressScare")!!
        return messenger.binder
    }

    private fun showProgressDialog() {
        try {
            // The handler only supplies a pooled Message; it is delivered to the client's handler,
            // which shows the dialog using this process id.
            val message = handler.obtainMessage(RecordConstants.HANDLER_WHAT_CREATE_PROGRESS_DIALOG)
            val data = Bundle()
            data.putInt(RecordConstants.KEY_PID, Process.myPid())
            message.data = data
            clientMessenger.send(message)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

}
