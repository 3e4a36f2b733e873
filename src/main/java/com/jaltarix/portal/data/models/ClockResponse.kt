/*
 * Outcome of a clock-in or clock-out call, read by Gson: a success flag plus an optional message,
 * entry id, clock times and total hours.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class ClockResponse(
    val success: Boolean,
    val message: String?,
    @SerializedName("entry_id")   val entryId: Int?,
    @SerializedName("clock_in")   val clockIn: String?,
    @SerializedName("clock_out")  val clockOut: String?,
    @SerializedName("total_hours") val totalHours: Double?
)
