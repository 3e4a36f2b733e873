/*
 * Renders the leave page from the view model's state: a loading view, an error view whose retry
 * calls load(), or, on success, a scrolling list with an optional entitlement summary, a request
 * button, a status filter dropdown and one card per leave request. LeaveScreen reads uiState and
 * selectedFilter from the view model and keeps the menu's open flag locally. The chosen option
 * goes back through setFilter, and the screen never filters the list itself: it shows whatever
 * leaveRequests the success state carries. LeaveEntitlementCard turns hour figures into a
 * percentage bar and three LeaveStatCard tiles. LeaveRequestCard maps a status string to an icon
 * and tint and uses formatLeaveDate for its date line.
 */
package com.jaltarix.portal.ui.screens.leave

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jaltarix.portal.data.models.HolidayEntitlement
import com.jaltarix.portal.data.models.LeaveRequest
import com.jaltarix.portal.ui.components.ErrorView
import com.jaltarix.portal.ui.components.LoadingView
import com.jaltarix.portal.ui.components.MyHRCard
import com.jaltarix.portal.ui.components.StatusBadge
import com.jaltarix.portal.ui.theme.approvedGreen
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.leaveRed
import com.jaltarix.portal.ui.theme.offWhite
import com.jaltarix.portal.ui.theme.pendingOrange
import com.jaltarix.portal.ui.theme.textPrimary
import com.jaltarix.portal.ui.theme.textSecondary
import com.jaltarix.portal.viewmodel.LeaveUiState
import com.jaltarix.portal.viewmodel.LeaveViewModel
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Top-level leave screen; the only navigation it performs is calling onRequestLeave, so the caller
 * decides what the submit button opens.
 */
@Composable
fun LeaveScreen(
    onRequestLeave: () -> Unit,
    viewModel: LeaveViewModel = hiltViewModel()
) {
    // Both flows are collected as Compose state, so any new emission from the view model
    // recomposes the whole screen.
    val uiState by viewModel.uiState.collectAsState()
    val selectedFilter by viewModel.selectedFilter.collectAsState()
    // Menu visibility lives only in this composition and is not in the view model, so it resets to
    // closed if the screen leaves composition.
    var expanded by remember { mutableStateOf(false) }
    // These exact strings are both sent to setFilter and compared with selectedFilter for the
    // check mark, so a filter value that matches none of them shows no check.
    val filterOptions = listOf("All", "Approved", "Pending", "Declined")

    Column(modifier = Modifier.fillMaxSize().background(offWhite)) {

        // Binding uiState to a local val lets the smart cast to Success or Error give access to
        // data and message inside each branch.
        when (val state = uiState) {
            is LeaveUiState.Loading -> LoadingView()
            is LeaveUiState.Error -> ErrorView(state.message) { viewModel.load() }
            is LeaveUiState.Success -> {
                val entitlement = state.data.entitlement
                // A null list is treated like an empty one, so the header reads "0 requests found"
                // and the empty-state message is shown.
                val leaves = state.data.leaveRequests ?: emptyList()

                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Entitlement card
                    if (entitlement != null) item {
                        // This item is only added when entitlement is non-null, so the list starts
                        // directly with the submit button when the summary is missing.
                        LeaveEntitlementCard(entitlement)
                    }

                    // Submit button
                    item {
                        // The button does not touch the view model; it only forwards the click to
                        // onRequestLeave.
                        Button(
                            onClick = onRequestLeave,
                            modifier = Modifier.fillMaxWidth().height(52.dp),
                            shape = RoundedCornerShape(26.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = black)
                        ) {
                            Text("+ Submit Leave Request", style = MaterialTheme.typography.titleSmall.copy(color = Color.White))
                        }
                    }

                    // Filter bar
                    item {
                        // Filter bar with spinner
                        Box(
                            modifier = Modifier
                                .border(1.dp, leaveRed, MaterialTheme.shapes.medium)
                                .padding(horizontal = 16.dp, vertical = 12.dp)
                                .fillMaxWidth()
                        ) {
                            Column {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = "LEAVE REQUESTS",
                                        style = MaterialTheme.typography.labelMedium.copy(
                                            color = leaveRed
                                        )
                                    )
                                    Spacer(modifier = Modifier.weight(1f))
                                    Box {
                                        // Tapping the coloured chip only sets expanded; the
                                        // DropdownMenu in the same Box is positioned relative to
                                        // this chip.
                                        Surface(
                                            onClick = { expanded = true },
                                            color = leaveRed,
                                            shape = MaterialTheme.shapes.small
                                        ) {
                                            Row(
                                                modifier = Modifier.padding(
                                                    horizontal = 8.dp,
                                                    vertical = 4.dp
                                                ),
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                // The chip shows the raw selectedFilter string,
                                                // whatever the view model currently holds.
                                                Text(
                                                    text = selectedFilter,
                                                    style = MaterialTheme.typography.bodySmall.copy(
                                                        color = Color.White
                                                    )
                                                )
                                                Spacer(modifier = Modifier.width(4.dp))
                                            }
                                        }
                                        // Dismissing by tapping outside or pressing back only
                                        // closes the menu and leaves the filter unchanged.
                                        DropdownMenu(
                                            expanded = expanded,
                                            onDismissRequest = { expanded = false },
                                            modifier = Modifier.background(Color.White)
                                        ) {
                                            // Selecting an option closes the menu first, then
                                            // reports the choice; the list only changes once the
                                            // view model emits new state.
                                            filterOptions.forEach { status ->
                                                DropdownMenuItem(
                                                    text = {
                                                        Text(
                                                            text = status,
                                                            style = MaterialTheme.typography.bodySmall.copy(
                                                                color = textPrimary
                                                            )
                                                        )
                                                    },
                                                    onClick = {
                                                        expanded = false
                                                        viewModel.setFilter(status)
                                                    },
                                                    leadingIcon = {
                                                        if (selectedFilter == status) {
                                                            // The tick appears only next to the option equal to
                                                            // selectedFilter, so exactly one row is marked when
                                                            // the filter is one of the four options.
                                                            Text(
                                                                "✓",
                                                                style = MaterialTheme.typography.bodySmall.copy(
                                                                    color = leaveRed
                                                                )
                                                            )
                                                        }
                                                    }
                                                )
                                            }
                                        }
                                    }

                                    Spacer(modifier = Modifier.height(4.dp))

                                    // The count is the size of the list in the current success
                                    // state, e.g. three requests give "3 requests found".
                                    Text(
                                        text = "${leaves.size} requests found",
                                        style = MaterialTheme.typography.bodySmall.copy(
                                            color = textSecondary
                                        )
                                    )
                                }
                            }
                        }
                    }

                    item {
                        Spacer(modifier = Modifier.height(4.dp))
                    }

                    // Leave requests list
                    if (leaves.isEmpty()) {
                        item {
                            Box(
                                modifier = Modifier.fillMaxWidth().padding(32.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    "No leave requests for this filter",
                                    style = MaterialTheme.typography.bodyMedium.copy(color = textSecondary)
                                )
                            }
                        }
                    } else {
                        // No key is supplied, so each card is tracked by its position in the list.
                        items(leaves) { leave ->
                            LeaveRequestCard(leave = leave)
                        }
                    }
                }
            }
            else -> {}
        }
    }
}

/**
 * Summarises annual leave hours as a header, a usage percentage with a bar, and three tiles for
 * used, pending and remaining hours.
 */
@Composable
fun LeaveEntitlementCard(ent: HolidayEntitlement) {

    // A missing total falls back to 1.0 and the other figures to 0.0, so a card with no data shows
    // "Total: 1h" and 0% used.
    val total = ent.totalHours ?: 1.0
        val used = ent.usedHours ?: 0.0
        val pending = ent.pendingHours ?: 0.0
        val remaining = ent.remainingHours ?: 0.0
        // The percentage is truncated, not rounded: used 50 of total 150 gives 33.33, which
        // becomes 33, shown as "33% Used" with the bar at 0.33.
        val usedPct = ((used / total) * 100).toInt()

    MyHRCard {
        Column(modifier = Modifier.padding(16.dp)) {

            // Header
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier.size(40.dp)
                        .background(color = offWhite, shape = MaterialTheme.shapes.small),
                    contentAlignment = Alignment.Center
                ) {
                    Text("🏖", style = MaterialTheme.typography.titleMedium)
                }
                Spacer(modifier = Modifier.width(12.dp))
                Column {
                    Text("Annual Leave Entitlement", style = MaterialTheme.typography.titleMedium)
                    // toInt drops any fraction of the total, so 187.5 hours displays as "187h".
                    Text("Total: ${total.toInt()}h", style = MaterialTheme.typography.bodySmall)
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Progress
            Text("$usedPct% Used", style = MaterialTheme.typography.bodySmall)
            Spacer(modifier = Modifier.height(4.dp))
            // Progress is derived from the truncated percentage and not from used/total directly,
            // so the bar and the label always agree.
            LinearProgressIndicator(
                progress = { usedPct / 100f },
                modifier = Modifier.fillMaxWidth().height(8.dp),
                color = black,
                trackColor = offWhite
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Stats
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // These values are printed as Doubles without formatting, so 40 hours appears as
                // "40.0h", unlike the whole-number total above.
                LeaveStatCard("${used}h", "USED", "✅", offWhite, textPrimary, Modifier.weight(1f))
                LeaveStatCard("${pending}h", "PENDING", "🕐", pendingOrange.copy(alpha = 0.08f), pendingOrange, Modifier.weight(1f))
                LeaveStatCard("${remaining}h", "REMAINING", "🌿", approvedGreen.copy(alpha = 0.08f), approvedGreen, Modifier.weight(1f))
            }
        }
    }
}

/**
 * Reusable tile showing an emoji, a bold value and a caption; the caller's modifier (here
 * weight(1f)) decides its width so the three tiles share the row equally.
 */
@Composable
fun LeaveStatCard(
    value: String,
    label: String,
    iconEmoji: String,
    bgColor: Color,
    valueColor: Color,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = bgColor
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = iconEmoji, style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = value,
                style = MaterialTheme.typography.headlineSmall.copy(
                    color = valueColor,
                    fontWeight = FontWeight.Bold
                )
            )
            Text(
                text = label,
                style = MaterialTheme.typography.bodySmall.copy(color = textSecondary)
            )
        }
    }
}

/**
 * One row per leave request: a tinted icon chosen from the status, the type, dates and hours in
 * the middle, and a status badge at the end.
 */
@Composable
fun LeaveRequestCard(leave: LeaveRequest) {
    // A request with no status is treated and labelled as "Pending".
    val status = leave.status ?: "Pending"
    // Matching is case-insensitive; "declined" and "rejected" share the red cross, and every other
    // value, including unknown ones, gets the orange clock.
    val (iconEmoji, bgColor) = when (status.lowercase()) {
        "approved" -> "✅" to approvedGreen.copy(alpha = 0.15f)
        "declined" -> "❌" to leaveRed.copy(alpha = 0.15f)
        "rejected" -> "❌" to leaveRed.copy(alpha = 0.15f)
        else -> "🕐" to pendingOrange.copy(alpha = 0.15f)
    }

    MyHRCard {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Icon — fixed 44dp in a Box so it doesn't stretch
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(color = bgColor, shape = MaterialTheme.shapes.medium),
                contentAlignment = Alignment.Center
            ) {
                Text(iconEmoji, style = MaterialTheme.typography.titleMedium)
            }

            Spacer(modifier = Modifier.width(12.dp))

            // Text takes all space between icon and badge
            Column(modifier = Modifier.weight(1f)) {
                // A request without a type is labelled "Annual Leave".
                Text(
                    leave.requestType ?: "Annual Leave",
                    style = MaterialTheme.typography.titleMedium
                )
                // Returns an empty string when startDate is null, which leaves only the calendar
                // emoji on this line.
                val dateDisplay = formatLeaveDate(leave.startDate, leave.endDate)
                Text(
                    "📅 $dateDisplay",
                    style = MaterialTheme.typography.bodyMedium.copy(color = textSecondary)
                )
                // hours takes priority over hoursRequested and 0.0 is the last fallback; a value
                // of 7.5 shows as "7.5 hours".
                Text(
                    "⏱ ${leave.hours ?: leave.hoursRequested ?: 0.0} hours",
                    style = MaterialTheme.typography.bodyMedium.copy(color = textSecondary)
                )
            }

            // Badge at far end
            StatusBadge(status)
        }
    }
}

/**
 * Converts yyyy-MM-dd strings into a short weekday, day and month label, joined with an en dash
 * when the end date differs from the start; any input it cannot read is returned as it was given.
 */
fun formatLeaveDate(start: String?, end: String?): String {
    // With no start date there is nothing to anchor the range, so even a present end date is
    // ignored.
    if (start == null) return ""
    return try {
        // Both formatters are created on every call and use the UK locale, so weekday and month
        // abbreviations come out in English whatever the device locale is.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
        val out = SimpleDateFormat("EEE, d MMM", Locale.UK)
        // If parsing yields null, the elvis operator returns the raw start string from the whole
        // function.
        val s = out.format(sdf.parse(start) ?: return start)
        // A null end or one equal to start gives a single date; an end that parses to null is
        // appended as its raw text, and any exception thrown while parsing falls back to the raw
        // start string.
        if (end != null && end != start) {
            "$s – ${sdf.parse(end)?.let { out.format(it) } ?: end}"
        } else s
    } catch (e: Exception) { start }
}
