/*
 * Pairs a username with a password as one immutable value.
 */
package com.jaltarix.portal.data.models

data class LoginRequest(
    val username: String,
    val password: String
)
