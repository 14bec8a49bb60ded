/*
 * Runs an FFmpeg re-encode of a recorded video through a separately bound service and reports the
 * result to Unity through ToolHelper's game proxy. startCompress stores the context and binds
 * CompressService with the file path, bit rate and scale. Once the service connects, a Messenger
 * over the main-thread handler is sent as replyTo, so the other side can post dialog, progress,
 * success, failure and dismiss messages back. compress parses the source's media info, picks a
 * target size and bit rate, builds the command and hands the outcome to CompressSubscriber. The
 * context, binding flag, service Messenger and service pid are shared singleton state, so
 * startCompress must run before any message that opens the dialog.
 */
package com.dratetor.react.component.impl

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.os.RemoteException
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import java.util.HashMap
import kotlin.math.min

object CompressTool {
    /**
     * Set when the service connects and cleared on disconnect or dismiss; it is the channel that
     * carries the replyTo handshake.
     */
    private var serviceMessenger: Messenger? = null
    /**
     * Stays true from the bind call until an unbind attempt, so the dismiss and disconnect paths
     * each try to unbind at most once.
     */
    var isBindService = false
    var mContext: Context? = null

    /**
     * Pid reported with the create-dialog message; -1 means none has arrived, and then no process
     * is killed on dismiss.
     */
    private var compressServicePid = -1

    /**
     * Bound to the main looper, so dialog work runs on the UI thread whichever thread sends the
     * message.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        var progressDialog: ProgressDialog? = null //压缩进度对话框

        override fun handleMessage(msg: Message) {
            if (msg.what == RecordConstants.HANDLER_WHAT_CREATE_PROGRESS_DIALOG) {
                // The pid is kept so the dismiss branch can kill that process once compression
                // ends.
                compressServicePid = msg.data.getInt(RecordConstants.KEY_PID)
                // Uses the context stored by startCompress; a dialog message arriving before that
                // call would find mContext null.
                progressDialog = ProgressDialog(mContext)
                progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                progressDialog?.setProgressNumberFormat("")
                progressDialog?.setMessage("正在压缩中，请稍等...")
                progressDialog?.setCancelable(false) //点击返回键或者点击外部，对话框不会消失
                progressDialog?.setCanceledOnTouchOutside(false)
                progressDialog?.setMax(100)
                progressDialog?.show()
            } else if (msg.what == RecordConstants.HANDLER_WHAT_UPDATE_PROGRESS && progressDialog != null) {
                val progress = msg.data.getInt(RecordConstants.KEY_PROGRESS)
                progressDialog?.progress = progress
            } else if (msg.what == RecordConstants.HANDLER_WHAT_COMPRESS_SUCCESS) {
                val originFilePath = msg.data.getString(RecordConstants.KEY_DATA)
                // The compressed path is derived by the same rule createZipCmds used for the
                // FFmpeg output, so for /x/v.mp4 it reads /x/v_ziped.mp4.
                val videoInfo: VideoInfo = createVideoInfo(originFilePath!!, createZipFileName(originFilePath))

                ToolHelper.gameProxyTool()!!.callUnity(
                    ToolHelper.gameProxyTool()!!.createEventWithSuccess(
                        "doScreenRecCompresss",
                        JSON.toJSON(videoInfo),
                        ""
                    ).toString()
                )
            } else if (msg.what == RecordConstants.HANDLER_WHAT_COMPRESS_FAILURE) {
                val errorMessage = msg.data.getString(RecordConstants.KEY_DATA)
                ToolHelper.gameProxyTool()!!.callUnity(
                    ToolHelper.gameProxyTool()!!.createEventWithFail(
                        "doScreenRecCompresss",
                        errorMessage!!
                    ).toString()
                )
            } else if (msg.what == RecordConstants.HANDLER_WHAT_DISMISS_PROGRESS_DIALOG && progressDialog != null) {
                // Unbinding and killing the service process happen only in this branch, so they
                // run only while a dialog is showing; the stored pid is not reset afterwards.
                progressDialog!!.cancel()
                progressDialog = null
                if (isBindService) {
                    try {
                        mContext!!.unbindService(mMessengerServiceConnection)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    isBindService = false
                }
                if (compressServicePid != -1) {
                    Process.killProcess(compressServicePid)
                }
                serviceMessenger = null
            }
        }
    }

    /**
     * 开启异步压缩
     */
    fun startCompress(
        context: Context,
        filePath: String?,
        compressBitRate: String?,
        compressScale: String?
    ) {
        mContext = context
        // The three extras carry the strings the compression later needs; nothing is parsed or
        // checked here.
        val intent = Intent(context, CompressService::class.java)
        intent.putExtra("filePath", filePath)
        intent.putExtra("compressBitRate", compressBitRate)
        intent.putExtra("compressScare", compressScale)
        context.bindService(intent, mMessengerServiceConnection, Context.BIND_AUTO_CREATE)
        // Set right after the bind call whatever it returns, so the dismiss and disconnect paths
        // will attempt the unbind.
        isBindService = true
    }

    private val mMessengerServiceConnection: ServiceConnection =
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                try {
                    // The binder is wrapped for sending, and the message carries a Messenger over
                    // the main-thread handler so every reply lands in handleMessage.
                    serviceMessenger = Messenger(service)
                    val msg = Message()
                    msg.replyTo = Messenger(handler)
                    msg.what = RecordConstants.HANDLER_WHAT_BUILD_MESSENGER_CONNECT
                    serviceMessenger!!.send(msg)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }

            // On an unexpected drop the binding is released, the dismiss message clears the dialog
            // and the process, and Unity gets a failure event; isBindService is cleared first so
            // the dismiss branch does not unbind a second time.
            override fun onServiceDisconnected(name: ComponentName) {
                Debugger.info("onServiceDisconnected")
                //结束压缩服务，杀死进程
                try {
                    mContext?.unbindService(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                isBindService = false
                serviceMessenger = null
                handler.sendMessage(handler.obtainMessage(RecordConstants.HANDLER_WHAT_DISMISS_PROGRESS_DIALOG))
                //通知压缩失败
                ToolHelper.gameProxyTool()!!.callUnity(
                    ToolHelper.gameProxyTool()!!.createEventWithFail(
                        "doScreenRecCompresss",
                        "compress failure"
                    ).toString()
                )
            }
        }

    /**
     * 异步压缩
     */
    fun compress(
        filePath: String,
        compressBitRate: String,
        compressScale: String,
        messenger: Messenger
    ) {
        try {
            // Below API 24 no command is built and the failure path is taken at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Debugger.info("Android 7.0以下的系统不支持压缩，直接返回原视频")
                CompressSubscriber(filePath, messenger, handler).onError("compress failure")
                return
            }

            if (!File(filePath).exists()) {
                CompressSubscriber(filePath, messenger, handler).onError("file not exists")
                return
            }

            //解析媒体头信息
            val mediaInfoKVs: Map<String, String?> = parseMediaInfo(filePath)
            // A missing key throws, and so does a non-numeric value. The outer catch reports a
            // failure and no command is run.
            val videoWidth: Int = mediaInfoKVs[RecordConstants.VIDEOSTREAM_CODECPAR_WIDTH]!!.toInt()
            val videoHeight: Int = mediaInfoKVs[RecordConstants.VIDEOSTREAM_CODECPAR_HEIGHT]!!.toInt()
            // A non-integer scale is caught below, and so is a zero scale, which throws on
            // division. In both cases nothing is started and the failure is reported.
            val compressScaleInt: Int = compressScale.toInt()
            var extraOptions: Array<String>? = null
            // Taking MIN_SIZE as 540, a 1920x1080 source with scale 1 gets scale=960:540 from
            // createScaleSize, and scale 2 gets 480:270. A source whose shorter side is at most
            // MIN_SIZE is resized only when a non-default scale is given.
            if (min(videoWidth, videoHeight) > RecordConstants.MIN_SIZE) { //长或宽任意一个大于540，将视频长或宽选最长做基准，将另一边压缩为540
                // 调整分辨率
                extraOptions = arrayOf("-vf", createScaleSize(videoWidth, videoHeight, compressScaleInt))
            } else if (compressScale != RecordConstants.DEFAULT_COMPRESS_SCALE) {
                // Each side is divided and rounded down to even: 480x360 at scale 3 gives 160:120,
                // and 500x375 at scale 2 gives 250:186. Without either branch extraOptions stays
                // null and the original size is kept.
                extraOptions = arrayOf(
                    "-vf",
                    String.format(
                        "scale=%d:%d",
                        createEvenNumberSize(videoWidth / compressScaleInt),
                        createEvenNumberSize(videoHeight / compressScaleInt)
                    )
                )
            }

            var videoBitRate = compressBitRate
            //如果视频本身码率比设定的压缩比率小，则使用原码率
            val bitRate = mediaInfoKVs[RecordConstants.VIDEOSTREAM_CODECPAR_BIT_RATE]
            if (!TextUtils.isEmpty(bitRate)) {
                //去掉kbps单位及首尾空白
                val bitRateDouble: Double = bitRate!!.replace("kbps", "").trim { it <= ' ' }.toDouble()
                // A non-numeric compressBitRate throws here and ends in the outer catch.
                if (bitRateDouble < compressBitRate.toDouble()) {
                    videoBitRate = bitRateDouble.toInt().toString()
                }
            }

            val command = createZipCmds(filePath, videoBitRate, compressScale, extraOptions)
            Debugger.info(command.contentToString())

            // The subscriber receives FFmpeg's progress, completion and errors and relays them
            // through the given Messenger and handler.
            RxFFmpegInvoke.getInstance().runCommandRxJava(command)
                .subscribe(CompressSubscriber(filePath, messenger, handler))
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception above, parse errors included, reaches the caller only as this generic
            // failure text.
            CompressSubscriber(filePath, messenger, handler).onError("compress failure")
        }
    }

    /**
     * 拼接压缩执行的命令
     */
    private fun createZipCmds(
        filePath: String,
        bitRate: String,
        compressScale: String,
        extraOptions: Array<String>?
    ): Array<String?> {
        // Builds: -i input, -b rate with a k suffix, -r 30, -vcodec libx264, -preset superfast,
        // any -vf filter, then the output path last. A rate of "800" becomes "800k".
        val commandList = RxFFmpegCommandList()
        commandList.append("-i")
        commandList.append(filePath)

        commandList.append("-b")
        commandList.append(bitRate + "k")

        commandList.append("-r")
        commandList.append("30")

        commandList.append("-vcodec")
        commandList.append("libx264")

        commandList.append("-preset")
        commandList.append("superfast")

        if (extraOptions != null) {
            for (option in extraOptions) {
                commandList.append(option)
            }
        }

        // The output sits beside the input, with _ziped placed before the extension.
        val zipFileName = createZipFileName(filePath)
        commandList.append(zipFileName)
        return commandList.build()
    }

    /**
     * 计算压缩后的视频文件路径
     */
    private fun createZipFileName(originFilePath: String): String {
        // Splits at the last dot; a path with no dot gives -1, and substring then throws.
        val lastIndex = originFilePath.lastIndexOf(".")
        val preStr = originFilePath.substring(0, lastIndex)
        val postFix = originFilePath.substring(lastIndex)
        return "${preStr}_ziped${postFix}"
    }

    /**
     * 等比缩放
     * 长或宽任意一个大于540，将视频长或宽选最长做基准，将另一边压缩为540
     */
    private fun createScaleSize(videoWidth: Int, videoHeight: Int, compressScale: Int): String {
        // A square video takes the else branch, and both sides come out at 540/compressScale. The
        // long side is truncated to Int before it is divided.
        return if (videoWidth > videoHeight) {
            "scale=${
                createEvenNumberSize(
                    (RecordConstants.MIN_SIZE * videoWidth * 1.0 / videoHeight).toInt() / compressScale
                )
            }:${createEvenNumberSize(RecordConstants.MIN_SIZE / compressScale)}"
        } else {
            "scale=${createEvenNumberSize(RecordConstants.MIN_SIZE / compressScale)}:${
                createEvenNumberSize(
                        (RecordConstants.MIN_SIZE * videoHeight * 1.0 / videoWidth).toInt() / compressScale
                )
            }"
        }
    }

    /**
     * 获取原始视频和压缩后视频信息
     */
    private fun createVideoInfo(originFilePath: String, compressFilePath: String): VideoInfo {
        val videoInfo = VideoInfo()
        try {
            videoInfo.compressVideoPath = compressFilePath
            // Byte count divided by 1024*1024 and shown with two decimals, so 5242880 bytes gives
            // 5.00; a null fileTool gives 0.00.
            val originVideoSize = String.format(
                "%.2f", (ToolHelper.fileTool()?.getFileSize(originFilePath) ?: 0L) / 1024f / 1024f
            )
            videoInfo.originalVideoSize = originVideoSize

            val compressVideoSize = String.format(
                "%.2f",
                (ToolHelper.fileTool()?.getFileSize(compressFilePath) ?: 0L) / 1024f / 1024f
            )
            videoInfo.compressVideoSize = compressVideoSize

            // The duration is in milliseconds and truncated to whole seconds, so 65432 becomes 65.
            // A failure here leaves videoTime unset but keeps the sizes already filled in.
            val d = getVideoDuration(compressFilePath).toDouble()
            videoInfo.videoTime = (d / 1000).toInt().toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return videoInfo
    }

    /**
     * 获取视频持续时间
     */
    private fun getVideoDuration(filePath: String): String {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(filePath)
            // A missing duration makes the !! throw; release still runs in finally, and
            // createVideoInfo catches the exception.
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
        } finally {
            retriever.release()
        }
    }

    /**
     * 解析媒体头信息
     */
    private fun parseMediaInfo(compressFilePath: String): Map<String, String?> {
        val mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(compressFilePath)
        Debugger.info("mediaInfo: $mediaInfo")
        //获取媒体参数
        val mediaInfoKeyValues = mediaInfo.split(";")
        val mediaInfoKVs: MutableMap<String, String?> = HashMap(100)
        //使用公共方法切割出每项属性值
        for (mediaInfoKeyValue in mediaInfoKeyValues) {
            // Only parts 0 and 1 are read, so text after a second "=" is dropped; an entry with no
            // "=" is skipped, and a repeated key keeps its last value.
            val mediaInfoKV = mediaInfoKeyValue.split("=")
            if (mediaInfoKV.size < 2) {
                continue
            }
            val videoInfoKey = mediaInfoKV[0]
            val videoInfoValue = mediaInfoKV[1]
            mediaInfoKVs[videoInfoKey] = videoInfoValue
        }
        return mediaInfoKVs
    }

    /**
     * 把数字向下取整为偶数
     *
     * @param size 传入的宽或高
     * @return 转换后的宽或高
     */
    fun createEvenNumberSize(size: Int): Int {
        // Integer division truncates toward zero: 271 gives 270, 540 stays 540, and -3 gives -2.
        return size / 2 * 2
    }

}
