/*
 * Body for submitting leave; Gson writes snake_case keys, and request_type is "Annual Leave"
 * unless the caller passes another value.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class LeaveSubmitRequest(
    @SerializedName("start_date") val startDate: String,
    @SerializedName("end_date") val endDate: String,
    val hours: Double,
    val reason: String,
    @SerializedName("request_type") val requestType: String = "Annual Leave"
)
