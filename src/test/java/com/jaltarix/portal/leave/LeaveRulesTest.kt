/*
 * Checks LeaveViewModel's submit and load rules against a real HrApiStub, reached through
 * AppModule's Retrofit wiring, with the stub's address set in the myhr.apiBaseUrl system property.
 * Main is replaced by UnconfinedTestDispatcher so view-model coroutines start at once. Results are
 * awaited on the StateFlows with a ten-second timeout. The file also checks formatLeaveDate's
 * labels for ranges, single days, and missing or unparsable dates.
 */
package com.jaltarix.portal.leave

import com.jaltarix.portal.data.api.ApiService
import com.jaltarix.portal.data.models.LoginRequest
import com.jaltarix.portal.di.AppModule
import com.jaltarix.portal.ui.screens.leave.formatLeaveDate
import com.jaltarix.portal.viewmodel.LeaveUiState
import com.jaltarix.portal.viewmodel.LeaveViewModel
import com.jaltarix.portal.viewmodel.SubmitState
import hrapi.HrApiStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The view model's rules against the stub, through the app's own Retrofit wiring, and the date label. */
class LeaveRulesTest {
    /**
     * Port 0 lets the system pick a free port. Each test instance gets its own stub, which
     * tearDown stops.
     */
    private val stub = HrApiStub.start(0)

    @Before fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // Points the Retrofit wiring at this stub. tearDown clears it so later tests do not
        // inherit the address.
        System.setProperty("myhr.apiBaseUrl", stub.baseUrl())
    }

    @After fun tearDown() {
        stub.stop()
        Dispatchers.resetMain()
        System.clearProperty("myhr.apiBaseUrl")
    }

    /**
     * Builds a new client on each call. With a null token no Authorization header is sent;
     * otherwise every request carries a Bearer header.
     */
    private fun api(token: String?): ApiService = AppModule.provideApiService(AppModule.provideRetrofit(
        OkHttpClient.Builder().addInterceptor { chain ->
            val req = chain.request().newBuilder()
            if (token != null) req.addHeader("Authorization", "Bearer $token")
            chain.proceed(req.build())
        }.build()
    ))

    private fun aliceVm(): LeaveViewModel {
        // Logs in through an unauthenticated client, then builds the view model on a client that
        // carries Alice's token.
        val token = runBlocking { api(null).login(LoginRequest("alice", "alice123")).body()!!.token }
        return LeaveViewModel(api(token))
    }

    /**
     * Returns the flow's current or next value that matches. withTimeout fails the test after ten
     * seconds instead of letting it hang.
     */
    private fun <T> StateFlow<T>.await(pred: (T) -> Boolean): T =
        runBlocking { withTimeout(10_000) { first(pred) } }

    private fun LeaveViewModel.loaded() = uiState.await { it !is LeaveUiState.Loading }

    @Test fun refusalsAndFailuresEndInErrorStates() {
        val vm = aliceVm()
        vm.loaded()
        // The end date comes before the start date. The stub refuses the request, and its message
        // becomes the submit error.
        vm.submitLeave("2030-05-02", "2030-05-01", 8.0, "", "Annual Leave")
        assertEquals(SubmitState.Error("End date cannot be before start date"), vm.submitState.await { it !is SubmitState.Loading })

        // Without a valid token the stub answers 401: no body to read, so the fixed texts show.
        val refused = LeaveViewModel(api("not-a-token"))
        assertEquals(LeaveUiState.Error("Failed to load leave"), refused.loaded())
        refused.submitLeave("2030-05-01", "2030-05-01", 8.0, "", "Annual Leave")
        assertEquals(SubmitState.Error("Failed to submit"), refused.submitState.await { it !is SubmitState.Loading })

        // With the server stopped, the reload fails at the connection. It must still end in an
        // error state, whatever its text.
        stub.stop()
        vm.load("All")
        assertTrue(vm.loaded() is LeaveUiState.Error)
    }

    @Test fun refreshAfterSubmitKeepsTheSelectedFilter() {
        val vm = aliceVm()
        vm.loaded()
        // Alice has exactly one pending request in the stub, so a list of size one shows that the
        // filtered load has arrived.
        vm.setFilter("Pending")
        vm.uiState.await { it is LeaveUiState.Success && it.data.leaveRequests?.size == 1 }
        vm.submitLeave("2030-05-01", "2030-05-01", 8.0, "", "Annual Leave")
        // Alice's one pending request and the new one, not all six of her requests.
        val shown = vm.uiState.await { it is LeaveUiState.Success && it.data.leaveRequests?.size != 1 }
        assertEquals(listOf("pending", "pending"), (shown as LeaveUiState.Success).data.leaveRequests!!.map { it.status })
    }

    @Test fun leaveDatesAreLabelledAsOneDayOrARange() {
        // Ranges are joined with an en dash. Equal dates, or a null end, give one day. A null
        // start gives an empty string, and an unparsable start is returned as it is.
        assertEquals("Mon, 6 Jan – Tue, 7 Jan", formatLeaveDate("2025-01-06", "2025-01-07"))
        assertEquals("Mon, 6 Jan", formatLeaveDate("2025-01-06", "2025-01-06"))
        assertEquals("Mon, 6 Jan", formatLeaveDate("2025-01-06", null))
        assertEquals("", formatLeaveDate(null, "2025-01-07"))
        assertEquals("soon", formatLeaveDate("soon", null))
    }
}
