/*
 * Carries one clock-in/clock-out record parsed by Gson, with SerializedName mapping the JSON's
 * snake_case keys onto camelCase properties.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-nullable, so every other value may be missing.
 */
data class TimeEntry(
    val id: Int,
    @SerializedName("shift_id")
    val shiftId: Int?,
    @SerializedName("clock_in")
    val clockIn: String?,
    @SerializedName("clock_out")
    val clockOut: String?,
    @SerializedName("total_hours")
    val totalHours: Double?,
    @SerializedName("break_minutes")
    val breakMinutes: Int?,
    val status: String?,
    val notes: String?
)
