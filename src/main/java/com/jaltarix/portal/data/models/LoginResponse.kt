package com.jaltarix.portal.data.models

// Login Response
data class LoginResponse(
    val success: Boolean,
    val message: String?,
    val token: String?,
    val user: UserData?
)
