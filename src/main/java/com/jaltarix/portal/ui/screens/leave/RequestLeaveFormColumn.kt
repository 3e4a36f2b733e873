/*
 * Lays out the leave request form as five stacked fields bound to MutableState objects owned by
 * the caller, so every edit or selection writes straight back to that shared state. The leave type
 * comes from a dropdown menu over a read-only field. The two dates are read-only fields whose
 * trailing icons receive the picker visibility flags. Hours pass through HoursInputFilter and
 * reason is stored as typed; no field validates its value, which is left to the submit step.
 */
package com.jaltarix.portal.ui.screens.leave

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.dividerColor

/**
 * The opt-in covers ExposedDropdownMenuBox and menuAnchor, which Material3 marks experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.RequestLeaveFormColumn(
    typeExpanded: MutableState<Boolean>,
    leaveType: MutableState<String>,
    leaveTypes: List<String>,
    startDate: MutableState<String>,
    showStartPicker: MutableState<Boolean>,
    endDate: MutableState<String>,
    showEndPicker: MutableState<Boolean>,
    hours: MutableState<String>,
    reason: MutableState<String>
) {
    // Built once per composition and shared by all five fields, so each gets a black border when
    // focused and a divider-coloured one otherwise.
    val fieldColors =
        OutlinedTextFieldDefaults.colors(
            focusedBorderColor = black,
            unfocusedBorderColor = dividerColor
        )
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The expanded flag lives in caller state, so tapping the field, dismissing the menu and
        // picking an item all write typeExpanded.
        ExposedDropdownMenuBox(
            expanded = typeExpanded.value,
            onExpandedChange = { typeExpanded.value = it }
        ) {
            // readOnly blocks typing, so leaveType changes only through the menu items below;
            // menuAnchor positions the menu against this field.
            OutlinedTextField(
                value = leaveType.value,
                onValueChange = NoOpStringCallback,
                readOnly = true,
                label = { Text("Leave Type") },
                trailingIcon = { Icon(Icons.Default.ArrowDropDown, null) },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .menuAnchor(),
                colors = fieldColors
            )
            ExposedDropdownMenu(
                expanded = typeExpanded.value,
                onDismissRequest = { typeExpanded.value = false }
            ) {
                // Each item sets leaveType to its own text and closes the menu; with an empty
                // leaveTypes list the menu opens with no items and leaveType keeps its old value.
                leaveTypes.forEach { type ->
                    DropdownMenuItem(
                        text = { Text(type) },
                        onClick = {
                            leaveType.value = type
                            typeExpanded.value = false
                        }
                    )
                }
            }
        }
        // Date fields are read-only; values are set through the date pickers.
        OutlinedTextField(
            value = startDate.value,
            onValueChange = NoOpStringCallback,
            modifier = Modifier.fillMaxWidth(),
            readOnly = true,
            label = { Text("Start Date") },
            placeholder = { Text("Select start date") },
            // The icon button's content description lets screen readers announce it.
            trailingIcon = { StartPickerIconButton(showStartPicker)() },
            colors = fieldColors
        )
        // Mirrors the start field with its own flag; start and end are separate strings, and
        // nothing here checks that end falls after start.
        OutlinedTextField(
            value = endDate.value,
            onValueChange = NoOpStringCallback,
            modifier = Modifier.fillMaxWidth(),
            readOnly = true,
            label = { Text("End Date") },
            placeholder = { Text("Select end date") },
            trailingIcon = { EndPickerIconButton(showEndPicker)() },
            colors = fieldColors
        )
        // The decimal keyboard is only a hint; HoursInputFilter keeps only digits and dots. Hours
        // stay raw text until they are parsed at submit time.
        OutlinedTextField(
            value = hours.value,
            onValueChange = HoursInputFilter(hours),
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Hours") },
            placeholder = { Text("e.g. 8") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            colors = fieldColors
        )
        // Reason is stored unfiltered and may stay empty, since submit passes it on without any
        // check; minLines only sets the initial height.
        OutlinedTextField(
            value = reason.value,
            onValueChange = { reason.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Reason") },
            minLines = 3,
            colors = fieldColors
        )
    }
}
