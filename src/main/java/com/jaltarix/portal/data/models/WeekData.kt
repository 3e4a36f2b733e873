/*
 * Holds one week's time entries, total hours and start and end strings, any of which may be null.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class WeekData(
    val entries: List<TimeEntry>?,
    @SerializedName("total_hours")
    val totalHours: Double?,
    @SerializedName("week_start")
    val weekStart: String?,
    @SerializedName("week_end")
    val weekEnd: String?
)
