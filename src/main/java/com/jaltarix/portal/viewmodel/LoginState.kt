/*
 * Tracks a login attempt as idle, in progress, succeeded, or failed with a message.
 */
package com.jaltarix.portal.viewmodel

sealed class LoginState {
    object Idle    : LoginState()
    object Loading : LoginState()
    object Success : LoginState()
    data class Error(val message: String) : LoginState()
}
