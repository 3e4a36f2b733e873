/*
 * Tracks one clock action from idle through loading to a success or error message.
 */
package com.jaltarix.portal.viewmodel

sealed class ClockActionState {
    object Idle : ClockActionState()
    object Loading : ClockActionState()
    data class Success(val message: String) : ClockActionState()
    data class Error(val message: String) : ClockActionState()
}
