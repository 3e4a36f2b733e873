/*
 * Covers navigation from the More tab to Time & Pay and Profile, the profile details read from the
 * stub, logout removing a push token, error and retry handling, and the calculateService helper.
 * Push-token state is read from the stub's push_tokens array under the stub's lock, because the
 * app writes it from other threads. The error test restarts the stub on the same port, where the
 * old session token is unknown and gets 401.
 */
package com.jaltarix.portal.profile

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.jaltarix.portal.AppTest
import com.jaltarix.portal.ui.screens.profile.calculateService
import com.jaltarix.portal.utils.MyHRFirebaseMessagingService
import hrapi.HrApiStub
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ProfileTest : AppTest() {

    private fun openProfile() {
        openTab("More")
        compose.onNodeWithText("Profile").performClick()
    }

    private fun stubHasToken(token: String) =
        synchronized(stub) { stub.data().getAsJsonArray("push_tokens").any { it.asJsonObject["device_token"].asString == token } }

    @Test
    fun moreOpensTimePayAndProfile_profileShowsDetailsAndBackReturnsToMore() {
        login()
        openTab("More")
        compose.onNodeWithText("Time & Pay").performClick()
        // Time & Pay has replaced the More list.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Profile")).fetchSemanticsNodes().isEmpty() }
        waitForText("Time & Pay")
        // System back is dispatched on the UI thread and must return to the More list.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("Profile")
        compose.onNodeWithText("Profile").performClick()
        waitForText("Alice Morgan")
        // Values the screen reads from the employee record, the contract and the contacts.
        for (text in listOf("ID 101", "07700 900101", "12 Elm Row", "Flat 2", "Westbury", "Northshire", "WB1 2AA",
                "CC-110 Residential Care", "Permanent", "37.5", "Grace Morgan", "07700 900201")) {
            // The text is also the assertion message, so a failure names the value that is
            // missing.
            assertTrue(text, compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty())
        }
        // The toolbar back arrow returns to the More list, recognised by its Time & Pay entry, and
        // the profile content is gone.
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Time & Pay")
        assertTrue(compose.onAllNodes(hasText("Alice Morgan")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun logoutReturnsToLoginAndRemovesThePushToken() {
        login()
        // Reports a new token as Firebase would. The app uploads it in the background, so the loop
        // pumps the main looper until the stub holds the token or ten seconds pass.
        Robolectric.buildService(MyHRFirebaseMessagingService::class.java).create().get().onNewToken("alice-device")
        val end = System.currentTimeMillis() + 10_000
        while (!stubHasToken("alice-device") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(stubHasToken("alice-device"))
        openProfile()
        waitForText("Logout")
        compose.onNodeWithText("Logout").performScrollTo().performClick()
        waitForText("Log in")
        // Logout must have deleted the token on the stub by the time the login screen shows.
        assertFalse(stubHasToken("alice-device"))
    }

    @Test
    fun unreachableOrRefusingServerShowsErrorAndRetryReloads() {
        login()
        // The port is the text after the last colon and before the following slash of the base
        // URL.
        val port = stub.baseUrl().substringAfterLast(':').substringBefore('/').toInt()
        stub.stop()
        openProfile()
        // With the server stopped, the profile load fails at the connection.
        waitForText("Failed to connect", substring = true)
        // A new server on the same port does not know the session's token: 401.
        stub = HrApiStub.start(port)
        compose.onNodeWithText("Retry").performClick()
        waitForText("Failed to load profile")
    }

    @Test
    fun calculateServiceCountsWholeYearsAndMonths() {
        val today = LocalDate.now()
        // Counts whole years and months. Zero years are left out, zero months still show "0
        // months", and a time part after the date is ignored. Null or a non-ISO date gives a dash.
        assertEquals("2 years, 3 months", calculateService(today.minusYears(2).minusMonths(3).toString()))
        assertEquals("4 years", calculateService(today.minusYears(4).toString()))
        assertEquals("5 months", calculateService("${today.minusMonths(5)}T09:00:00"))
        assertEquals("0 months", calculateService(today.toString()))
        assertEquals("–", calculateService(null))
        assertEquals("–", calculateService("01/03/2020"))
    }
}
