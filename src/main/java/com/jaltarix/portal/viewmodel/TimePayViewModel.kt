/*
 * Holds the screen state for timesheets, current clock status, payslips and clock-in/out actions,
 * each exposed as a read-only StateFlow backed by a private MutableStateFlow. Construction starts
 * all three loads at once, each in its own coroutine on viewModelScope, so they may finish in any
 * order. A successful clock-in or clock-out reloads clock status and timesheets. clockAction keeps
 * the result until resetClockAction returns it to Idle.
 */
package com.jaltarix.portal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltarix.portal.data.api.ApiService
import com.jaltarix.portal.data.models.ClockInRequest
import com.jaltarix.portal.data.models.ClockStatusResponse
import com.jaltarix.portal.data.models.LoginRequest
import com.jaltarix.portal.utils.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TimePayViewModel @Inject constructor(
    private val api: ApiService,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Starts at Loading so progress shows before the first response; loadTimesheets sets Loading
     * again on every reload.
     */
    private val _timesheetState  = MutableStateFlow<TimePayUiState>(TimePayUiState.Loading)
    val timesheetState: StateFlow<TimePayUiState> = _timesheetState

    /**
     * Null until a status response succeeds.
     */
    private val _clockStatus = MutableStateFlow<ClockStatusResponse?>(null)
    val clockStatus: StateFlow<ClockStatusResponse?> = _clockStatus

    private val _payslipsState   = MutableStateFlow<PayslipsState>(PayslipsState.Loading)
    val payslipsState: StateFlow<PayslipsState> = _payslipsState

    private val _clockAction     = MutableStateFlow<ClockActionState>(ClockActionState.Idle)
    val clockAction: StateFlow<ClockActionState> = _clockAction

    init {
        loadTimesheets()
        loadClockStatus()
        loadPayslips()
    }

    fun loadTimesheets() {
        viewModelScope.launch {
            _timesheetState.value = TimePayUiState.Loading
            try {
                val resp = api.getTimesheets()
                // A success code with an empty body counts as an error, which also makes the
                // non-null assertion on the next line hold.
                if (resp.isSuccessful && resp.body() != null)
                    _timesheetState.value = TimePayUiState.Success(resp.body()!!)
                else
                    _timesheetState.value = TimePayUiState.Error("Failed to load timesheets")
            } catch (e: Exception) {
                _timesheetState.value = TimePayUiState.Error(e.message ?: "Unknown error")
            }
        }
    }

    fun loadClockStatus() {
        viewModelScope.launch {
            try {
                val resp = api.getClockStatus()
                // Failed responses and exceptions leave the last known status in place, while a
                // successful response with no body sets it back to null.
                if (resp.isSuccessful) _clockStatus.value = resp.body()
            } catch (_: Exception) {}
        }
    }

    fun loadPayslips() {
        viewModelScope.launch {
            _payslipsState.value = PayslipsState.Loading
            try {
                val resp = api.getPayslips()
                if (resp.isSuccessful && resp.body() != null)
                    // Only the payslips list from the body is kept in the state.
                    _payslipsState.value = PayslipsState.Success(resp.body()!!.payslips)
                else
                    _payslipsState.value = PayslipsState.Error("Failed to load payslips")
            } catch (e: Exception) {
                _payslipsState.value = PayslipsState.Error(e.message ?: "Unknown error")
            }
        }
    }

    fun clockIn() {
        viewModelScope.launch {
            _clockAction.value = ClockActionState.Loading
            try {
                val resp = api.clockIn(ClockInRequest())
                // Needs both a success code and success == true in the body; on failure the
                // server's message is preferred over the fixed text.
                if (resp.isSuccessful && resp.body()?.success == true) {
                    _clockAction.value = ClockActionState.Success("Clocked in successfully")
                    // These reloads launch their own coroutines, so Success is published before
                    // the refreshed status and timesheets arrive.
                    loadClockStatus()
                    loadTimesheets()
                } else {
                    _clockAction.value = ClockActionState.Error(resp.body()?.message ?: "Failed to clock in")
                }
            } catch (e: Exception) {
                _clockAction.value = ClockActionState.Error(e.message ?: "Network error")
            }
        }
    }

    fun clockOut() {
        viewModelScope.launch {
            _clockAction.value = ClockActionState.Loading
            try {
                val resp = api.clockOut(mapOf())
                if (resp.isSuccessful && resp.body()?.success == true) {
                    // A totalHours of 7.5 gives the message "Clocked out: 7.5h".
                    val hrs = resp.body()?.totalHours
                    _clockAction.value = ClockActionState.Success("Clocked out: ${hrs}h")
                    loadClockStatus()
                    loadTimesheets()
                } else {
                    _clockAction.value = ClockActionState.Error(resp.body()?.message ?: "Failed to clock out")
                }
            } catch (e: Exception) {
                _clockAction.value = ClockActionState.Error(e.message ?: "Network error")
            }
        }
    }

    /**
     * Nothing else in this class returns the action state to Idle.
     */
    fun resetClockAction() { _clockAction.value = ClockActionState.Idle }

    /** Verifies the password by logging in again with the stored username. */
    fun verifyPassword(password: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                val username = sessionManager.getUsername()
                // With no stored username the login call is skipped and the callback gets false.
                if (username.isNullOrBlank()) { onResult(false); return@launch }
                val resp = api.login(LoginRequest(username, password))
                // True only for a success code whose body reports success == true; exceptions also
                // give false.
                onResult(resp.isSuccessful && resp.body()?.success == true)
            } catch (_: Exception) {
                onResult(false)
            }
        }
    }
}
