/*
 * Holds the MediaRecorder settings for one screen recording, starting from fixed defaults.
 * setBitRate replaces only bitRate, using the OS level and the display, while parseObject
 * overwrites every field from a JSON string. Whichever of the two runs last decides bitRate.
 */
package com.dratetor.react.component.impl

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.util.DisplayMetrics
import org.json.JSONException
import org.json.JSONObject

class RecordConfig {
    var bitRate = 35000000
    var audioSource = MediaRecorder.AudioSource.MIC
    var videoSource = MediaRecorder.VideoSource.SURFACE
    var outputFormat = MediaRecorder.OutputFormat.MPEG_4
    var videoFrameRate = 60
    var videoEncoder = MediaRecorder.VideoEncoder.H264
    var audioEncodingBitRate = 156000
    var audioSamplingRate = 48000
    var audioEncoder = MediaRecorder.AudioEncoder.AAC
    var isCustom = false
    /**
     * Android P or later, or a density above XXHIGH, always gives 6.5 Mbps. Otherwise 20 Mbps
     * needs both a width over 720 px and a density above XHIGH, else 8 Mbps. Example: an Android O
     * phone 1080 px wide at 420 dpi gets 20000000. A null context throws at the !! call.
     */
    fun setBitRate(context: Context?) {
        val res = context!!.resources
        val displayMetrics = res.displayMetrics

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            || displayMetrics.densityDpi > DisplayMetrics.DENSITY_XXHIGH
        ) {
            bitRate = 6500000
        } else {
            bitRate = if ((displayMetrics.widthPixels > 720)
                && (displayMetrics.densityDpi > DisplayMetrics.DENSITY_XHIGH)
            ) {
                20000000
            } else {
                8000000
            }
        }
    }

    fun parseObject(content: String?) {
        try {
            // Invalid JSON throws here, before any field is assigned, so a failed parse keeps
            // every earlier value; missing keys take the optInt and optBoolean defaults below.
            val obj = JSONObject(content);
            this.bitRate = obj.optInt("bitRate", 35000000);
            this.audioSource = obj.optInt("audioSource", 1);
            this.videoSource = obj.optInt("videoSource", 2);
            this.outputFormat = obj.optInt("outputFormat", 2);
            this.videoFrameRate = obj.optInt("videoFrameRate", 60);
            this.videoEncoder = obj.optInt("videoEncoder", 2);
            this.audioEncodingBitRate = obj.optInt("audioEncodingBitRate", 156000);
            this.audioSamplingRate = obj.optInt("audioSamplingRate", 48000);
            this.audioEncoder = obj.optInt("audioEncoder", 3);
            this.isCustom = obj.optBoolean("isCustom", false);
        } catch (e: JSONException) {
            e.printStackTrace();
        }
    }
}
