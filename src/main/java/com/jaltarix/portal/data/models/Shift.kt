/*
 * Gson maps the snake_case JSON keys onto these fields, and every field except id is nullable, so
 * callers must handle missing values.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

/**
 * Date, times and colour stay as the server's raw strings, and nothing here parses them.
 */
data class Shift(
    val id: Int,
    @SerializedName("shift_date") val shiftDate: String?,
    @SerializedName("start_time") val startTime: String?,
    @SerializedName("end_time") val endTime: String?,
    val hours: Double?,
    val location: String?,
    @SerializedName("shift_type_name") val shiftTypeName: String?,
    @SerializedName("shift_color") val shiftColor: String?,
    @SerializedName("first_name") val firstName: String?,
    val surname: String?,
    @SerializedName("employee_id") val employeeId: Int?
) {
    /** The type name for display, "Shift" when the server sends none. */
    val displayTypeName: String get() = shiftTypeName ?: "Shift"
}
