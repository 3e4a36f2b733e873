package com.jaltarix.portal.data.models

// ─── Token Refresh ────────────────────────────────────────────────────────────
data class RefreshTokenResponse(
    val success: Boolean,
    val token: String?,
    val message: String?
)
