/*
 * Gson model pairing a month's TimeEntry list with its total hours; either may be null.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class MonthData(
    val entries:      List<TimeEntry>?,
    @SerializedName("total_hours") val totalHours: Double?
)
