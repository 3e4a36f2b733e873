/*
 * Holds a leave summary read through Gson: entitlement, request list and next leave, each
 * nullable.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class LeaveResponse(
    val entitlement: HolidayEntitlement?,
    @SerializedName("leave_requests") val leaveRequests: List<LeaveRequest>?,
    @SerializedName("next_leave") val nextLeave: LeaveRequest?
)
