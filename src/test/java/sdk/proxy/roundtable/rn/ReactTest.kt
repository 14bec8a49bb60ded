/*
 * Checks that the SDK's React Native host exposes the recording and COS native modules under their
 * script names, and that TencentCOSBridge uploads report back to JavaScript. Each test builds a
 * fresh Host, calls a module through host.step with a JSON argument array, and reads the newest
 * event the host recorded in host.js. An upload relies on an earlier deploy: the region passed to
 * deploy shows up in the stored path, and a later deploy replaces the earlier one.
 */
package sdk.proxy.roundtable.rn

import com.dratetor.react.component.RnRecordScreenModule
import com.dratetor.react.component.tencent.TencentCosModule
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.WritableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReactTest {
    private val host = Host()
    /**
     * Uploads land here, at region/bucket/key.
     */
    private val files = host.activity.filesDir

    /**
     * Takes the newest event sent to JavaScript and checks that it came from the "TencentCos"
     * emitter, whose name differs from the module's "TencentCOSBridge". Two calls with no step in
     * between read the same event.
     */
    private fun cosEvent(): WritableMap {
        val (name, data) = host.js.last()
        assertEquals("TencentCos", name)
        return data as WritableMap
    }

    @Test
    fun `the components' React packages reach the React Native host`() {
        // The context is already started once Host is built; a null here fails the test through
        // the !!.
        val reactContext = (ComponentHelper.getComponent<ReactHelperProtocol>().reactInstanceManager as ReactInstanceManager)
            .currentReactContext!!
        // Modules are looked up by the name scripts use, not by class name.
        assertTrue(reactContext.getNativeModule("RecordScreenModule") is RnRecordScreenModule)
        assertTrue(reactContext.getNativeModule("TencentCOSBridge") is TencentCosModule)
    }

    @Test
    fun `a COS upload stores the file, reports success and deletes the source when asked`() {
        val source = File(host.activity.cacheDir, "up.mp4").apply { writeText("clip") }
        // Arguments are region, id, key, token and two numbers; the last one works as an expiry,
        // since 9999999999 lets uploads through and 10 makes them fail.
        host.step("""TencentCOSBridge.deploy ["ap-guangzhou","id","key","token","0","9999999999"]""")
        host.step("""TencentCOSBridge.upload ["file://${source.path}","bucket-1","videos/up.mp4",true]""")
        assertEquals(mapOf("status" to "success", "filePath" to "file://${source.path}"), cosEvent())
        assertEquals("clip", File(files, "ap-guangzhou/bucket-1/videos/up.mp4").readText())
        assertFalse(source.exists())
    }

    @Test
    fun `a missing file and expired credentials reach JavaScript as errors`() {
        host.step("""TencentCOSBridge.deploy ["ap-guangzhou","id","key","token","0","9999999999"]""")
        host.step("""TencentCOSBridge.upload ["file:///no/such.mp4","bucket-1","a.mp4",false]""")
        assertEquals("error", cosEvent()["status"])
        assertTrue(cosEvent()["message"].toString().contains("/no/such.mp4"))
        val source = File(host.activity.cacheDir, "late.mp4").apply { writeText("clip") }
        // This deploy replaces the earlier one, so the next upload sees the short expiry.
        host.step("""TencentCOSBridge.deploy ["ap-guangzhou","id","key","token","0","10"]""")
        host.step("""TencentCOSBridge.upload ["file://${source.path}","bucket-1","late.mp4",true]""")
        assertEquals("error", cosEvent()["status"])
        // The source survives despite the delete flag, because deletion follows only a successful
        // upload.
        assertTrue(source.exists())
    }
}
