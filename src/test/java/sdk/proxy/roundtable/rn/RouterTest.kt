/*
 * Checks the component registry and event dispatch that start when a Host is built. Components are
 * found through ComponentHelper by type, title or group, and game events go through host.step or
 * straight to ServiceLoader.eventHandler. One component failing does not stop the others from
 * starting. Battery levels are fed in as sticky broadcasts, and each answer is checked against the
 * level and scale that were sent.
 */
package sdk.proxy.roundtable.rn

import android.content.Intent
import android.os.BatteryManager
import com.dratetor.react.component.battery.kt.BatteryComponent
import com.dratetor.react.component.tencent.TencentCOSComponent
import com.dratetor.react.component.tencent.TencentCosModule
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.service.ServiceLoader
import com.facebook.react.ReactInstanceManager
import com.jalvivel.foundation.tools.BaseSdkTools
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RouterTest {

    @Test
    fun `start registers every component, finds them by type, title and group, and injects the COS module`() {
        // Building the Host alone starts the SDK and registers the components.
        Host()
        assertNotNull(ComponentHelper.getComponent<BatteryComponent>())
        assertTrue(ComponentHelper.getComponentByTitle("TencentCOSComponent") is TencentCOSComponent)
        val tools = ComponentHelper.getComponentByGroup("TOOL")
        // Four components carry the group "TOOL".
        assertEquals(4, tools.size)
        // A repeated group lookup returns the same list instance, not a new one.
        assertSame(tools, ComponentHelper.getComponentByGroup("TOOL"))
        val rn = ComponentHelper.getComponent<ReactHelperProtocol>()
        val module = (rn.reactInstanceManager as ReactInstanceManager).currentReactContext!!
            .getNativeModule("TencentCOSBridge") as TencentCosModule
        // The COS module holds the same ReactHelperProtocol component that the registry returns.
        assertSame(rn, module.reactHelperProtocol)
    }

    @Test
    fun `a component failing in onCreate does not stop the others`() {
        // Without external storage the recording tool's init throws; it is registered first.
        val host = Host(externalStorage = false)
        // The battery component still answers and the React Native SDK reports running, although
        // an earlier component failed.
        assertEquals("80", host.step("getBatteryLevel"))
        assertTrue(BaseSdkTools.getInstance().isRNSdkRunning())
    }

    @Test
    fun `events take their params as JSON text or a map, and an unknown one gives a toast and an empty string`() {
        val host = Host()
        val video = host.activity.cacheDir.resolve("a.mp4").apply { writeText("a") }
        host.step("""doSaveScreenRecFileToAlbum {"screenRecFilePath":"${video.path}"}""")
        assertTrue(host.lastUnity("doSaveScreenRecFileToAlbum").getBooleanValue("success"))
        val other = host.activity.cacheDir.resolve("b.mp4").apply { writeText("b") }
        ServiceLoader.eventHandler("doSaveScreenRecFileToAlbum", mapOf("screenRecFilePath" to other.path))
        assertTrue(!other.exists())
        // An unregistered event returns an empty string and shows the "操作失败" toast.
        assertEquals("", host.step("noSuchEvent"))
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `battery level is the broadcast's percent, rounded down`() {
        val host = Host()
        val app = RuntimeEnvironment.getApplication()
        // Sends a sticky ACTION_BATTERY_CHANGED broadcast with the given level and scale, then
        // settles the host so its listener has taken in the broadcast before the query.
        fun battery(level: Int, scale: Int) {
            app.sendStickyBroadcast(
                Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
            )
            host.settle()
        }
        // 37 of 50 gives 74 percent.
        battery(37, 50)
        assertEquals("74", host.step("getBatteryLevel"))
        // 2 of 3 is 66.67 percent, reported as 66 because the value is rounded down.
        battery(2, 3)
        assertEquals("66", host.step("getBatteryLevel"))
    }
}
