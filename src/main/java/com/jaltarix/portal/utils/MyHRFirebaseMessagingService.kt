package com.jaltarix.portal.utils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.jaltarix.portal.MainActivity
import com.jaltarix.portal.R
import com.jaltarix.portal.data.api.ApiService
import com.jaltarix.portal.data.models.PushTokenRequest
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MyHRFirebaseMessagingService : Hilt_MyHRFirebaseMessagingService() {

    @Inject lateinit var sessionManager: SessionManager
    @Inject lateinit var api: ApiService

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Not tied to the service's life, so the registration finishes after the service stops.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Saved first, so logout can unregister it; sent only with a session to send it as.
                sessionManager.savePushToken(token)
                if (sessionManager.isLoggedIn()) api.registerPushToken(PushTokenRequest(deviceToken = token))
            } catch (_: Exception) {
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Notification messages carry title and body there; data messages under the same keys.
        val title = message.notification?.title ?: message.data["title"] ?: getString(R.string.app_name)
        val body = message.notification?.body ?: message.data["body"] ?: ""
        val intent = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(this, "myhr_notifications")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        // One notification per message id, so messages never replace each other.
        val id = message.messageId?.hashCode() ?: System.currentTimeMillis().toInt()
        getSystemService(NotificationManager::class.java).notify(id, notification)
    }
}
