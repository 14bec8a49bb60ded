/*
 * Stand-in for the BGAQRCode scan box: only its tip text is kept and shown.
 */
package cn.bingoogolapple.qrcode.core

import android.content.Context
import android.widget.TextView

class ScanBoxView(context: Context) : TextView(context) {

    fun setTipText(tipText: String) {
        text = tipText
    }
}
