/*
 * Stand-in for the BGAQRCode decoder: decodes a picture file with zxing.
 */
package cn.bingoogolapple.qrcode.zxing

import com.google.zxing.BinaryBitmap
import com.google.zxing.client.j2se.BufferedImageLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.File
import javax.imageio.ImageIO

object QRCodeDecoder {

    /** The text of the QR code in the picture, or null when it holds none or can't be read. */
    @JvmStatic
    fun syncDecodeQRCode(picturePath: String): String? {
        return try {
            val image = ImageIO.read(File(picturePath)) ?: return null
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(BufferedImageLuminanceSource(image)))).text
        } catch (e: Exception) {
            null
        }
    }
}
