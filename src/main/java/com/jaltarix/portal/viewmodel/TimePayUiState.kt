package com.jaltarix.portal.viewmodel

import com.jaltarix.portal.data.models.TimesheetResponse

/**
 * Loading stands until the timesheets arrive or fail; Error carries only a message to show.
 */
sealed class TimePayUiState {
    object Loading : TimePayUiState()
    data class Success(val data: TimesheetResponse) : TimePayUiState()
    data class Error(val message: String) : TimePayUiState()
}
