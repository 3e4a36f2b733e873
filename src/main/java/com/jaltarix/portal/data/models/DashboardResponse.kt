/*
 * Maps a dashboard JSON payload, whose snake_case keys are bound to properties by SerializedName.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so absent keys leave them null.
 */
data class DashboardResponse(
    val employee: EmployeeData?,
    @SerializedName("holiday_entitlement") val holidayEntitlement: HolidayEntitlement?,
    @SerializedName("upcoming_shifts") val upcomingShifts: List<Shift>?,
    @SerializedName("pending_leave") val pendingLeave: List<LeaveRequest>?,
    @SerializedName("next_leave") val nextLeave: LeaveRequest?,
    @SerializedName("recent_timesheets") val recentTimesheets: List<TimeEntry>?
)
