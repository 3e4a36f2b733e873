/*
 * Represents the profile screen's state: loading, a loaded ProfileResponse, or an error message to
 * display.
 */
package com.jaltarix.portal.viewmodel

import com.jaltarix.portal.data.models.ProfileResponse

// ── State sealed classes ──────────────────────────────────────────
sealed class ProfileUiState {
    object Loading : ProfileUiState()
    data class Success(val data: ProfileResponse) : ProfileUiState()
    data class Error(val message: String) : ProfileUiState()
}
