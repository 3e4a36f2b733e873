/*
 * Application entry point and Hilt's injection root. super.onCreate runs Hilt's setup first, then
 * a default-importance channel with id myhr_notifications is registered so that notifications
 * posted with that id can be shown.
 */
package com.jaltarix.portal

import android.app.NotificationChannel
import android.app.NotificationManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MyHRApplication : Hilt_MyHRApplication() {
    override fun onCreate() {
        super.onCreate()
        createNotificationChannels()
    }

    private fun createNotificationChannels() {
        val channel = NotificationChannel(
            "myhr_notifications",
            "myHR Notifications",
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "Notifications from myHR Portal"
        }
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(channel)
    }
}
