package sdk.proxy.roundtable.rn

import com.dratetor.react.component.impl.CompressTool
import io.microshow.rxffmpeg.RxFFmpegInvoke
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CompressTest {
    private val host = Host()

    /** A short test video made by ffmpeg. */
    private fun video(name: String, width: Int, height: Int, seconds: Int = 1): File {
        val file = File(host.activity.cacheDir, name)
        val ffmpeg = ProcessBuilder(
            "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=${width}x$height:rate=30",
            "-t", "$seconds", "-pix_fmt", "yuv420p", file.path
        ).inheritIO().start()
        assertEquals(0, ffmpeg.waitFor())
        return file
    }

    private fun compress(video: File, bitRate: String = "", scale: String = ""): List<String> {
        ShadowLog.clear()
        host.step("""doScreenRecCompresss {"screenRecFilePath":"${video.path}","compressBitRate":"$bitRate","compressScare":"$scale"}""")
        return ShadowLog.getLogsForTag("Debugger").map { it.msg }.first { it.startsWith("[-i") }.removeSurrounding("[", "]").split(", ")
    }

    @Test
    fun `compression sends the compressed video's path, sizes and duration to the game`() {
        val clip = video("clip.mp4", 1280, 720, seconds = 2)
        compress(clip, scale = "2")
        val info = host.lastUnity("doScreenRecCompresss").getJSONObject("data")
        val compressed = File(host.activity.cacheDir, "clip_ziped.mp4")
        assertEquals(compressed.path, info.getString("compressVideoPath"))
        assertEquals("2", info.getString("videoTime"))
        assertEquals(String.format("%.2f", clip.length() / 1024f / 1024f), info.getString("originalVideoSize"))
        val media = RxFFmpegInvoke.getInstance().getMediaInfo(compressed.path)
        assertTrue(media, media.startsWith("videostream_codecpar_width=480;videostream_codecpar_height=270"))
    }

    @Test
    fun `the short side is scaled to 540 over the scale, small videos only by the scale, and the lower bit rate wins`() {
        val portrait = video("portrait.mp4", 720, 1280)
        assertEquals("scale=540:960", compress(portrait).last { it.startsWith("scale=") })
        val small = video("small.mp4", 640, 360)
        val command = compress(small, bitRate = "100000", scale = "2")
        assertTrue(command.contains("scale=320:180"))
        val sourceKbps = RxFFmpegInvoke.getInstance().getMediaInfo(small.path).substringAfter("bit_rate=").substringBefore("kbps")
        assertEquals("${sourceKbps}k", command[command.indexOf("-b") + 1])
        val plain = compress(small, bitRate = "50")
        assertFalse(plain.contains("-vf"))
        assertEquals("50k", plain[plain.indexOf("-b") + 1])
    }

    @Test
    fun `a missing video or a zero scale fails before ffmpeg, closing the dialog and the service`() {
        for (video in listOf(File(host.activity.cacheDir, "missing.mp4"), video("zero.mp4", 320, 240))) {
            host.unity.clear()
            host.step("""doScreenRecCompresss {"screenRecFilePath":"${video.path}","compressScare":"0"}""")
            assertFalse(host.lastUnity("doScreenRecCompresss").getBooleanValue("success"))
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertFalse(CompressTool.isBindService)
        }
    }

    @Test
    fun `a failing ffmpeg run is reported to the game as a failure`() {
        val clip = video("fail.mp4", 320, 240)
        File(host.activity.cacheDir, "fail_ziped.mp4").mkdirs()
        compress(clip)
        val result = host.lastUnity("doScreenRecCompresss")
        assertFalse(result.getBooleanValue("success"))
        assertTrue(result.getString("msg").isNotEmpty())
    }
}
