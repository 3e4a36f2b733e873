/*
 * Runs TimePayViewModel under Robolectric against FakeApi, whose proxy answers by method name and
 * throws for any unanswered call, with a real SessionManager backed by the app's DataStore. The
 * view model is created lazily, so a test can set answers before its first loads run. The until
 * helper pumps the main looper, where the view model's work resumes after DataStore reads.
 */
package com.jaltarix.portal.timepay

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.jaltarix.portal.dashboard.FakeApi
import com.jaltarix.portal.dashboard.until
import com.jaltarix.portal.data.models.ClockResponse
import com.jaltarix.portal.data.models.LoginResponse
import com.jaltarix.portal.utils.SessionManager
import com.jaltarix.portal.utils.getDataStore
import com.jaltarix.portal.viewmodel.ClockActionState
import com.jaltarix.portal.viewmodel.TimePayUiState
import com.jaltarix.portal.viewmodel.TimePayViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class TimePayRulesTest {
    private val fake = FakeApi()
    private val session = SessionManager(ApplicationProvider.getApplicationContext())
    /**
     * First access constructs the view model and starts its loads, using whatever answers are set
     * at that moment.
     */
    private val vm by lazy { TimePayViewModel(fake.api, session) }

    // The DataStore outlives each test's application, so an earlier login's username is removed.
    @Before
    fun clearStore() = runBlocking<Unit> { ApplicationProvider.getApplicationContext<Context>().getDataStore().edit { it.clear() } }

    /**
     * verifyPassword reports through a callback; this waits for the callback and returns its
     * value.
     */
    private fun verify(password: String): Boolean {
        var result: Boolean? = null
        vm.verifyPassword(password) { result = it }
        until { result != null }
        return result!!
    }

    @Test
    fun passwordCountsOnlyWhenTheServerAcceptsTheStoredUser() {
        // With no saved session there is no username, so the result is false and login is never
        // called.
        assertFalse(verify("alice123"))
        assertFalse("no stored username, no call", "login" in fake.calls)
        // Saves a session whose username, alice, is the one verifyPassword sends with the
        // password.
        runBlocking { session.saveSession("t", 101, "Alice", null, null, null, null, null, username = "alice") }
        // A response whose body says false counts as refused, and so does a thrown call. Only a
        // successful login body returns true.
        fake.answers["login"] = { Response.success(LoginResponse(false, "Invalid", null, null)) }
        assertFalse(verify("wrong"))
        fake.answers["login"] = { throw RuntimeException("offline") }
        assertFalse(verify("alice123"))
        fake.answers["login"] = { Response.success(LoginResponse(true, null, "t2", null)) }
        assertEquals(true, verify("alice123"))
    }

    @Test
    fun failedLoadsAndClockActionsEndInErrors() {
        // A successful response with a null body still counts as a failed load.
        fake.answers["getTimesheets"] = { Response.success(null) }
        until { vm.timesheetState.value != TimePayUiState.Loading }
        assertEquals(TimePayUiState.Error("Failed to load timesheets"), vm.timesheetState.value)
        // A refusal in the clock-in body becomes the error state with the server's message.
        fake.answers["clockIn"] = { Response.success(ClockResponse(false, "You are already clocked in since 08:00", null, null, null, null)) }
        vm.clockIn()
        until { vm.clockAction.value != ClockActionState.Loading }
        assertEquals(ClockActionState.Error("You are already clocked in since 08:00"), vm.clockAction.value)
    }
}
