package com.jaltarix.portal.viewmodel

import com.jaltarix.portal.data.models.RotaResponse

/**
 * Loading stands until the month's rota arrives or the load fails.
 */
sealed class RotaUiState {
    object Loading : RotaUiState()
    data class Success(val data: RotaResponse) : RotaUiState()
    data class Error(val message: String) : RotaUiState()
}
