/*
 * Exercises the debug screen, push-token upload and notification posting against the stub server
 * that AppTest runs for the app. Tests drive the UI through compose, build the messaging service
 * with Robolectric, and read the stub's JSON data under synchronized(stub) to see what the app
 * sent. The app does its network and storage work off the main thread, so pumpUntil alternates
 * idling the main looper with short sleeps until a condition holds or ten seconds pass. The last
 * test stops the stub and then builds DebugViewModel directly, with an OkHttp client carrying
 * AuthInterceptor, to see how its checks report failure.
 */
package com.jaltarix.portal.debug

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.jaltarix.portal.AppTest
import com.jaltarix.portal.data.api.AuthInterceptor
import com.jaltarix.portal.ui.screens.DebugViewModel
import com.jaltarix.portal.utils.MyHRFirebaseMessagingService
import com.jaltarix.portal.utils.SessionManager
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class DebugPushTest : AppTest() {

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Each call builds and creates a fresh service through Robolectric, so the service's onCreate
     * has run before a test calls its callbacks.
     */
    private fun service() = Robolectric.buildService(MyHRFirebaseMessagingService::class.java).create().get()
    /**
     * Reads the stub's push_tokens array while holding the stub's lock, and returns each entry as
     * a JsonObject.
     */
    private fun stubTokens() = synchronized(stub) { stub.data().getAsJsonArray("push_tokens").map { it.asJsonObject } }

    /** Runs the main looper until the condition holds (the app's work runs on other threads). */
    private fun pumpUntil(condition: () -> Boolean) {
        // Ten-second deadline. The final assertTrue evaluates the condition once more, so a
        // timeout fails the test instead of returning quietly.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun loginScreenOpensDebugShowingTokenStateAndChecksAgainstTheStub_forceLogoutReturns() {
        waitForText("API Debug")
        compose.onNodeWithText("API Debug").performClick()
        waitForText("❌ NO TOKEN")
        waitForText("GET leave.php")
        compose.onNodeWithText(stub.baseUrl()).assertExists()
        // With no login there is no token, so each of the three checks that show a status gets
        // HTTP 401 from the stub.
        assertEquals(3, compose.onAllNodesWithText("HTTP 401", substring = true).fetchSemanticsNodes().size)
        compose.onNodeWithText("Force Logout", substring = true).performScrollTo().performClick()
        waitForText("Log in")
        // After Force Logout the login screen has replaced the debug screen, so the no-token label
        // is gone.
        assertTrue(compose.onAllNodes(hasText("❌ NO TOKEN")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun newTokenReachesTheStubWhenLoggedIn() {
        login()
        service().onNewToken("alice-token-1")
        // 101 is Alice's employee id in the stub. The upload is asynchronous, so the stub is
        // polled until the row appears.
        pumpUntil { stubTokens().any { it["device_token"].asString == "alice-token-1" && it["employee_id"].asInt == 101 } }
    }

    @Test
    fun messageIsPostedWithItsTitleAndText_fromNotificationOrDataPayload() {
        val svc = service()
        // The first message carries its title and body in the notification keys of a raw bundle.
        // The second carries them only in its data map. Both must end up as posted notifications.
        svc.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "m-1")
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "Rota published")
            putString("gcm.notification.body", "Your shifts for next week are out")
        }))
        svc.onMessageReceived(RemoteMessage.Builder("app@fcm").setMessageId("m-2").setData(mapOf("title" to "New message", "body" to "Hi Alice")).build())
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // The pairs are compared as a set, so the order in which the two notifications were posted
        // does not matter.
        assertEquals(setOf("Rota published" to "Your shifts for next week are out", "New message" to "Hi Alice"),
            posted.mapTo(HashSet()) { it.extras.getString(NotificationCompat.EXTRA_TITLE) to it.extras.getString(NotificationCompat.EXTRA_TEXT) })
        // Every posted notification must use the myhr_notifications channel and carry a tap
        // intent.
        assertTrue(posted.all { it.channelId == "myhr_notifications" && it.contentIntent != null })
    }

    @Test
    fun moreOpensDebugWhoseChecksPassWithTheSession_forceLogoutReturnsToLogin() {
        login()
        openTab("More")
        compose.onNodeWithText("API Debug").performClick()
        waitForText("GET leave.php")
        // Reads the token that login stored. The screen shows its first 20 characters followed by
        // three dots.
        val token = runBlocking { SessionManager(context).getToken()!! }
        compose.onNodeWithText("✅ ${token.take(20)}...").assertExists()
        compose.onNodeWithText(stub.baseUrl()).assertExists()
        // With a session, the three checks each show HTTP 200 followed by a raw JSON body that
        // starts with a brace.
        assertEquals(3, compose.onAllNodesWithText("HTTP 200\nRAW: {", substring = true).fetchSemanticsNodes().size)
        compose.onNodeWithText("Force Logout", substring = true).performScrollTo().performClick()
        waitForText("Log in")
        // Logging in as another stub user shows that the forced logout left the app usable.
        login("ben", "ben123")
        waitForText("Hello, Ben", substring = true)
    }

    @Test
    fun debugChecksEachFailWhenTheServerIsDown() {
        login()
        // The stub is stopped before the view model is built, so every request the view model
        // makes fails.
        stub.stop()
        val sessions = SessionManager(context)
        val vm = DebugViewModel(sessions, OkHttpClient.Builder().addInterceptor(AuthInterceptor(sessions)).build())
        // The view model publishes five results. Only the three labelled GET are network calls,
        // and each must fail with an EXCEPTION detail rather than an HTTP status.
        pumpUntil { vm.results.value.size == 5 }
        val checks = vm.results.value.filter { it.label.startsWith("GET ") }
        assertTrue(checks.size == 3 && checks.all { !it.success && it.detail.startsWith("EXCEPTION") })
    }
}
