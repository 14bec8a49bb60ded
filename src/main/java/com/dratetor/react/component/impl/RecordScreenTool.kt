/*
 * Records the device screen into an MP4 file and reports each outcome to Unity as a JSON event
 * built by ToolHelper.gameProxyTool(). init must run first with an activity: it loads the saved
 * recording size, measures the screen, prepares the external media directory, trims it and loads
 * the recording config. startRecord opens the system capture-permission screen, and the host
 * activity must forward its result to onActivityResult, which runs setUpThenStart on a background
 * thread to build the MediaRecorder, mirror the screen into its surface and start it. stopRecord
 * tears down the recorder, display and projection and reports the file path and elapsed time, and
 * every method shares the singleton's mutable fields.
 */
package com.dratetor.react.component.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.WindowManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import com.facebook.react.ReactInstanceManager
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

import java.io.File

class RecordScreenTool {

    companion object {
        fun getInstance(): RecordScreenTool {
            return SingletonHolder.instance
        }

        /**
         * cleanScreenRec clears the whole directory once the summed length of its direct entries
         * exceeds 500 MiB.
         */
        const val MAX_DIR_SIZE = 500 * 1024 * 1024L

        /**
         * onActivityResult ignores any result that does not carry this request code.
         */
        const val REQUEST_RECORD_CODE = 129
        /**
         * Stores the recording size as a "WxH" string, and the default "-1x-1" means the size has
         * not been computed yet.
         */
        const val SIZE_KEY = "record_screen_size"
    }


    /**
     * Resolved once when the singleton is built; the !! throws if no component is registered under
     * that name or it has another type.
     */
    private val reactHelperProtocol: ReactHelperProtocol = (ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol)!!

    /**
     * Only init sets this, and later calls use !!, so they throw if init was skipped.
     */
    private var activity: Activity? = null
    // 一系列的屏幕宽高
    private var width: Int = 0
    /**
     * May be replaced by computed defaults and swapped to landscape order in setUpMediaRecorder;
     * the swapped values stay in these fields for later recordings.
     */
    private var height:Int = 0
    /**
     * 横竖屏
     */
    private var isLandscape:Boolean = false
    /**
     *  屏幕尺寸
     */
    private var rawSize: Size? = null
    /**
     *  是否正在录屏
     */
    private var isRecording = false

    /**
     * The three objects live from a successful start until stopRecord, which treats any null among
     * them as "not recording".
     */
    private var mMediaProjection: MediaProjection? = null
    private var mMediaRecorder: MediaRecorder? = null
    private var mVirtualDisplay: VirtualDisplay? = null
    // 录屏结束保存的媒体文件路径。
    private var mRecordFilePath: String? = null


    /**
     * Holds both the recordings and the "con" config file.
     */
    private var baseDir:File? = null
    // 录屏配置
    private var recordConfig:RecordConfig? = null
    // 开始录屏时的时间 用来统计视频时长
    private var startTime:Long = 0

    /**
     * The cast throws if the protocol returns something other than a ReactInstanceManager.
     */
    private val reactInstanceManager: ReactInstanceManager
        get() = reactHelperProtocol.reactInstanceManager as ReactInstanceManager

    fun isRecording(): Boolean {
        return isRecording
    }


    /**
     * 全局初始化
     */
    fun init(activity: Activity) {
        // Below Lollipop the fields stay unset, so later calls that use !! would throw.
        if (!isSupportRecord()) {
            return
        }
        this.activity = activity

        // With nothing saved, "-1x-1" parses to width = height = -1, which setUpMediaRecorder
        // treats as "compute from the screen".
        val size = Size.parseSize(ToolHelper.spTool()!!.getString(SIZE_KEY, "-1x-1"))

        width = size.width
        height = size.height
        // Taken in portrait order, with the shorter side as width.
        rawSize = getRawSize()
        // Orientation is read only here, so a later rotation does not change the recording size.
        isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        baseDir = activity.externalMediaDirs[0]
        baseDir?.mkdirs()
        // Also sends a doCleanScreenRec event to Unity on every init.
        cleanScreenRec()
        // Must come after cleanScreenRec, because a directory wipe deletes "con" and readConfig
        // then writes it again.
        readConfig()
    }


    /**
     * 读取配置文件
     */
    private fun readConfig(){
        // An existing file's JSON is applied onto a default instance, and a missing file is
        // created from the defaults.
        val config = File(baseDir,"con")

        var temp: RecordConfig = RecordConfig()

        if (config.exists()) {
            val json = FileUtils.readFileContent(config)
            temp.parseObject(json)
        } else {
            FileUtils.writeFile(config, JSON.toJSONString(temp))
        }

        // Only configs not marked custom get setBitRate(activity) applied after loading.
        if (!temp.isCustom) {
            temp.setBitRate(activity)
        }

        recordConfig = temp
    }


    /**
     * 开始录屏
     */
    fun startRecord() {

        if (!isSupportRecord()) {
            return
        }

        val mediaProjectionManager: MediaProjectionManager = activity!!.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val captureIntent: Intent = mediaProjectionManager.createScreenCaptureIntent()
        // If no activity can handle the capture intent, the failure is reported to Unity and no
        // request is made.
        if (activity!!.packageManager.resolveActivity(captureIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {

            // The result arrives in the activity's own onActivityResult, which must pass it on to
            // this class.
            activity!!.startActivityForResult(captureIntent, REQUEST_RECORD_CODE)

        } else {
            recordFailure("当前系统无法启动录屏")
        }

    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_RECORD_CODE) {
            return
        }

        // A denied permission is reported as a doStartScreenRec failure.
        if (resultCode == Activity.RESULT_OK) {
            setUpThenStart(resultCode, data)
        } else {
            recordFailure("请授权来启动录屏")
        }

    }

     fun setUpThenStart(resultCode: Int, data: Intent?) {
        // All of the setup below, including the Unity callbacks, runs on the BACKGROUND thread
        // token.
        ThreadExecutors.run(object: ExecRunnable {
            override fun execute() {

                val mediaProjectionManager: MediaProjectionManager = activity!!.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                // Each recording gets a new file named by the current epoch milliseconds, for
                // example "<millis>.mp4" in baseDir.
                mRecordFilePath = baseDir!!.absolutePath + File.separator + System.currentTimeMillis() + ".mp4"
                Debugger.info("mRecordFilePath = $mRecordFilePath")
                mMediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data)

                // mMediaRecorder is assigned only when setup succeeds, so only the projection
                // needs undoing here.
                if (!setUpMediaRecorder()) {
                    mMediaProjection?.stop()
                    mMediaProjection = null
                    var errorMsg = ToolHelper.gameProxyTool()!!.createEventWithFail("doStartScreenRec",
                            "参数配置失败").toString()
                    ToolHelper.gameProxyTool()!!.callUnity(errorMsg)
                    return
                }

                try {
                    // The display needs the prepared recorder's surface, so it is created after
                    // setup and before start.
                    createVirtualDisplay()
                    // React-Native 运行时隐藏 dock
                    if (BaseSdkTools.getInstance().isRNSdkRunning()) {
                        RnHelper.emitEvent(reactInstanceManager, "sdk_hideDock","")
                    }

                    mMediaRecorder?.start()

                    // stopRecord subtracts this to report the duration in milliseconds.
                    startTime = SystemClock.elapsedRealtime()

                    isRecording = true
                    val resultMsg = ToolHelper.gameProxyTool()!!.createEventWithSuccess("doStartScreenRec", "").toString()
                    ToolHelper.gameProxyTool()!!.callUnity(resultMsg)


                } catch (e: Exception) {
                    e.printStackTrace()
                    var errorMsg = ToolHelper.gameProxyTool()!!.createEventWithFail("doStartScreenRec",
                            "录屏启动失败，请不要同时开启手机录屏").toString()
                    ToolHelper.gameProxyTool()!!.callUnity(errorMsg)
                    mMediaRecorder?.release()
                    mMediaRecorder = null
                    mVirtualDisplay?.release()
                    mVirtualDisplay = null
                    mMediaProjection?.stop()
                    mMediaProjection = null

                    // React-Native 运行时重新显示 dock
                    if (BaseSdkTools.getInstance().isRNSdkRunning()) {
                        RnHelper.emitEvent(reactInstanceManager, "sdk_showDock","")
                    }
                }
            }
        }, ThreadToken.BACKGROUND)

    }

    /**
     * 配置 MediaRecorder
     */
    private fun setUpMediaRecorder(): Boolean {
        var result = true
        var recorder: MediaRecorder? = null
        try {

            // Source and format are set before frame rate, size, bit rate and encoder, and prepare
            // comes last, as MediaRecorder requires.
            recorder = MediaRecorder()
            recorder.setVideoSource(recordConfig!!.videoSource)
            recorder.setOutputFile(mRecordFilePath)
            recorder.setOutputFormat(recordConfig!!.outputFormat)
            recorder.setVideoFrameRate(recordConfig!!.videoFrameRate)

            if (width == -1 || height == -1) {

                // -1 表示默认
                width = RecordConstants.DEFAULT_WIDTH
                // Keeps the screen's aspect ratio and rounds down to a multiple of 10; for example
                // a width of 720 on a 1080x2376 screen gives 1584, then 1580.
                height = (1.0 * width * rawSize!!.height / rawSize!!.width).toInt()
                height -= height % 10

                // Saving the computed size makes later inits load it instead of recomputing.
                ToolHelper.spTool()!!.setString(SIZE_KEY, "${width}x$height")
            }

            // The portrait pair is swapped in landscape, for example 720x1580 becomes 1580x720.
            if (isLandscape && width < height) {
                val temp = width
                width = height
                height = temp
            }

            Debugger.info("width = $width, height = $height")

            recorder.setVideoSize(width, height)
            recorder.setVideoEncodingBitRate(recordConfig!!.bitRate)
            recorder.setVideoEncoder(recordConfig!!.videoEncoder)
            recorder.prepare()
            mMediaRecorder = recorder


        } catch (e: Exception) {
            e.printStackTrace()
            // Any failing step releases the partly built recorder and leaves mMediaRecorder
            // unchanged.
            recorder?.release()
            result = false
        }

        return result
    }

    private fun createVirtualDisplay() {
        // Android 14 refuses to capture until a callback is registered.
        mMediaProjection!!.registerCallback(object : MediaProjection.Callback() {}, Handler(Looper.getMainLooper()))
        // Uses the same width and height as the recorder, and AUTO_MIRROR copies the default
        // display into the recorder's input surface.
        mVirtualDisplay = mMediaProjection!!.createVirtualDisplay("MainScreen", width, height, activity!!.resources.displayMetrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mMediaRecorder!!.surface, null, null)
    }



    /**
     *  停止录屏
     */
    fun stopRecord() {

        // Covers a recording that never started or was already stopped, and reports a
        // doStopScreenRec failure.
        if (mMediaRecorder == null || mVirtualDisplay == null || mMediaProjection == null) {
            var errorMsg = ToolHelper.gameProxyTool()!!.createEventWithFail("doStopScreenRec", "").toJSONString()
            ToolHelper.gameProxyTool()!!.callUnity(errorMsg)
            return
        }

        val time = SystemClock.elapsedRealtime() - startTime

        var success = false

        try {
            // MediaRecorder.stop throws when no valid data was recorded; handleError then resets
            // the saved size.
            mMediaRecorder!!.stop()
            mMediaRecorder!!.reset()
            success = true

        } catch (e: Exception) {
            e.printStackTrace()
            handleError()
        } finally {

            // Teardown runs whether or not stop succeeded, so every stop call ends the projection.
            mMediaRecorder!!.release()
            mMediaRecorder = null
            mVirtualDisplay!!.release()
            mVirtualDisplay = null
            mMediaProjection!!.stop()
            mMediaProjection = null
            isRecording = false
        }

        val result: JSONObject

        if (success) {
            val data = JSONObject()
            data["videoPath"] = mRecordFilePath
            // Sent as a string in milliseconds, measured from just after recorder start.
            data["videoDurition"] = time.toString()
            result = ToolHelper.gameProxyTool()!!.createEventWithSuccess("doStopScreenRec", data,"")
        } else {
            result = ToolHelper.gameProxyTool()!!.createEventWithFail("doStopScreenRec", "")
        }

        ToolHelper.gameProxyTool()?.callUnity(result.toJSONString())

        // 显示 dock
        if (BaseSdkTools.getInstance().isRNSdkRunning()) {
            // Shows the dock again after both success and failure.
            RnHelper.emitEvent(reactInstanceManager, "sdk_showDock","")
        }
    }

    private fun handleError() {
        // Both the fields and the saved preference get the fixed defaults, so later recordings use
        // them instead of a size computed from the screen.
        width = RecordConstants.DEFAULT_WIDTH
        height = RecordConstants.DEFAULT_HEIGHT

        ToolHelper.spTool()?.setString(SIZE_KEY, "${width}x$height")
    }

    /**
     * 读取视频时长
     */
    private fun getDuration(): Int {

        // Opens the recorded file and returns its length in milliseconds as MediaPlayer reports
        // it.
        val mediaPlayer: MediaPlayer = MediaPlayer.create(activity, Uri.fromFile(File(mRecordFilePath)))

        return mediaPlayer.duration

    }

    /**
     *  录屏时发生的错误
     */
    private fun recordFailure(msg: String) {
        // Every failure sent through here is reported under doStartScreenRec.
        val errorMsg = ToolHelper.gameProxyTool()!!.createEventWithFail("doStartScreenRec", msg)
        ToolHelper.gameProxyTool()?.callUnity(errorMsg.toJSONString())
    }

    /**
     *  清理录屏
     */
    fun cleanScreenRec() {
        if (!isSupportRecord()) {
            return
        }


        // A missing directory or an unreadable listing is treated as empty.
        val files = baseDir?.listFiles() ?: arrayOf()
        if (files.isEmpty()) {
            var resultMsg = ToolHelper.gameProxyTool()?.createEventWithSuccess("doCleanScreenRec", "")?.toJSONString()
            ToolHelper.gameProxyTool()?.callUnity(resultMsg!!)
            return
        }


        var totalFileSize = 0L

        for (file in files) {
            // Only direct entries are counted, and a subdirectory contributes its own length
            // rather than its contents.
            totalFileSize += file.length()
        }

        if (totalFileSize > MAX_DIR_SIZE) {
            // 超过上限时清空录屏目录
            ToolHelper.fileTool()?.deleteAllFilesOfDir(baseDir!!)
        }

        var resultMsg = ToolHelper.gameProxyTool()?.createEventWithSuccess("doCleanScreenRec", "")?.toJSONString()
        ToolHelper.gameProxyTool()?.callUnity(resultMsg!!)
    }



    /**
     * 获取屏幕尺寸
     */
    @Suppress("DEPRECATION")
    private fun getRawSize(): Size {

        val wm = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealSize includes the system bars, unlike the usable window size.
        val display = wm.defaultDisplay
        val displayPoint = Point()
        display.getRealSize(displayPoint)
        // From API 23 the display mode's physical size is compared as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val displayMode = display.mode
            var width = displayMode.physicalWidth
            var height = displayMode.physicalHeight
            // 物理尺寸方向与当前显示方向不一致时交换宽高
            if (!((displayPoint.x * 1.0 / displayPoint.y >= 1.0 && width * 1.0 / height >= 1.0)
                    || (displayPoint.y * 1.0 / displayPoint.x >= 1.0 && height * 1.0 / width >= 1.0))) {
                width = displayMode.physicalHeight
                height = displayMode.physicalWidth
            }
            // Each side takes the larger of the two measurements.
            displayPoint.x = Math.max(displayPoint.x, width)
            displayPoint.y = Math.max(displayPoint.y, height)
        }
        // Forces portrait order, so the example above returns 1080x2400.
        if (displayPoint.x > displayPoint.y){
            val temp = displayPoint.x
            displayPoint.x = displayPoint.y
            displayPoint.y = temp
        }

        return Size(displayPoint.x, displayPoint.y)
    }

    fun isSupportRecord(): Boolean {
        // MediaProjection is only available from API 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    private object SingletonHolder {
        /**
         * Built when getInstance first touches the holder.
         */
        val instance: RecordScreenTool = RecordScreenTool()
    }

}
