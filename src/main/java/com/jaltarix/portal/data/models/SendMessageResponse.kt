/*
 * Holds a success flag with an optional error and ChatMessage.
 */
package com.jaltarix.portal.data.models

data class SendMessageResponse(
    val success: Boolean,
    val error: String?,
    val message: ChatMessage?
)
