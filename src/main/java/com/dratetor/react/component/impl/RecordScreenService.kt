/*
 * Runs screen recording as a foreground service that offers no binding. Each start first posts a
 * low-importance notification, then passes the capture result code and data Intent from the start
 * Intent to the RecordScreenTool singleton. Destroying the service stops the recording.
 */
package com.dratetor.react.component.impl

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.IBinder

class RecordScreenService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        createNotification();

        // A missing resultCode reads as -1 and a missing data extra as null, and both go to
        // setUpThenStart unchecked.
        val resultCode = intent.getIntExtra("resultCode", -1);
        val data = intent.getParcelableExtra<Intent>("data");
        RecordScreenTool.getInstance().setUpThenStart(resultCode, data);
        // The capture data can't be had again after the process is killed, so the system must not
        // restart the service.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        RecordScreenTool.getInstance().stopRecord()
        super.onDestroy()
    }

    private fun createNotification() {
        val channelId: String = packageName + "_screenRecorder";
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager;
        val chan = NotificationChannel(
                channelId,
                channelId,
                NotificationManager.IMPORTANCE_LOW
        );
        //LOW 静音显示
        chan.enableLights(false)
        chan.enableVibration(false)
        // Creating a channel whose id already exists makes no second channel, so repeated starts
        // reuse the same one.
        notificationManager.createNotificationChannel(chan);
      val icon = getIcon()
        val notification = Notification.Builder(
          applicationContext,
          channelId
        )
          .setSmallIcon(icon)
          .setLargeIcon(BitmapFactory.decodeResource(resources, icon))
          .setWhen(System.currentTimeMillis())
          .setContentText("录屏中……").build();
        // With the fixed id 199, a repeated start replaces the same notification rather than
        // adding another.
        startForeground(199, notification);
    }

    /**
     * 优先使用 drawable `notify_icon`，不存在时使用 meta-data `bjm_icon_name` 指定的 drawable
     */
    private fun getIcon(): Int {
      var iconId = resources.getIdentifier(
        "notify_icon",
        "drawable",
        packageName
      )
      // An identifier lookup returns 0 when no resource matches. If both lookups fail, or the
      // package lookup throws, 0 is returned as the icon.
      if (iconId <= 0) {
        try {
          val applicationInfo =
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
          iconId = resources.getIdentifier(
            applicationInfo.metaData?.get("bjm_icon_name")?.toString()?: "",
            "drawable",
            packageName
          )
        } catch (e: PackageManager.NameNotFoundException) {
          e.printStackTrace()
        }
      }
      return iconId
    }
}
