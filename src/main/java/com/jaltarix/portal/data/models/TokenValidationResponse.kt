/*
 * Reports whether a token is valid, with an optional message and user.
 */
package com.jaltarix.portal.data.models

data class TokenValidationResponse(
    val valid: Boolean,
    val message: String?,
    val user: UserData?
)
