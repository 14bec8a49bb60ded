/*
 * Stand-in for the BGAQRCode zxing scanner view (see QRCodeView).
 */
package cn.bingoogolapple.qrcode.zxing

import android.content.Context
import android.util.AttributeSet
import cn.bingoogolapple.qrcode.core.QRCodeView

class ZXingView(context: Context, attrs: AttributeSet?) : QRCodeView(context, attrs)
