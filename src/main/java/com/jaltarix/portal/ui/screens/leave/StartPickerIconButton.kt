/*
 * Draws a date-range icon button labelled for the start date, whose click handler wraps the shared
 * showStartPicker state.
 */
package com.jaltarix.portal.ui.screens.leave

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class StartPickerIconButton(private val showStartPicker: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // remember builds the ShowStartPickerAction once per composition spot, so recompositions
        // hand IconButton the same handler.
        IconButton(
            onClick = remember {
                ShowStartPickerAction(showStartPicker)
            },
            content = { Icon(Icons.Default.DateRange, "Pick start date") },
        )
    }
}
