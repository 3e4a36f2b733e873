package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

// Leave Request History
data class LeaveRequest(
    val id: Int,
    @SerializedName("request_type") val requestType: String?,
    @SerializedName("leave_type") val leaveType: String?,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("end_date") val endDate: String?,
    val hours: Double?,
    @SerializedName("hours_requested") val hoursRequested: Double?,
    @SerializedName("total_hours") val totalHours: Double?,
    val status: String?,
    val reason: String?,
    val notes: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("first_name") val firstName: String?,
    val surname: String?,
    @SerializedName("employee_id") val employeeId: Int?
)
