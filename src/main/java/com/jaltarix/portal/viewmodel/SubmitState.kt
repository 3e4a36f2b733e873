package com.jaltarix.portal.viewmodel

/**
 * Idle comes before any submit and again after resetSubmitState; Error carries the message to show.
 */
sealed class SubmitState {
    object Idle : SubmitState()
    object Loading : SubmitState()
    object Success : SubmitState()
    data class Error(val message: String) : SubmitState()
}
