package com.jaltarix.portal.ui.screens.rota

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltarix.portal.data.models.LeaveRequest
import com.jaltarix.portal.ui.components.InitialsAvatar
import com.jaltarix.portal.ui.theme.leaveRed
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Composable
fun LeaveShiftCard(leave: LeaveRequest) {
    val firstName = leave.firstName ?: ""
    val lastName = leave.surname ?: ""
    // trim drops the stray space when only one name part is present.
    val name = "$firstName $lastName".trim()
    val initials = "${leave.firstName?.firstOrNull() ?: ""}${leave.surname?.firstOrNull() ?: ""}".uppercase()
    // The avatar and name row are hidden only when both name parts are null or blank.
    val showName = name.isNotBlank()
    // Falls back from hours to hoursRequested to 0.0. Because it is a Double, the badge reads
    // "8.0h", not "8h".
    val hours = leave.hours ?: leave.hoursRequested ?: 0.0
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

                // The badge always reads "Approved", whatever the request holds.
                Row(verticalAlignment = Alignment.CenterVertically) {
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

fun monthName(month: Int, year: Int): String {
    // Day is fixed at 1 so a current day such as the 31st cannot roll into the next month. For
    // example, (2, 2024) gives "February 2024".
    val cal = Calendar.getInstance().apply { set(year, month - 1, 1) }
    return SimpleDateFormat("MMMM yyyy", Locale.UK).format(cal.time)
}

fun formatDayLabel(year: Int, month: Int, day: Int): String {
    // month is 1-based. For example, (2024, 3, 5) gives "Tuesday, 5 March". An out-of-range day
    // rolls into the next month rather than failing.
    val cal = Calendar.getInstance().apply { set(year, month - 1, day) }
    return SimpleDateFormat("EEEE, d MMMM", Locale.UK).format(cal.time)
}

/**
 * Returns the day of the month only when dateStr falls in the given year and 1-based month,
 * otherwise null. Parse failures also give null, so callers can skip bad dates. SimpleDateFormat
 * is lenient by default, so "2024-02-30" rolls over to 1 March and is rejected for February.
 */
fun parseDay(dateStr: String, year: Int, month: Int): Int? {
    return try {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
        val date = sdf.parse(dateStr) ?: return null
        val cal = Calendar.getInstance().apply { time = date }
        // Calendar.MONTH counts from 0, so month - 1 matches the 1-based month the caller passes
        // in.
        if (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) == month - 1) {
            cal.get(Calendar.DAY_OF_MONTH)
        } else null
    } catch (e: Exception) { null }
}
