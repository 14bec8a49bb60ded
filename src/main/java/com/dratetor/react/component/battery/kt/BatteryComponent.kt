/*
 * Tracks the battery percentage: init registers a receiver for the battery-changed broadcast, each
 * broadcast recomputes a stored percentage, and getBatteryLevel returns the last stored value as
 * text.
 */
package com.dratetor.react.component.battery.kt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.utils.Params

class BatteryComponent : ServiceComponent() {

    private val batteryReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
            // Scales level to a 0–100 figure and rounds down, e.g. level 2 of scale 3 gives 66.67,
            // stored as 66.
            batteryPercent = Math.floor(level * 100.0 / scale).toInt()
            Debugger.info("battery level = $batteryPercent")
        }
    }

    /**
     * Stays 0 until the first broadcast arrives; the receiver writes it and getBatteryLevel reads
     * it.
     */
    private var batteryPercent = 0

    override fun init(params: Params) {
        // 注册广播
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        context.registerReceiver(batteryReceiver, batteryFilter)
    }

    /**
     * Returns "0" if init has not run or no broadcast has arrived yet.
     */
    fun getBatteryLevel(): String {
        return batteryPercent.toString()
    }

}
