package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

// ─── Rota ─────────────────────────────────────────────────────────────────────
data class RotaResponse(
    val year: Int,
    val month: Int,
    val view: String,
    val shifts: List<Shift>,
    @SerializedName("approved_leave") val approvedLeave: List<LeaveRequest>,
    @SerializedName("published_weeks") val publishedWeeks: List<String>
)
