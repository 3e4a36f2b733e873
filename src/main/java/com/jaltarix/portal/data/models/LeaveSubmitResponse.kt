/*
 * Result of a leave submission: a success flag and an optional message.
 */
package com.jaltarix.portal.data.models

data class LeaveSubmitResponse(
    val success: Boolean,
    val message: String?
)
