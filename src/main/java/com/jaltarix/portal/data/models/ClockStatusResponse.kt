/*
 * Snapshot of the user's clock state, read by Gson from snake_case keys. The open entry's id,
 * start time and elapsed time are nullable. Elapsed time comes as both hours and minutes,
 * alongside the shift type name and today's Shift list.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class ClockStatusResponse(
    @SerializedName("clocked_in")       val clockedIn: Boolean,
    @SerializedName("entry_id")         val entryId: Int?,
    @SerializedName("clock_in")         val clockIn: String?,
    @SerializedName("elapsed_hours")    val elapsedHours: Double?,
    @SerializedName("elapsed_minutes")  val elapsedMinutes: Int?,
    @SerializedName("shift_type_name")  val shiftTypeName: String?,
    @SerializedName("today_shifts")     val todayShifts: List<Shift>?
)
