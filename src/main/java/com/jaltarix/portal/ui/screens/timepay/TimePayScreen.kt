/*
 * Shows the employee's timesheet and pay on one screen, fed by four flows of TimePayViewModel. The
 * timesheet state decides the whole body: a spinner, an error with retry, or the loaded content
 * with the clock card, pay card, week and month entries and payslips. Clock in and out go through
 * the view model, whose action state is turned into a snackbar and then reset. Payslips sit behind
 * a password prompt checked by verifyPassword, and tapping one passes its id to
 * onNavigateToDetail.
 */
package com.jaltarix.portal.ui.screens.timepay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jaltarix.portal.data.models.PayData
import com.jaltarix.portal.ui.components.ErrorView
import com.jaltarix.portal.ui.components.LoadingView
import com.jaltarix.portal.ui.components.MyHRCard
import com.jaltarix.portal.ui.screens.dashboard.ClockCard
import com.jaltarix.portal.ui.screens.dashboard.DashboardRow
import com.jaltarix.portal.ui.screens.dashboard.TimeEntryRow
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.leaveRed
import com.jaltarix.portal.ui.theme.offWhite
import com.jaltarix.portal.ui.theme.textSecondary
import com.jaltarix.portal.ui.theme.white
import com.jaltarix.portal.viewmodel.ClockActionState
import com.jaltarix.portal.viewmodel.PayslipsState
import com.jaltarix.portal.viewmodel.TimePayUiState
import com.jaltarix.portal.viewmodel.TimePayViewModel
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun TimePayScreen(
    onNavigateToDetail: (Int) -> Unit,
    viewModel: TimePayViewModel = hiltViewModel()
) {
    val timesheetState by viewModel.timesheetState.collectAsState()
    val clockStatus by viewModel.clockStatus.collectAsState()
    val clockAction by viewModel.clockAction.collectAsState()
    val payslipsState by viewModel.payslipsState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Payslips stay hidden until the password is verified; saved so returning from a detail keeps it.
    var verified by rememberSaveable { mutableStateOf(false) }

    // The effect is keyed on the action, so each new Success or Error is shown once, and any other
    // state leaves early. showSnackbar suspends until the snackbar goes, so the reset runs after
    // that. A new action that arrives meanwhile cancels this run and starts another.
    LaunchedEffect(clockAction) {
        val message = when (val action = clockAction) {
            is ClockActionState.Success -> action.message
            is ClockActionState.Error -> action.message
            else -> return@LaunchedEffect
        }
        snackbarHostState.showSnackbar(message)
        viewModel.resetClockAction()
    }

    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }, containerColor = offWhite) { padding ->
        when (val state = timesheetState) {
            is TimePayUiState.Loading -> LoadingView(Modifier.padding(padding))
            is TimePayUiState.Error -> Box(Modifier.padding(padding)) {
                // Retry reloads only the timesheets; the screen stays on this error until
                // timesheetState changes.
                ErrorView(state.message) { viewModel.loadTimesheets() }
            }
            is TimePayUiState.Success -> Column(
                modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text("Time & Pay", style = MaterialTheme.typography.headlineMedium)
                // The card shows as loading only while a clock action runs, not while the
                // timesheet loads.
                ClockCard(
                    status = clockStatus,
                    loading = clockAction is ClockActionState.Loading,
                    onClockIn = { viewModel.clockIn() },
                    onClockOut = { viewModel.clockOut() }
                )
                // With no pay data the card is left out rather than shown empty.
                state.data.pay?.let { PayCard(it) }
                val week = state.data.week
                // Missing week bounds leave blanks, so with neither bound known the title reads
                // "This Week  – ".
                SectionHeader("This Week ${week?.weekStart ?: ""} – ${week?.weekEnd ?: ""}", week?.totalHours)
                week?.entries?.forEach { TimeEntryRow(it) }
                val month = state.data.month
                SectionHeader("This Month", month?.totalHours)
                month?.entries?.forEach { TimeEntryRow(it) }
                SectionHeader("Payslips", null)
                if (!verified) {
                    // verified turns true only when the check reports success, and from then on
                    // the payslip list is shown.
                    PasswordPrompt(onVerify = viewModel::verifyPassword, onVerified = { verified = true })
                } else when (val slips = payslipsState) {
                    is PayslipsState.Loading -> Text("Loading payslips…", color = textSecondary)
                    is PayslipsState.Error -> Text(slips.message, color = leaveRed)
                    is PayslipsState.Success -> {
                        // An empty list shows this message, and the loop below draws nothing.
                        if (slips.payslips.isEmpty()) Text("No payslips yet", color = textSecondary)
                        // The title falls back to the formatted pay date when there is no period,
                        // and a missing net pay prints as 0.00. String.format without a locale
                        // uses the device default, so some locales print 1234.5 as 1234,50.
                        slips.payslips.forEach { slip ->
                            DashboardRow(
                                title = slip.timePeriod ?: formatPayDate(slip.payDate),
                                detail = "Paid ${slip.payDate ?: ""} • Net £${String.format("%.2f", slip.netPay ?: 0.0)}",
                                onClick = { onNavigateToDetail(slip.id) }
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun PayCard(pay: PayData) {
    MyHRCard {
        Column(modifier = Modifier.padding(16.dp)) {
            // Missing fields show as blank or zero. Money always has two decimals, but hours print
            // as a plain Double, so 7.5 reads "7.5h" and a missing value reads "0.0h".
            Text("Pay — ${pay.monthName ?: ""}", style = MaterialTheme.typography.titleMedium)
            Text(
                "Rate £${String.format("%.2f", pay.rate ?: 0.0)}/h • ${pay.payFrequency ?: ""}",
                style = MaterialTheme.typography.bodyMedium.copy(color = textSecondary)
            )
            Text(
                "Approved ${pay.approvedHours ?: 0.0}h • Pending ${pay.pendingHours ?: 0.0}h",
                style = MaterialTheme.typography.bodyMedium.copy(color = textSecondary)
            )
            Text("Gross £${String.format("%.2f", pay.grossPay ?: 0.0)}", style = MaterialTheme.typography.headlineSmall)
        }
    }
}

@Composable
private fun SectionHeader(title: String, totalHours: Double?) {
    // For example, "This Month" with 37.5 hours gives "THIS MONTH • 37.5h"; null hours leave just
    // the upper-case title.
    Text(
        title.uppercase() + (totalHours?.let { " • ${it}h" } ?: ""),
        style = MaterialTheme.typography.labelLarge.copy(color = textSecondary),
        modifier = Modifier.padding(start = 4.dp, top = 4.dp)
    )
}

/** Asks for the password again; a refused one is said so and the payslips stay hidden. */
@Composable
private fun PasswordPrompt(onVerify: (String, (Boolean) -> Unit) -> Unit, onVerified: () -> Unit) {
    // These are held with remember, not rememberSaveable, so the typed password and both flags are
    // lost when the prompt leaves composition or the activity is recreated.
    var password by remember { mutableStateOf("") }
    var checking by remember { mutableStateOf(false) }
    var wrong by remember { mutableStateOf(false) }
    MyHRCard {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Enter your password to view payslips", style = MaterialTheme.typography.bodyMedium)
            OutlinedTextField(
                value = password,
                onValueChange = { password = it; wrong = false },
                label = { Text("Password") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
            )
            // Any edit to the field clears this flag, so the warning lasts only until the user
            // types again.
            if (wrong) Text("Incorrect password", color = leaveRed, modifier = Modifier.padding(top = 4.dp))
            // checking disables the button until the callback runs; if onVerify never calls it,
            // the button stays disabled.
            Button(
                onClick = {
                    checking = true
                    onVerify(password) { ok ->
                        checking = false
                        if (ok) onVerified() else wrong = true
                    }
                },
                enabled = !checking && password.isNotEmpty(),
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = black)
            ) {
                Text("View Payslips", color = white)
            }
        }
    }
}

/** "yyyy-MM-dd" as "d MMMM yyyy" in Locale.UK; "" for null and the raw text if it does not parse. */
fun formatPayDate(date: String?): String {
    // null is handled first, so parse never sees it.
    if (date == null) return ""
    return try {
        // parse reads from the start and ignores trailing text, so a value with a time after the
        // date still formats. The parser is lenient by default, so an out-of-range day rolls into
        // the next month instead of failing. A day of 05 in month 03 prints as "5 March".
        SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(date)
            ?.let { SimpleDateFormat("d MMMM yyyy", Locale.UK).format(it) } ?: date
    } catch (e: Exception) { date }
}
