/*
 * Checks the form's raw state and passes it to the view model's submitLeave only when both dates
 * are set and hours parse to a positive number; otherwise it does nothing.
 */
package com.jaltarix.portal.ui.screens.leave

import androidx.compose.runtime.MutableState
import com.jaltarix.portal.viewmodel.LeaveViewModel

internal fun RequestLeaveSubmitAction(
    viewModel: LeaveViewModel,
    hours: MutableState<String>,
    startDate: MutableState<String>,
    endDate: MutableState<String>,
    reason: MutableState<String>,
    leaveType: MutableState<String>
) {
    // Empty or malformed text such as "8..5" gives null and becomes 0.0, which then fails the
    // check below.
    val hoursValue = hours.value.toDoubleOrNull() ?: 0.0
    if (startDate.value.isNotEmpty() && endDate.value.isNotEmpty() && hoursValue > 0.0) {
        // type gets the selected leave type text exactly as shown in the menu.
        viewModel.submitLeave(
            startDate = startDate.value,
            endDate = endDate.value,
            hours = hoursValue,
            reason = reason.value,
            type = leaveType.value
        )
    }
}
