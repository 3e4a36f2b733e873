/*
 * Models the leave list screen's state: loading, a loaded LeaveResponse, or an error message.
 */
package com.jaltarix.portal.viewmodel

import com.jaltarix.portal.data.models.LeaveResponse

sealed class LeaveUiState {
    object Loading : LeaveUiState()
    data class Success(val data: LeaveResponse) : LeaveUiState()
    data class Error(val message: String) : LeaveUiState()
}
