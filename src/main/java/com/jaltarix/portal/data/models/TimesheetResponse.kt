/*
 * Groups pay, week and month timesheet data; any section may be null.
 */
package com.jaltarix.portal.data.models

data class TimesheetResponse(
    val pay: PayData?,
    val week: WeekData?,
    val month: MonthData?
)
