package com.dratetor.router.tool

import com.dratetor.router.component.ServiceComponent
import java.io.Closeable
import java.io.IOException

class IoToolComponent : ServiceComponent() {

    fun closeSilent(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
