package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

// ---- Holidays ----
data class HolidayEntitlement(
    @SerializedName("total_hours") val totalHours: Double?,
    @SerializedName("used_hours") val usedHours: Double?,
    @SerializedName("pending_hours") val pendingHours: Double?,
    @SerializedName("remaining_hours") val remainingHours: Double?
)
