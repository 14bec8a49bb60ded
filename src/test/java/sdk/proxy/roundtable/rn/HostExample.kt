package sdk.proxy.roundtable.rn

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the SDK in the example host and runs the steps of -Drun, separated by ";":
 * `EVENT [json]` as the game calls it, `Module.method [json array]` as a script calls a native
 * module, `scan {json}` for the QR scanner and `service start|stop` for RecordScreenService.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val host = Host()
        System.getProperty("run").orEmpty().split(";").filter { it.isNotBlank() }.forEach { host.step(it) }
    }
}
