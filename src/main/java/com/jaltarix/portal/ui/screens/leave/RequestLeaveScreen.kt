/*
 * Collects a leave request on one scrolling form and submits it through LeaveViewModel. Every
 * field lives in remembered state here and is passed by reference to RequestLeaveFormColumn and to
 * the submit handler, which read it when they need it. The two date fields share
 * LeaveDatePickerDialog, each with its own text and show-flag pair, so opening a picker only means
 * setting its flag. The view model's submit state drives the button, the error text and the exit
 * back to the caller.
 */
package com.jaltarix.portal.ui.screens.leave

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.offWhite
import com.jaltarix.portal.ui.theme.white
import com.jaltarix.portal.viewmodel.LeaveViewModel
import com.jaltarix.portal.viewmodel.SubmitState
import java.time.Instant
import java.time.ZoneOffset

@Composable
fun RequestLeaveScreen(
    onBack: () -> Unit,
    viewModel: LeaveViewModel = hiltViewModel()
) {
    val submitState = viewModel.submitState.collectAsState()
    // The first entry is the preselected type, so reordering this list changes the default.
    val leaveTypes = listOf("Annual Leave", "Sick Leave", "Unpaid Leave")
    val typeExpanded = remember { mutableStateOf(false) }
    val leaveType = remember { mutableStateOf(leaveTypes.first()) }
    val startDate = remember { mutableStateOf("") }
    val showStartPicker = remember { mutableStateOf(false) }
    val endDate = remember { mutableStateOf("") }
    val showEndPicker = remember { mutableStateOf(false) }
    // Hours and dates are kept as plain text, and an empty string means nothing has been entered
    // yet.
    val hours = remember { mutableStateOf("") }
    val reason = remember { mutableStateOf("") }

    // A successful submit returns to the caller and leaves the view model ready for the next one.
    LaunchedEffect(submitState.value) {
        // The effect is keyed on the state value, so it runs again on each change. The reset comes
        // before onBack, so if this screen is shown again with the same view model it does not
        // meet Success and close straight away.
        if (submitState.value is SubmitState.Success) {
            viewModel.resetSubmitState()
            onBack()
        }
    }

    // A dialog is composed only while its flag is true, so closing it discards its picker state
    // and the next opening starts with no day selected.
    if (showStartPicker.value) LeaveDatePickerDialog(startDate, showStartPicker)
    if (showEndPicker.value) LeaveDatePickerDialog(endDate, showEndPicker)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(offWhite)
            .verticalScroll(rememberScrollState())
    ) {
        RequestLeaveFormColumn(
            typeExpanded, leaveType, leaveTypes, startDate, showStartPicker,
            endDate, showEndPicker, hours, reason
        )
        // The message appears only in the Error state and goes away as soon as the state moves on.
        if (submitState.value is SubmitState.Error) {
            RequestLeaveErrorText(submitState)
        }
        // The button is disabled while Loading, so a second tap cannot start another submit until
        // the first one ends.
        Button(
            onClick = { RequestLeaveSubmitAction(viewModel, hours, startDate, endDate, reason, leaveType) },
            enabled = submitState.value !is SubmitState.Loading,
            modifier = Modifier.fillMaxWidth().padding(16.dp).height(52.dp),
            shape = RoundedCornerShape(26.dp),
            colors = ButtonDefaults.buttonColors(containerColor = black)
        ) {
            if (submitState.value is SubmitState.Loading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = white, strokeWidth = 2.dp)
            } else {
                Text("Submit Request", style = MaterialTheme.typography.titleSmall.copy(color = white))
            }
        }
    }
}

/**
 * Shown while the flag is set: OK writes the chosen day as yyyy-MM-dd, and OK, Cancel or a dismiss
 * clears the flag. The picker's millis are UTC midnight, so the day is read in UTC.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LeaveDatePickerDialog(date: MutableState<String>, show: MutableState<Boolean>) {
    val state = rememberDatePickerState()
    DatePickerDialog(
        onDismissRequest = { show.value = false },
        confirmButton = {
            TextButton(onClick = {
                state.selectedDateMillis?.let {
                    // With no day chosen, the field keeps its old text, yet the dialog still
                    // closes.
                    date.value = Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().toString()
                }
                show.value = false
            }) { Text("OK") }
        },
        dismissButton = {
            TextButton(onClick = { show.value = false }) { Text("Cancel") }
        }
    ) {
        DatePicker(state = state)
    }
}
