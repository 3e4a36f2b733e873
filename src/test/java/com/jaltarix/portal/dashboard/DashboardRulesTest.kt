/*
 * Checks DashboardViewModel's error and clock messages against FakeApi, whose answers map chooses
 * each method's reply, and checks the timeLeftUntil countdown, which depends only on its
 * arguments. loaded builds a fresh view model and blocks until its first load leaves Loading, so
 * setting an answer before the call changes what that view model loads.
 */
package com.jaltarix.portal.dashboard

import androidx.test.core.app.ApplicationProvider
import com.jaltarix.portal.data.models.ClockResponse
import com.jaltarix.portal.ui.screens.dashboard.TimeLeft
import com.jaltarix.portal.ui.screens.dashboard.timeLeftUntil
import com.jaltarix.portal.utils.SessionManager
import com.jaltarix.portal.viewmodel.DashboardUiState
import com.jaltarix.portal.viewmodel.DashboardViewModel
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class DashboardRulesTest {
    private val fake = FakeApi()
    private val session = SessionManager(ApplicationProvider.getApplicationContext())

    private fun loaded(): DashboardViewModel =
        DashboardViewModel(fake.api, session).also { vm -> until { vm.uiState.value !is DashboardUiState.Loading } }

    @Test
    fun eachLoadFailureHasItsMessageAndTheNameFallsBackToTheSession() {
        runBlocking { session.saveFirstName("Ada") }
        // No getDashboard answer is set yet, and the test expects that to surface as "Network
        // error". The first name then comes from the name saved in the session above.
        val offline = loaded()
        assertEquals(DashboardUiState.Error("Network error"), offline.uiState.value)
        assertEquals("Ada", offline.firstName.value)
        fake.answers["getDashboard"] = { httpError(401) }
        // 401 has its own message. Other codes give "Server error: HTTP" followed by the code, and
        // a 200 reply with a null body does the same.
        assertEquals(DashboardUiState.Error("Session expired — please log out and back in"), loaded().uiState.value)
        fake.answers["getDashboard"] = { httpError(500) }
        assertEquals(DashboardUiState.Error("Server error: HTTP 500"), loaded().uiState.value)
        fake.answers["getDashboard"] = { Response.success(null) }
        assertEquals(DashboardUiState.Error("Server error: HTTP 200"), loaded().uiState.value)
    }

    @Test
    fun clockMessagesFollowTheServersAnswer() {
        val vm = loaded()
        // Sets the clockOut answer, starts a clock-out, waits until clockLoading clears, and
        // returns the message shown.
        fun clockOut(answer: () -> Any?): String? {
            fake.answers["clockOut"] = answer
            vm.clockOut()
            until { !vm.clockLoading.value }
            return vm.clockMessage.value
        }
        // 7.84 hours is shown with one decimal as 7.8h, and null hours drop the figure.
        assertEquals("Clocked out — 7.8h ✅", clockOut { Response.success(ClockResponse(true, null, 1, null, null, 7.84)) })
        assertEquals("Clocked out ✅", clockOut { Response.success(ClockResponse(true, null, 1, null, null, null)) })
        // The server's refusal text passes through. An HTTP error gives a fixed fallback, and an
        // exception gives "Network error" rather than the exception's own text.
        assertEquals("You are not clocked in", clockOut { Response.success(ClockResponse(false, "You are not clocked in", null, null, null, null)) })
        assertEquals("Failed to clock out", clockOut { httpError(500) })
        assertEquals("Network error", clockOut { throw RuntimeException("offline") })
    }

    @Test
    fun countdownRunsToTheStartOfTheLeaveDay() {
        // From 22:58:30 to the midnight that starts the next day is 1 h 1 min 30 s, which matches
        // the last three values.
        val now = LocalDateTime.of(2030, 1, 1, 22, 58, 30)
        assertEquals(TimeLeft(0, 1, 1, 30), timeLeftUntil("2030-01-02", now))
        // A leave day that has already begun gives all zeros rather than negative values, and a
        // text that is not a date gives null.
        assertEquals(TimeLeft(0, 0, 0, 0), timeLeftUntil("2030-01-01", now))
        assertNull(timeLeftUntil("soon", now))
    }
}
