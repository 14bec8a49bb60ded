/*
 * Drives screen recording through the game events (doStartScreenRec and the others) and
 * RecordScreenModule.init, reading each reply from host.lastUnity as a JSON object with success,
 * msg and data. The fixed 360x772dp screen determines the recording size stored in shared
 * preferences. Recordings and the config file "con" share the first external media directory, so
 * tests that write "con" before init change how the recorder starts. RecordConfig parsing, the
 * folder's size clean-up, album saving and RecordScreenService are tested directly.
 */
package sdk.proxy.roundtable.rn

import android.app.Service
import android.content.Context
import android.os.Environment
import com.alibaba.fastjson.JSON
import com.dratetor.react.component.impl.RecordConfig
import com.dratetor.react.component.impl.RecordScreenTool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h772dp")
class RecordScreenTest {
    private val host = Host()
    private val recordings: File = host.activity.externalMediaDirs[0]

    /**
     * Reads the boolean "success" of the newest reply to that event.
     */
    private fun succeeded(event: String) = host.lastUnity(event).getBooleanValue("success")

    /**
     * Reads a string field of the reply's "data" object; values such as "1" and "2000" come back
     * as text.
     */
    private fun data(event: String, key: String): String = host.lastUnity(event).getJSONObject("data").getString(key)

    @Test
    fun `the support query answers 1`() {
        host.step("doIsSupportScreenRec")
        assertEquals("1", data("doIsSupportScreenRec", "state"))
    }

    @Test
    fun `a granted recording starts, is reported as running, and stops with its path and duration`() {
        // A plain step grants the capture consent; the "deny" suffix in the refusal test refuses
        // it.
        host.step("doStartScreenRec")
        assertTrue(succeeded("doStartScreenRec"))
        // Starting also sends sdk_hideDock to JavaScript.
        assertEquals("sdk_hideDock", host.js.last().first)
        host.step("doIsOnScreenRec")
        assertEquals("1", data("doIsOnScreenRec", "onRecording"))
        // Waiting 2 makes the reported duration 2000, so videoDurition is in milliseconds; the key
        // is spelled as the reply spells it.
        host.step("wait 2")
        host.step("doStopScreenRec")
        assertTrue(data("doStopScreenRec", "videoPath").startsWith(recordings.path))
        assertEquals("2000", data("doStopScreenRec", "videoDurition"))
        host.step("doIsOnScreenRec")
        assertEquals("0", data("doIsOnScreenRec", "onRecording"))
        // 540 wide, the screen's 360x772 ratio gives 1158, rounded down to tens.
        assertEquals("540x1150", spSize())
    }

    @Test
    fun `a recorder that can't take the screen fails the start and lets the capture go`() {
        // With videoSource 1 in the config that init reads, the recorder cannot take the screen.
        File(recordings, "con").writeText("""{"videoSource":1}""")
        host.step("RecordScreenModule.init")
        host.step("doStartScreenRec")
        assertEquals("录屏启动失败，请不要同时开启手机录屏", host.lastUnity("doStartScreenRec").getString("msg"))
        // After the failed start the host holds no screen capture.
        assertEquals(0, host.capturing)
    }

    @Test
    @Config(qualifiers = "+land")
    fun `in landscape the stored portrait size is swapped`() {
        host.step("doStartScreenRec")
        assertTrue(ShadowLog.getLogsForTag("Debugger").any { it.msg == "width = 1150, height = 540" })
        assertEquals("540x1150", spSize())
        // Stops the recording that the start opened.
        host.step("doStopScreenRec")
    }

    @Test
    fun `a refused consent, a missing consent screen and a stop without recording fail`() {
        host.step("doStartScreenRec deny")
        assertEquals("请授权来启动录屏", host.lastUnity("doStartScreenRec").getString("msg"))
        // Without an activity for the consent intent, the start fails with its own message instead
        // of asking.
        shadowOf(host.activity.packageManager).removeActivity(host.consent)
        host.step("doStartScreenRec")
        assertEquals("当前系统无法启动录屏", host.lastUnity("doStartScreenRec").getString("msg"))
        // A stop with no recording running reports failure.
        host.step("doStopScreenRec")
        assertFalse(succeeded("doStopScreenRec"))
    }

    @Test
    fun `init writes the default config file when it is missing`() {
        val config = File(recordings, "con")
        // Deleting the file first forces init to write the defaults, with a bit rate of 35000000.
        config.delete()
        host.step("RecordScreenModule.init")
        assertEquals(35000000, JSON.parseObject(config.readText()).getIntValue("bitRate"))
    }

    @Test
    fun `config parsing resets missing fields, keeps all on malformed text, and the bit rate follows the device`() {
        val config = RecordConfig()
        config.parseObject("""{"bitRate":1000,"videoFrameRate":30,"isCustom":true}""")
        // Fields missing from the new text go back to their defaults: videoFrameRate returns to 60
        // and isCustom to false, while bitRate becomes 2000.
        config.parseObject("""{"bitRate":2000}""")
        assertEquals(60, config.videoFrameRate)
        assertFalse(config.isCustom)
        // Text that is not JSON leaves every value as it was.
        config.parseObject("not json")
        assertEquals(2000, config.bitRate)
        // setBitRate replaces the parsed value with one derived from the device, 6500000 in this
        // configuration.
        config.setBitRate(host.activity)
        assertEquals(6500000, config.bitRate)
    }

    @Test
    fun `clean-up empties the recordings folder only past 500 MiB`() {
        // Sizes big.mp4 so the folder totals exactly MAX_DIR_SIZE; the first clean-up leaves it,
        // which shows that reaching the limit is not enough.
        val total = RecordScreenTool.MAX_DIR_SIZE - recordings.listFiles()!!.sumOf { it.length() }
        val big = File(recordings, "big.mp4")
        // setLength gives the file its size without writing the bytes.
        RandomAccessFile(big, "rw").use { it.setLength(total) }
        host.step("doCleanScreenRec")
        assertTrue(big.exists())
        // One more byte puts the folder past the limit, so the clean-up deletes every file, "con"
        // included.
        File(recordings, "one.mp4").writeText("1")
        host.step("doCleanScreenRec")
        assertTrue(succeeded("doCleanScreenRec"))
        assertEquals(0, recordings.listFiles()!!.size)
    }

    @Test
    fun `saving to the album moves the file into DCIM under the app title`() {
        val video = File(recordings, "rec.mp4").apply { writeText("video") }
        // The same step runs twice; the second time the file has already moved, so the save fails.
        val step = """doSaveScreenRecFileToAlbum {"screenRecFilePath":"${video.path}"}"""
        host.step(step)
        assertTrue(succeeded("doSaveScreenRecFileToAlbum"))
        assertEquals("video", File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "RoundTable/rec.mp4").readText())
        assertFalse(video.exists())
        host.step(step)
        assertFalse(succeeded("doSaveScreenRecFileToAlbum"))
    }

    @Test
    fun `RecordScreenService records in the foreground until it is destroyed`() {
        // Killed, it must not come back without its capture consent.
        assertEquals(Service.START_NOT_STICKY, host.step("service start"))
        // The shadow exposes the service's foreground notification, with id 199, a channel named
        // after the package plus "_screenRecorder", and the notify_icon drawable.
        val service = shadowOf(host.recordService!!.get())
        assertEquals(199, service.lastForegroundNotificationId)
        val notification = service.lastForegroundNotification
        assertEquals("sdk.proxy.roundtable.rn_screenRecorder", notification.channelId)
        val icon = host.activity.resources.getIdentifier("notify_icon", "drawable", host.activity.packageName)
        assertEquals(icon, notification.smallIcon.resId)
        // Starting the service starts a recording and replies to doStartScreenRec; destroying it
        // stops the recording and replies to doStopScreenRec.
        assertTrue(succeeded("doStartScreenRec"))
        host.step("service stop")
        assertTrue(succeeded("doStopScreenRec"))
    }

    /**
     * The size is stored as "WIDTHxHEIGHT" text in the "sdk_tool" preferences.
     */
    private fun spSize() = host.activity.getSharedPreferences("sdk_tool", Context.MODE_PRIVATE)
        .getString(RecordScreenTool.SIZE_KEY, null)
}
