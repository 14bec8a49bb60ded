/*
 * Runs the QR scanner through host.step("scan {json}") and checks the results collected in
 * host.scanner. A result is recorded as "result <text>", a failure as "failure <flag> <message>",
 * where the flag is true only for the user cancel in these tests. Pictures are encoded with ZXing
 * on the JVM and passed as "image" together with isShowPhoto. Camera refusals are tested with and
 * without a permission rationale, because each takes a different path.
 */
package sdk.proxy.roundtable.rn

import android.Manifest
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.j2se.MatrixToImageWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.obbedex.component.scanner.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScannerTest {
    private val host = Host()

    @Test
    fun `a picked picture's QR code reaches the listener`() {
        val picture = File(host.activity.cacheDir, "qr.png")
        // Writes a 300x300 PNG that holds the QR text "hello-qr".
        MatrixToImageWriter.writeToPath(QRCodeWriter().encode("hello-qr", BarcodeFormat.QR_CODE, 300, 300), "PNG", picture.toPath())
        host.step("""scan {"isShowPhoto":true,"image":"${picture.path}"}""")
        assertEquals(listOf("result hello-qr"), host.scanner)
        // An all-blank matrix holds no code, so decoding fails.
        MatrixToImageWriter.writeToPath(BitMatrix(300), "PNG", picture.toPath())
        host.step("""scan {"isShowPhoto":true,"image":"${picture.path}"}""")
        assertEquals("failure false Decode QR Code Failed", host.scanner.last())
    }

    @Test
    fun `the title follows the language, the photo button shows only when asked, and back cancels`() {
        // "tw" selects the Traditional Chinese title; without isShowPhoto the photo button stays
        // hidden.
        host.step("""scan {"language":"tw"}""")
        val scanner = host.scannerActivity!!
        assertEquals("掃一掃", scanner.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.GONE, scanner.findViewById<View>(R.id.iv_photo).visibility)
        // The only recorded result is a user cancel.
        assertEquals(listOf("failure true User Canceled"), host.scanner)
    }

    @Test
    fun `a refused camera fails the scan, with a toast when only the settings can grant it`() {
        // Without a rationale the camera can only be granted in the settings, so the failure
        // message ends in "Need Rational" and a toast points to the settings.
        host.step("scan {} deny")
        assertEquals("failure false request permission Failed Need Rational", host.scanner.last())
        assertEquals("请在设置中开启相机权限", ShadowToast.getTextOfLatestToast())
        // Once a rationale may be shown, a refusal fails with the plain message instead.
        shadowOf(host.activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        host.step("scan {} deny")
        assertEquals("failure false request permission Failed", host.scanner.last())
    }
}
