package com.jaltarix.portal.data.models

// ---- Generic ----
data class GenericResponse(
    val success: Boolean,
    val message: String?,
    val error: String?
)
