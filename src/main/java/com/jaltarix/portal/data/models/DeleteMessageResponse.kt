/*
 * Holds a deletion outcome: a success flag and a nullable error text.
 */
package com.jaltarix.portal.data.models

data class DeleteMessageResponse(
    val success: Boolean,
    val error: String?
)
