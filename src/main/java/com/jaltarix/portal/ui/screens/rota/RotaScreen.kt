/*
 * Renders the staff rota screen: a header switch between own and full rota, a month calendar
 * marked with shift and leave dots, and cards for the selected day. RotaScreen collects the view
 * model's UI state along with its year, month, selected day and full-rota flows, and passes them
 * down to CalendarGrid. Taps on the grid, the month arrows and the switch go back to the view
 * model, whose updated flows then redraw the screen. The same shift and approved-leave lists feed
 * both the calendar dots, matched by day number, and the day's card list, matched by yyyy-MM-dd
 * strings. Small helpers format the month title and the day heading in the UK locale, and turn a
 * date string into a day of the shown month.
 */
package com.jaltarix.portal.ui.screens.rota

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jaltarix.portal.data.models.LeaveRequest
import com.jaltarix.portal.data.models.Shift
import com.jaltarix.portal.ui.components.ErrorView
import com.jaltarix.portal.ui.components.InitialsAvatar
import com.jaltarix.portal.ui.components.LoadingView
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.leaveRed
import com.jaltarix.portal.ui.theme.offWhite
import com.jaltarix.portal.ui.theme.overflowDot
import com.jaltarix.portal.ui.theme.shiftGreen
import com.jaltarix.portal.ui.theme.textPrimary
import com.jaltarix.portal.ui.theme.textSecondary
import com.jaltarix.portal.ui.theme.white
import com.jaltarix.portal.viewmodel.RotaUiState
import com.jaltarix.portal.viewmodel.RotaViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Entry-point composable for the rota screen: it reads the view model state,
// draws the header with the full-rota switch, and shows the loading, error or
// success content.
@Composable
fun RotaScreen(viewModel: RotaViewModel = hiltViewModel()) {
    // Each flow is collected on its own, so a change to any one of them recomposes the screen. The
    // month value is treated as 1-based everywhere below, which is why every Calendar call
    // subtracts one from it.
    val state by viewModel.uiState.collectAsState()
    val isFullRota by viewModel.isFullRota.collectAsState()
    val year by viewModel.year.collectAsState()
    val month by viewModel.month.collectAsState()
    // selectedDay is a day-of-month number, and it drives both the highlighted grid cell and the
    // detail list below the calendar.
    val selectedDay by viewModel.selectedDay.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(offWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ── My Rota / Full Rota Toggle Header ───────────────────────────
        Surface(color = white, shadowElevation = 1.dp) {
            // The header sits outside the scrolling column, so it stays fixed while the calendar
            // and cards scroll beneath it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label on the active side is drawn dark and semi-bold, and the inactive one
                // muted and normal, so the two labels always show opposite emphasis.
                Text(
                    "My Rota",
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = if (!isFullRota) textPrimary else textSecondary,
                        fontWeight = if (!isFullRota) FontWeight.SemiBold else FontWeight.Normal
                    )
                )
                Spacer(Modifier.width(12.dp))
                // The handler ignores the Boolean the Switch passes in and just asks the view
                // model to toggle. The switch position then follows the isFullRota flow once the
                // view model has updated it.
                Switch(
                    checked = isFullRota,
                    onCheckedChange = { viewModel.toggleFullRota() },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = white,
                        checkedTrackColor = black,
                        uncheckedThumbColor = white,
                        uncheckedTrackColor = Color(0xFFD1D5DB),
                    )
                )
                Spacer(Modifier.width(12.dp))
                Text(
                    "Full Rota",
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = if (isFullRota) textPrimary else textSecondary,
                        fontWeight = if (isFullRota) FontWeight.SemiBold else FontWeight.Normal
                    )
                )
            }
        }

        // Binding state to s gives a stable local value, so Kotlin can smart-cast it to Error or
        // Success and read message or data from it.
        when (val s = state) {
            is RotaUiState.Loading -> LoadingView()
            is RotaUiState.Error -> ErrorView(s.message) { viewModel.load() }
            is RotaUiState.Success -> {
                val data = s.data

                // The calendar and the day details scroll together as a single column.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                ) {
                    // ── Month Calendar ────────────────────────────────────────
                    Surface(color = white) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Month navigation lives in the view model. The new year and month
                                // arrive through the collected flows and rebuild the title, the
                                // grid and the details.
                                IconButton(onClick = { viewModel.previousMonth() }) {
                                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Previous month")
                                }
                                // monthName turns the 1-based month and the year into a full UK
                                // month name followed by a four-digit year.
                                Text(
                                    text = monthName(month, year),
                                    style = MaterialTheme.typography.headlineMedium
                                )
                                IconButton(onClick = { viewModel.nextMonth() }) {
                                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Next month")
                                }
                            }

                            // Day headers
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The headers start on Monday to match the Monday-based offset in
                                // CalendarGrid. T and S each appear twice, so both weight(1f)
                                // columns line up with the seven grid columns.
                                listOf("M", "T", "W", "T", "F", "S", "S").forEach { d ->
                                    Text(
                                        d,
                                        modifier = Modifier.weight(1f),
                                        textAlign = TextAlign.Center,
                                        style = MaterialTheme.typography.bodySmall.copy(color = textSecondary)
                                    )
                                }
                            }
                            Spacer(Modifier.height(8.dp))

                            // The grid gets the full shift and leave lists and works out for
                            // itself which days to mark.
                            CalendarGrid(
                                year = year,
                                month = month,
                                selectedDay = selectedDay,
                                shifts = data.shifts,
                                leaves = data.approvedLeave,
                                isFullRota = isFullRota,
                                onDaySelected = { viewModel.selectDay(it) }
                            )
                        }
                    }

                    Spacer(Modifier.height(12.dp))

                    // ── Selected day details ──────────────────────────────────
                    val selectedDateStr = "%04d-%02d-%02d".format(year, month, selectedDay)
                    // The heading uses the same year, month and day as selectedDateStr, so the
                    // title always names the day whose cards are listed below it.
                    val dayLabel = formatDayLabel(year, month, selectedDay)

                    Text(
                        dayLabel,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.headlineMedium
                    )

                    // Only shifts whose shiftDate string exactly equals the zero-padded
                    // selectedDateStr are listed. A null shiftDate never matches.
                    val shiftsForDay = data.shifts.filter { it.shiftDate == selectedDateStr }
                    // A leave without both dates is dropped. The range check compares strings and
                    // includes both ends, which orders correctly only when the leave dates use the
                    // same zero-padded year-month-day form as selectedDateStr. For example, a
                    // leave running from the 05th to the 09th of a month covers the 07th of that
                    // month.
                    val leavesForDay = data.approvedLeave.filter { leave ->
                        leave.startDate != null && leave.endDate != null &&
                                leave.startDate <= selectedDateStr && selectedDateStr <= leave.endDate
                    }

                    // The empty message appears only when there are neither shifts nor leave for
                    // the day.
                    if (shiftsForDay.isEmpty() && leavesForDay.isEmpty()) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "No shifts for this day",
                                color = textSecondary,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    } else {
                        // Shift cards come before leave cards. Employee names appear only in
                        // full-rota mode, since the user's own rota has no need for them.
                        shiftsForDay.forEach { shift ->
                            ShiftCard(shift = shift, showEmployee = isFullRota)
                            Spacer(Modifier.height(8.dp))
                        }
                        // Every leave card here comes from approvedLeave, which fits the fixed
                        // Approved badge drawn in LeaveShiftCard.
                        leavesForDay.forEach { leave ->
                            LeaveShiftCard(leave = leave)
                            Spacer(Modifier.height(8.dp))
                        }
                    }

                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}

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
    // getInstance starts from the current moment, and set then replaces only year, month and day,
    // with Calendar months 0-based.
    val cal = Calendar.getInstance()
    cal.set(year, month - 1, 1) // month is 1-based here

    // This gives the real length of the shown month, so leap-year February gets 29 days.
    val daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    var firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
    // Calendar numbers Sunday as 1 and Monday as 2, so this turns DAY_OF_WEEK into a Monday-based
    // column offset. A month starting on Wednesday (4) gives (4 - 2 + 7) % 7 = 2 blank cells, and
    // one starting on Sunday (1) gives 6.
    firstDayOfWeek = (firstDayOfWeek - Calendar.MONDAY + 7) % 7 // 0 = Mon

    val today = Calendar.getInstance()
    // The today ring only appears when the real current year and month match the shown ones.
    val isCurrentMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month - 1
    // In any other month todayDay is -1, which no cell in 1..daysInMonth can equal, so no cell is
    // marked as today.
    val todayDay = if (isCurrentMonth) today.get(Calendar.DAY_OF_MONTH) else -1

    // Shifts are keyed by the number after the last dash in shiftDate, so a date ending in -07
    // goes under key 7. Malformed or null dates land under the null key, which no cell ever looks
    // up.
    val shiftsByDay = shifts.groupBy { shift ->
        shift.shiftDate?.substringAfterLast("-")?.toIntOrNull()
    }

    // The map works as a set of days in the shown month that have approved leave.
    val leaveDays = mutableMapOf<Int, Boolean>()
    leaves.forEach { leave ->
        val startDay = leave.startDate?.let { parseDay(it, year, month) } ?: return@forEach
        val endDay = leave.endDate?.let { parseDay(it, year, month) } ?: return@forEach
        // A reversed range, with the start after the end, marks nothing.
        if (startDay <= endDay) {
            for (d in startDay..endDay) {
                // This check keeps the marks within the real days of the month.
                if (d in 1..daysInMonth) {
                    leaveDays[d] = true
                }
            }
        }
    }

    // Worked example: an offset of 2 plus a 31-day month gives 33 cells, and (33 + 6) / 7 = 5
    // rows. Adding 6 rounds a partial last week up to a full row.
    val totalCells = firstDayOfWeek + daysInMonth
    val totalRows = (totalCells + 6) / 7

    for (row in 0 until totalRows) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            for (col in 0 until 7) {
                val cellIndex = row * 7 + col
                // Cell index minus the offset, plus one, gives the day number. With an offset of
                // 2, cells 0 and 1 give -1 and 0 (blank), and cell 2 gives day 1. Cells past the
                // month end give numbers above daysInMonth.
                val day = cellIndex - firstDayOfWeek + 1

                // Blank cells still take up a weighted, square Box so the columns stay aligned,
                // but they get no click handler and no content.
                val isValid = day in 1..daysInMonth
                // Only valid days are clickable, and a tap passes the day number up to the view
                // model through onDaySelected.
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
                        // This is true only when the day has a non-null, non-empty list of shifts.
                        val hasShift = shiftsByDay[day].isNullOrEmpty() == false
                        val hasLeave = leaveDays[day] == true
                        // The shift count drives the number of dots in full-rota mode. Days
                        // without shifts count as 0.
                        val shiftCount = shiftsByDay[day]?.size ?: 0

                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            // Day circle
                            val circleModifier = when {
                                // A selected day gets a filled black circle with white text. Today
                                // gets only an outline, and only when it is not also selected.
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
                                // In full-rota mode there is one green dot per shift, up to three.
                                // In own-rota mode there is a single dot whenever the day has any
                                // shift. For example, five shifts give three green dots plus the
                                // overflow dot in full rota, but one dot in own rota.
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
                                // The extra overflow dot shows only in full-rota mode and only
                                // when there are more than three shifts, so four or more shifts
                                // always draw four shift dots.
                                if (shiftCount > 3 && isFullRota) {
                                    Box(
                                        modifier = Modifier
                                            .size(5.dp)
                                            .padding(horizontal = 1.dp)
                                            .background(overflowDot, CircleShape)
                                    )
                                }
                                // The leave dot is shown in both modes and comes after any shift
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

// Draws one shift as a card with its accent bar, initials, name, type, times and location.
@Composable
fun ShiftCard(shift: Shift, showEmployee: Boolean) {
    // Parse shift colour, falling back to green when it is missing or invalid
    val accentColor = try {
        // A null or empty shiftColor falls back to a fixed hex literal. parseColor accepts #RRGGBB
        // or #AARRGGBB strings and throws IllegalArgumentException on anything else.
        Color(android.graphics.Color.parseColor(shift.shiftColor?.takeIf { it.isNotEmpty() } ?: "#34D399"))
    } catch (_: Exception) {
        // Any colour string that fails to parse ends up here, so the card always gets an accent
        // colour.
        shiftGreen
    }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = MaterialTheme.shapes.large,
        color = white,
        shadowElevation = 2.dp,
    ) {
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            // Coloured left accent bar
            Box(
                modifier = Modifier
                    .width(5.dp)
                    .fillMaxHeight()
                    .background(accentColor),
            )

            // Content
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // Employee row: avatar with initials and full name
                if (showEmployee) {
                    // trim drops the joining space when one of the two names is missing, and gives
                    // an empty string when both are missing.
                    val fullName  = "${shift.firstName ?: ""} ${shift.surname ?: ""}".trim()
                    // The initials are the first letter of each name that is present, uppercased.
                    // A first name starting with j and a surname starting with k give JK, and a
                    // missing surname leaves a single letter.
                    val initials  = buildString {
                        shift.firstName?.firstOrNull()?.let { append(it) }
                        shift.surname?.firstOrNull()?.let { append(it) }
                    }.uppercase()
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        InitialsAvatar(initials = initials, size = 30.dp, fontSize = 11)
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text       = fullName,
                            fontSize   = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                }

                // Shift name + type badge
                Row(
                    modifier          = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // A null shiftTypeName shows the generic title Shift.
                    Text(
                        text       = shift.shiftTypeName ?: "Shift",
                        fontSize   = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // Badge tinted with the accent colour
                    Surface(
                        shape = CircleShape,
                        color = accentColor.copy(alpha = 0.15f),
                    ) {
                        // The badge text uses the same accent colour as the bar, on a 15% alpha
                        // tint of that colour.
                        Text(
                            text       = shift.displayTypeName.uppercase(),
                            color      = accentColor,
                            fontSize   = 10.sp,
                            fontWeight = FontWeight.Bold,
                            modifier   = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                        )
                    }
                }

                Spacer(Modifier.height(5.dp))

                // Time row
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text     = "⏰",
                        fontSize = 12.sp,
                    )
                    Spacer(Modifier.width(4.dp))
                    // take(5) keeps the hours and minutes of an HH:mm:ss value, so 09:00:00 shows
                    // as 09:00. A missing start or end time shows a question mark instead.
                    Text(
                        text       = "${shift.startTime?.take(5) ?: "?"} – ${shift.endTime?.take(5) ?: "?"}",
                        color      = textSecondary,
                        fontWeight = FontWeight.Medium,
                        style      = MaterialTheme.typography.bodyMedium,
                    )
                }

                // Location row, only when a location is set
                if (!shift.location.isNullOrBlank()) {
                    Spacer(Modifier.height(3.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text     = "📍",
                            fontSize = 12.sp,
                        )
                        Spacer(Modifier.width(4.dp))
                        // The isNullOrBlank check above lets location be used as a non-null String
                        // here.
                        Text(
                            text  = shift.location,
                            color = textSecondary,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one leave entry in the same layout as ShiftCard, with a red accent bar, an optional name
 * row, the leave label with an hours badge, and a fixed Approved badge.
 */
@Composable
fun LeaveShiftCard(leave: LeaveRequest) {
    val firstName = leave.firstName ?: ""
    val lastName = leave.surname ?: ""
    val name = "$firstName $lastName".trim()
    // The initials take the first letter of each name that is present and uppercase them. When
    // both names are missing the result is empty, but the avatar row is hidden then anyway.
    val initials = "${leave.firstName?.firstOrNull() ?: ""}${leave.surname?.firstOrNull() ?: ""}".uppercase()
    // When both names are null or empty, name is blank after trim, and the whole avatar row with
    // its spacer is left out.
    val showName = name.isNotBlank()
    // hours wins over hoursRequested, and 0.0 is used when both are null.
    val hours = leave.hours ?: leave.hoursRequested ?: 0.0
    // requestType wins over leaveType, and Annual Leave is used when both are null.
    val leaveLabel = leave.requestType ?: leave.leaveType ?: "Annual Leave"

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = MaterialTheme.shapes.large,
        color = Color(0xFFFFF5F5),
        shadowElevation = 2.dp
    ) {
        Row {
            Box(
                Modifier
                    .width(5.dp)
                    .fillMaxHeight()
                    .background(leaveRed)
            )
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 12.dp)
            ) {
                // Unlike ShiftCard, this card shows the name row in both rota modes, whenever a
                // name is present.
                if (showName) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        InitialsAvatar(initials, 30.dp, 11, color = leaveRed)
                        Spacer(Modifier.width(8.dp))
                        Text(name, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    }
                    Spacer(Modifier.height(8.dp))
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(leaveLabel, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Surface(
                        shape = CircleShape,
                        color = leaveRed.copy(alpha = 0.12f)
                    ) {
                        // This uses Double's default text form, so 7.5 shows as 7.5h and whole
                        // values keep their decimal, as in 8.0h or 0.0h.
                        Text(
                            "${hours}h",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                            color = leaveRed,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }

                Spacer(Modifier.height(4.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The badge always reads Approved. Nothing in the leave object is checked
                    // here.
                    Surface(shape = CircleShape, color = Color(0xFF00C853).copy(alpha = 0.15f)) {
                        Text(
                            "Approved",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                            color = Color(0xFF00C853),
                            style = MaterialTheme.typography.bodySmall,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }
}

/**
 * Used for the calendar title. The day is pinned to 1 so the chosen month can never roll over into
 * the next one.
 */
fun monthName(month: Int, year: Int): String {
    val cal = Calendar.getInstance().apply { set(year, month - 1, 1) }
    // The UK locale fixes English month names and the month-then-year order, whatever the device
    // language is.
    return SimpleDateFormat("MMMM yyyy", Locale.UK).format(cal.time)
}

/**
 * Builds the heading above the day's cards, in the form of a full weekday, the day number without
 * a leading zero, and the full month name.
 */
fun formatDayLabel(year: Int, month: Int, day: Int): String {
    val cal = Calendar.getInstance().apply { set(year, month - 1, day) }
    // The UK locale keeps the weekday and month names in English on every device.
    return SimpleDateFormat("EEEE, d MMMM", Locale.UK).format(cal.time)
}

/**
 * Returns the day of the month for a yyyy-MM-dd string only when that date falls in the given year
 * and 1-based month. It returns null otherwise, and also null when parsing fails.
 */
fun parseDay(dateStr: String, year: Int, month: Int): Int? {
    return try {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
        // parse returns a Date or throws ParseException. The null branch covers the platform-typed
        // result, and the catch below turns any exception into null.
        val date = sdf.parse(dateStr) ?: return null
        val cal = Calendar.getInstance().apply { time = date }
        // The year and month checks stop a date from another month being read as a day number in
        // the shown one.
        if (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) == month - 1) {
            cal.get(Calendar.DAY_OF_MONTH)
        } else null
    } catch (e: Exception) { null }
}
