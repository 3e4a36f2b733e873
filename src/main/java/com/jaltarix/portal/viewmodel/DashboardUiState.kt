/*
 * Models the dashboard screen's state: loading, a loaded DashboardResponse, or an error message.
 */
package com.jaltarix.portal.viewmodel

import com.jaltarix.portal.data.models.DashboardResponse

sealed class DashboardUiState {
    object Loading : DashboardUiState()
    data class Success(val data: DashboardResponse) : DashboardUiState()
    data class Error(val message: String) : DashboardUiState()
}
