/*
 * Drives a dashboard screen through read-only StateFlows, each backed by a private mutable one.
 * Loading starts at construction. The dashboard and profile requests run at the same time, profile
 * names are shown and stored in the session, and stored names fill any gaps. The dashboard
 * response is then turned into a UI state and clock status is refreshed. Clock-in and clock-out
 * share a loading flag and a message flow, and each success refreshes clock status.
 */
package com.jaltarix.portal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltarix.portal.data.api.ApiService
import com.jaltarix.portal.data.models.ClockInRequest
import com.jaltarix.portal.data.models.ClockStatusResponse
import com.jaltarix.portal.utils.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DashboardViewModel @Inject constructor(
    private val api: ApiService,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Starts as Loading so observers see that state before the first response, and each load sets
     * it back to Loading.
     */
    private val _uiState = MutableStateFlow<DashboardUiState>(DashboardUiState.Loading)
    val uiState: StateFlow<DashboardUiState> = _uiState

    /**
     * Stays null until a clock-status request succeeds, and a failed request keeps the previous
     * value.
     */
    private val _clockState = MutableStateFlow<ClockStatusResponse?>(null)
    val clockState: StateFlow<ClockStatusResponse?> = _clockState

    private val _clockLoading = MutableStateFlow(false)
    val clockLoading: StateFlow<Boolean> = _clockLoading

    private val _clockMessage = MutableStateFlow<String?>(null)
    val clockMessage: StateFlow<String?> = _clockMessage

    private val _firstName = MutableStateFlow<String?>(null)
    val firstName: StateFlow<String?> = _firstName

    private val _surname = MutableStateFlow<String?>(null)
    val surname: StateFlow<String?> = _surname

    init { load() }

    /**
     * Each call launches its own coroutine and earlier ones are not cancelled, so with overlapping
     * calls the one that finishes last wins.
     */
    fun load() {
        viewModelScope.launch {
            _uiState.value = DashboardUiState.Loading

            // Fetch dashboard and profile in parallel
            val dashboardDeferred = async {
                // Exceptions become null so one failed request cannot cancel the other async or
                // the enclosing launch, and a null result later maps to "Network error".
                try { api.getDashboard() } catch (_: Exception) { null }
            }
            val profileDeferred = async {
                try { api.getProfile() } catch (_: Exception) { null }
            }

            // Resolve name — use API response first, fall back to stored session
            val profileResp = profileDeferred.await()?.let { if (it.isSuccessful) it.body() else null }
            val emp = profileResp?.employee
            emp?.firstName?.takeIf { it.isNotBlank() }?.let {
                _firstName.value = it
                sessionManager.saveFirstName(it)
            }
            emp?.surname?.takeIf { it.isNotBlank() }?.let {
                _surname.value = it
                sessionManager.saveSurname(it)
            }
            // Fallback — populate from stored session if API gave nothing
            if (_firstName.value.isNullOrBlank()) _firstName.value = sessionManager.getFirstName()
            if (_surname.value.isNullOrBlank()) _surname.value = sessionManager.getSurname()

            // Wire dashboard result
            val dashResp = dashboardDeferred.await()
            // The order of cases matters. A successful response with a null body falls through to
            // the code checks, so a 200 with no body gives "Server error: HTTP 200".
            _uiState.value = when {
                dashResp == null -> DashboardUiState.Error("Network error")
                dashResp.isSuccessful && dashResp.body() != null ->
                    DashboardUiState.Success(dashResp.body()!!)
                dashResp.code() == 401 -> DashboardUiState.Error("Session expired — please log out and back in")
                else -> DashboardUiState.Error("Server error: HTTP ${dashResp.code()}")
            }

            // Runs in its own coroutine after the dashboard state is set, so a slow clock request
            // does not hold back the dashboard.
            loadClockStatus()
        }
    }

    fun loadClockStatus() {
        viewModelScope.launch {
            try {
                val resp = api.getClockStatus()
                if (resp.isSuccessful) _clockState.value = resp.body()
            } catch (_: Exception) {}
        }
    }

    fun clockIn(shiftId: Int? = null) {
        viewModelScope.launch {
            _clockLoading.value = true
            _clockMessage.value = null
            try {
                val resp = api.clockIn(ClockInRequest(shiftId))
                // Needs both HTTP success and success == true in the body, and a null body falls
                // through to the fallback message.
                if (resp.isSuccessful && resp.body()?.success == true) {
                    _clockMessage.value = "Clocked in successfully ✅"
                    loadClockStatus()
                } else {
                    _clockMessage.value = resp.body()?.message ?: "Failed to clock in"
                }
            } catch (_: Exception) {
                _clockMessage.value = "Network error"
            }
            // Placed after the try/catch so the flag clears whether the request succeeded, failed
            // or threw.
            _clockLoading.value = false
        }
    }

    fun clockOut() {
        viewModelScope.launch {
            _clockLoading.value = true
            _clockMessage.value = null
            try {
                val resp = api.clockOut(emptyMap())
                if (resp.isSuccessful && resp.body()?.success == true) {
                    val hours = resp.body()?.totalHours
                    // With totalHours 8.46 this gives "Clocked out — 8.5h ✅", and with null it
                    // gives "Clocked out ✅". The decimal separator follows the default locale.
                    _clockMessage.value = "Clocked out${hours?.let { " — ${"%.1f".format(it)}h" } ?: ""} ✅"
                    loadClockStatus()
                } else {
                    _clockMessage.value = resp.body()?.message ?: "Failed to clock out"
                }
            } catch (_: Exception) {
                _clockMessage.value = "Network error"
            }
            _clockLoading.value = false
        }
    }

    /**
     * Lets the UI clear a message once it has been shown.
     */
    fun clearClockMessage() { _clockMessage.value = null }
}
