package com.jaltarix.portal.viewmodel

/**
 * State of the last message send; an error keeps its message until the next send.
 */
sealed class SendState {
    object Idle : SendState()
    object Sending : SendState()
    data class Error(val message: String) : SendState()
}
