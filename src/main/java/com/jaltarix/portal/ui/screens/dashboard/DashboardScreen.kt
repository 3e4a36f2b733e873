/*
 * Builds the dashboard from DashboardViewModel's state: a spinner, an error with retry, or a
 * scrolling column of cards. Clock status, the loading flag, the snackbar message and the first
 * name come from their own flows, apart from the main state. Clock actions go back to the view
 * model, and the entitlement, leave and timesheet items navigate through the callbacks the caller
 * passes in. NextLeaveCard ticks a countdown every second using timeLeftUntil. TimeEntryRow and
 * DashboardRow are internal, so the rest of the module can draw the same rows.
 */
package com.jaltarix.portal.ui.screens.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jaltarix.portal.data.models.ClockStatusResponse
import com.jaltarix.portal.data.models.HolidayEntitlement
import com.jaltarix.portal.data.models.LeaveRequest
import com.jaltarix.portal.data.models.TimeEntry
import com.jaltarix.portal.ui.components.ErrorView
import com.jaltarix.portal.ui.components.LoadingView
import com.jaltarix.portal.ui.components.MyHRCard
import com.jaltarix.portal.ui.components.StatusBadge
import com.jaltarix.portal.ui.theme.approvedGreen
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.leaveRed
import com.jaltarix.portal.ui.theme.offWhite
import com.jaltarix.portal.ui.theme.textSecondary
import com.jaltarix.portal.ui.theme.white
import com.jaltarix.portal.viewmodel.DashboardUiState
import com.jaltarix.portal.viewmodel.DashboardViewModel
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.delay

@Composable
fun DashboardScreen(
    onNavigateToLeave: () -> Unit,
    onNavigateToPayslip: () -> Unit,
    viewModel: DashboardViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val clockState by viewModel.clockState.collectAsState()
    val clockLoading by viewModel.clockLoading.collectAsState()
    val clockMessage by viewModel.clockMessage.collectAsState()
    val firstName by viewModel.firstName.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // Each message is shown once, then cleared; a new clock action replaces one still showing.
    LaunchedEffect(clockMessage) {
        // showSnackbar suspends until the snackbar goes away, and then the message is cleared. The
        // null that follows restarts this effect, which then does nothing.
        clockMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearClockMessage()
        }
    }

    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }, containerColor = offWhite) { padding ->
        when (val state = uiState) {
            is DashboardUiState.Loading -> LoadingView(Modifier.padding(padding))
            is DashboardUiState.Error -> Box(Modifier.padding(padding)) {
                // Retry calls load() again, and the view model decides which state follows.
                ErrorView(state.message) { viewModel.load() }
            }
            is DashboardUiState.Success -> {
                val data = state.data
                // The scaffold padding sits outside the scroll and the 16dp inside it, so the
                // inner padding scrolls with the cards.
                Column(
                    modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // A null first name leaves a blank where the name would go.
                    Text("Hello, ${firstName ?: ""} 👋", style = MaterialTheme.typography.headlineMedium)
                    // Clock In sends the id of today's first shift, or null when there is none.
                    // The card itself decides which callback its button uses.
                    ClockCard(
                        status = clockState,
                        loading = clockLoading,
                        onClockIn = { viewModel.clockIn(clockState?.todayShifts?.firstOrNull()?.id) },
                        onClockOut = { viewModel.clockOut() }
                    )
                    // Each card and section appears only when its data is present, and each list
                    // only when it also has at least one item.
                    data.holidayEntitlement?.let { EntitlementCard(it, onNavigateToLeave) }
                    data.nextLeave?.let { NextLeaveCard(it, onNavigateToLeave) }
                    data.upcomingShifts?.takeIf { it.isNotEmpty() }?.let { shifts ->
                        SectionTitle("Upcoming Shifts")
                        // take(5) keeps the HH:mm of a time such as HH:mm:ss. A null time or
                        // location leaves that part empty.
                        shifts.forEach { shift ->
                            DashboardRow(
                                title = "${shift.shiftTypeName ?: "Shift"} • ${shift.shiftDate ?: ""}",
                                detail = "${shift.startTime?.take(5) ?: ""}–${shift.endTime?.take(5) ?: ""} ${shift.location ?: ""}"
                            )
                        }
                    }
                    data.pendingLeave?.takeIf { it.isNotEmpty() }?.let { pending ->
                        SectionTitle("Pending Leave")
                        // hours is used first, then hoursRequested, then 0.0. A row with no
                        // request type is titled "Annual Leave".
                        pending.forEach { leave ->
                            DashboardRow(
                                title = leave.requestType ?: "Annual Leave",
                                detail = "${leave.startDate ?: ""} → ${leave.endDate ?: ""} • ${leave.hours ?: leave.hoursRequested ?: 0.0}h",
                                status = leave.status,
                                onClick = onNavigateToLeave
                            )
                        }
                    }
                    data.recentTimesheets?.takeIf { it.isNotEmpty() }?.let { entries ->
                        SectionTitle("Recent Timesheets")
                        // Every timesheet row opens the payslip screen through the same callback.
                        entries.forEach { TimeEntryRow(it, onNavigateToPayslip) }
                    }
                }
            }
        }
    }
}

/** Clock state from the server: the open entry's start and elapsed time, or today's shift. */
@Composable
fun ClockCard(status: ClockStatusResponse?, loading: Boolean, onClockIn: () -> Unit, onClockOut: () -> Unit) {
    // A null status reads as not clocked in, with no shift today.
    val clockedIn = status?.clockedIn == true
    val todayShift = status?.todayShifts?.firstOrNull()
    MyHRCard {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                if (clockedIn) "🟢 Clocked in" else "⚪ Not clocked in",
                style = MaterialTheme.typography.titleMedium.copy(color = if (clockedIn) approvedGreen else black)
            )
            if (clockedIn) {
                // Elapsed minutes are split into hours and minutes: 135 gives 2h 15m. The start
                // time is the HH:mm that follows the 11-character date prefix of clockIn.
                val minutes = status?.elapsedMinutes ?: 0
                Text(
                    "Since ${status?.clockIn?.drop(11)?.take(5) ?: ""} • ${minutes / 60}h ${minutes % 60}m elapsed",
                    style = MaterialTheme.typography.bodyMedium.copy(color = textSecondary)
                )
            }
            Text(
                todayShift?.let { "Today: ${it.shiftTypeName ?: "Shift"} ${it.startTime?.take(5) ?: ""}–${it.endTime?.take(5) ?: ""}" }
                    ?: "No shift today",
                style = MaterialTheme.typography.bodyMedium.copy(color = textSecondary)
            )
            // One button swaps its action and colour with the clock state, and is disabled
            // whenever loading is true.
            Button(
                onClick = if (clockedIn) onClockOut else onClockIn,
                enabled = !loading,
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp).height(48.dp),
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(containerColor = if (clockedIn) leaveRed else black)
            ) {
                Text(if (clockedIn) "Clock Out" else "Clock In", color = white)
            }
        }
    }
}

@Composable
private fun EntitlementCard(ent: HolidayEntitlement, onClick: () -> Unit) {
    MyHRCard(Modifier.clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Holiday Entitlement", style = MaterialTheme.typography.titleMedium)
            Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                // Missing figures show as 0.0h, because Kotlin prints a Double with at least one
                // decimal.
                Stat("${ent.totalHours ?: 0.0}h", "Total")
                Stat("${ent.usedHours ?: 0.0}h", "Used")
                Stat("${ent.pendingHours ?: 0.0}h", "Pending")
                Stat("${ent.remainingHours ?: 0.0}h", "Remaining")
            }
        }
    }
}

@Composable
private fun Stat(value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold))
        Text(label, style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
    }
}

/** The next leave with a countdown to its first day that ticks every second. */
@Composable
private fun NextLeaveCard(leave: LeaveRequest, onClick: () -> Unit) {
    // Each new value every 1000 ms recomposes the countdown. The loop stops only when the card
    // leaves composition, which cancels the producer.
    val now by produceState(LocalDateTime.now()) {
        while (true) {
            delay(1000)
            value = LocalDateTime.now()
        }
    }
    // left is null when the start date is missing or cannot be read, which leaves the countdown
    // line empty.
    val left = timeLeftUntil(leave.startDate, now)
    MyHRCard(Modifier.clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Next Leave", style = MaterialTheme.typography.titleMedium)
            Text(
                "${leave.requestType ?: "Annual Leave"}: ${leave.startDate ?: ""} → ${leave.endDate ?: ""}",
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                when {
                    left == null -> ""
                    // All four parts are zero or more, so a zero sum means each part is zero,
                    // which timeLeftUntil returns once the start has passed.
                    left.days + left.hours + left.minutes + left.seconds == 0L -> "Your leave has started 🌴"
                    else -> "Starts in ${left.days}d ${left.hours}h ${left.minutes}m ${left.seconds}s"
                },
                style = MaterialTheme.typography.bodyMedium.copy(color = textSecondary)
            )
        }
    }
}

/** Time from now until the start of the yyyy-MM-dd day; zero once it has begun, null if unreadable. */
fun timeLeftUntil(date: String?, now: LocalDateTime): TimeLeft? {
    // take(10) keeps the date part, so a full timestamp also parses. A null or unreadable date
    // returns null instead of throwing.
    val start = date?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() } ?: return null
    // The time is measured to midnight at the start of that day, with no time zone. A start in the
    // past gives negative seconds, which are clamped to 0.
    val secs = Duration.between(now, start.atStartOfDay()).seconds.coerceAtLeast(0)
    // Splits the seconds into days, hours, minutes and seconds: 90061 gives 1 day, 1 hour, 1
    // minute and 1 second.
    return TimeLeft(secs / 86400, secs % 86400 / 3600, secs % 3600 / 60, secs % 60)
}

@Composable
private fun SectionTitle(title: String) {
    // The title is shown upper-cased, whatever case the caller passes.
    Text(
        title.uppercase(),
        style = MaterialTheme.typography.labelLarge.copy(color = textSecondary),
        modifier = Modifier.padding(start = 4.dp, top = 4.dp)
    )
}

/** One time entry: its day, clock-in and clock-out times (… while open), hours and status. */
@Composable
internal fun TimeEntryRow(entry: TimeEntry, onClick: (() -> Unit)? = null) {
    // The title is the first 10 characters of clockIn, its date part. The times are the HH:mm
    // after that part, and missing hours show as 0.0h.
    DashboardRow(
        title = entry.clockIn?.take(10) ?: "",
        detail = "${entry.clockIn?.drop(11)?.take(5) ?: ""}–${entry.clockOut?.drop(11)?.take(5) ?: "…"} • ${entry.totalHours ?: 0.0}h",
        status = entry.status,
        onClick = onClick
    )
}

@Composable
internal fun DashboardRow(title: String, detail: String, status: String? = null, onClick: (() -> Unit)? = null) {
    // The row takes clicks only when onClick is given; otherwise the card gets a plain modifier.
    MyHRCard(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleSmall)
                Text(detail, style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
            }
            // A badge appears only for a non-null status, and StatusBadge picks its colour from
            // the word.
            status?.let { StatusBadge(it) }
        }
    }
}
