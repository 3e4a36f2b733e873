package com.jaltarix.portal.ui.screens.rota

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.hilt.navigation.compose.hiltViewModel
import com.jaltarix.portal.ui.components.ErrorView
import com.jaltarix.portal.ui.components.LoadingView
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.offWhite
import com.jaltarix.portal.ui.theme.textPrimary
import com.jaltarix.portal.ui.theme.textSecondary
import com.jaltarix.portal.ui.theme.white
import com.jaltarix.portal.viewmodel.RotaUiState
import com.jaltarix.portal.viewmodel.RotaViewModel

// Entry-point composable for the rota screen: it reads the view model state,
// draws the header with the full-rota switch, and shows the loading, error or
// success content.
@Composable
fun RotaScreen(viewModel: RotaViewModel = hiltViewModel()) {
    // Each flow is collected separately, so a change to any one of them recomposes the screen.
    val state by viewModel.uiState.collectAsState()
    val isFullRota by viewModel.isFullRota.collectAsState()
    val year by viewModel.year.collectAsState()
    val month by viewModel.month.collectAsState()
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
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label styling mirrors the switch: the active mode is in primary colour and
                // semibold.
                Text(
                    "My Rota",
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = if (!isFullRota) textPrimary else textSecondary,
                        fontWeight = if (!isFullRota) FontWeight.SemiBold else FontWeight.Normal
                    )
                )
                Spacer(Modifier.width(12.dp))
                // The new checked value is ignored and the view model flips the mode. The switch
                // position then follows isFullRota as it is collected.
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

        // Copying the delegated state into a local lets each branch smart-cast it, which a
        // delegated property does not allow.
        when (val s = state) {
            is RotaUiState.Loading -> LoadingView()
            is RotaUiState.Error -> ErrorView(s.message) { viewModel.load() }
            is RotaUiState.Success -> {
                val data = s.data

                // Only the success content scrolls, so the toggle header stays fixed above it.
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
                                IconButton(onClick = { viewModel.previousMonth() }) {}
                                Text(
                                    text = monthName(month, year),
                                    style = MaterialTheme.typography.headlineMedium
                                )
                                IconButton(onClick = { viewModel.nextMonth() }) {}
                            }

                            // Day headers
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The seven weighted headers start on Monday. The grid columns
                                // below line up with them only if it also starts each week on
                                // Monday.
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

                            // The grid gets both shifts and approved leave so it can mark days,
                            // and isFullRota so it knows which rota is being marked.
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
                    val dayLabel = formatDayLabel(year, month, selectedDay)

                    Text(
                        dayLabel,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.headlineMedium
                    )

                    // Shifts match by exact string equality with the selected date. For example,
                    // year 2024, month 3 and day 7 give "2024-03-07", so a shift dated "2024-3-7"
                    // would not be listed.
                    val shiftsForDay = data.shifts.filter { it.shiftDate == selectedDateStr }
                    // Leaves missing either date never match. Both ends are inclusive, and the
                    // check compares strings, which follows date order only when the leave dates
                    // use the same zero-padded yyyy-MM-dd form as the selected date.
                    val leavesForDay = data.approvedLeave.filter { leave ->
                        leave.startDate != null && leave.endDate != null &&
                                leave.startDate <= selectedDateStr && selectedDateStr <= leave.endDate
                    }

                    // The placeholder appears only when the day has neither shifts nor approved
                    // leave. If either list has entries, only the cards are shown.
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
                        // Shifts are always listed before leave. Employee details appear only in
                        // the full rota, where shifts belong to more than one person.
                        shiftsForDay.forEach { shift ->
                            ShiftCard(shift = shift, showEmployee = isFullRota)
                            Spacer(Modifier.height(8.dp))
                        }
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
