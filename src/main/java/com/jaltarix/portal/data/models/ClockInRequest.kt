/*
 * Clock-in request body; Gson writes shiftId under the shift_id key.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class ClockInRequest(
    @SerializedName("shift_id") val shiftId: Int? = null,
    val notes: String = ""
)
