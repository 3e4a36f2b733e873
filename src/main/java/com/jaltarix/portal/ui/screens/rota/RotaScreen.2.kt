package com.jaltarix.portal.ui.screens.rota

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jaltarix.portal.data.models.LeaveRequest
import com.jaltarix.portal.data.models.Shift
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.leaveRed
import com.jaltarix.portal.ui.theme.overflowDot
import com.jaltarix.portal.ui.theme.shiftGreen
import com.jaltarix.portal.ui.theme.textPrimary
import com.jaltarix.portal.ui.theme.white
import java.util.Calendar

// Lays out one month as weeks of day cells marked with shifts and leave.
@Composable
fun CalendarGrid(
    year: Int,
    month: Int,
    selectedDay: Int,
    shifts: List<Shift>,
    leaves: List<LeaveRequest>,
    isFullRota: Boolean,
    onDaySelected: (Int) -> Unit
) {
    val cal = Calendar.getInstance()
    // Calendar months are 0-based, hence month - 1.
    cal.set(year, month - 1, 1) // month is 1-based here

    val daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    var firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
    // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, and this shifts it so Monday is 0. A
    // month starting on Sunday gives (1 - 2 + 7) % 7 = 6, so six blank cells come first.
    firstDayOfWeek = (firstDayOfWeek - Calendar.MONDAY + 7) % 7 // 0 = Mon

    val today = Calendar.getInstance()
    val isCurrentMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month - 1
    // -1 never matches a cell, so no day gets the today ring outside the current month.
    val todayDay = if (isCurrentMonth) today.get(Calendar.DAY_OF_MONTH) else -1

    // The key is only the number after the last "-", with no year or month check. A missing or
    // non-numeric date groups under null, which no cell looks up.
    val shiftsByDay = shifts.groupBy { shift ->
        shift.shiftDate?.substringAfterLast("-")?.toIntOrNull()
    }

    val leaveDays = mutableMapOf<Int, Boolean>()
    leaves.forEach { leave ->
        val startDay = leave.startDate?.let { parseDay(it, year, month) } ?: return@forEach
        val endDay = leave.endDate?.let { parseDay(it, year, month) } ?: return@forEach
        // Reversed ranges mark nothing.
        if (startDay <= endDay) {
            for (d in startDay..endDay) {
                // Only days inside this month are marked.
                if (d in 1..daysInMonth) {
                    leaveDays[d] = true
                }
            }
        }
    }

    val totalCells = firstDayOfWeek + daysInMonth
    // This is the row count rounded up. With 6 leading blanks and 31 days, 37 cells need 6 rows.
    val totalRows = (totalCells + 6) / 7

    for (row in 0 until totalRows) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            for (col in 0 until 7) {
                val cellIndex = row * 7 + col
                // Values below 1 or above daysInMonth are padding cells with no number and no
                // click.
                val day = cellIndex - firstDayOfWeek + 1

                val isValid = day in 1..daysInMonth
                // weight(1f) splits the row into seven equal columns, and aspectRatio keeps each
                // cell square.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1f)
                        .then(if (isValid) Modifier.clickable { onDaySelected(day) } else Modifier),
                    contentAlignment = Alignment.TopCenter
                ) {
                    if (isValid) {
                        val isSelected = day == selectedDay
                        val isToday = day == todayDay
                        val hasShift = shiftsByDay[day].isNullOrEmpty() == false
                        val hasLeave = leaveDays[day] == true
                        val shiftCount = shiftsByDay[day]?.size ?: 0

                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            // Day circle
                            val circleModifier = when {
                                isSelected -> Modifier.background(black, CircleShape)
                                isToday && !isSelected -> Modifier.border(1.dp, black, CircleShape)
                                else -> Modifier
                            }
                            Box(
                                modifier = Modifier
                                    .size(36.dp)
                                    .then(circleModifier),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = day.toString(),
                                    style = MaterialTheme.typography.bodyMedium.copy(
                                        color = if (isSelected) white else textPrimary,
                                        fontWeight = if (isSelected || isToday) FontWeight.Bold else FontWeight.Normal
                                    )
                                )
                            }

                            // Dots row
                            Row(
                                modifier = Modifier.padding(top = 2.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The full rota shows one green dot per shift, capped at 3.
                                // Otherwise a single dot only says the day has a shift.
                                val maxDots = if (isFullRota) minOf(shiftCount, 3) else {
                                    if (hasShift) 1 else 0
                                }

                                repeat(maxDots) {
                                    Box(
                                        modifier = Modifier
                                            .size(5.dp)
                                            .padding(horizontal = 1.dp)
                                            .background(shiftGreen, CircleShape)
                                    )
                                }
                                // One extra dot flags more than three shifts, so 5 shifts show 3
                                // green and 1 overflow dot.
                                if (shiftCount > 3 && isFullRota) {
                                    Box(
                                        modifier = Modifier
                                            .size(5.dp)
                                            .padding(horizontal = 1.dp)
                                            .background(overflowDot, CircleShape)
                                    )
                                }
                                // The leave dot always comes last, so a day shows at most five
                                // dots.
                                if (hasLeave) {
                                    Box(
                                        modifier = Modifier
                                            .size(5.dp)
                                            .padding(horizontal = 1.dp)
                                            .background(leaveRed, CircleShape)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
