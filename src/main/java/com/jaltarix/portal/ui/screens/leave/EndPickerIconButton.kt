/*
 * Draws a date-range icon button whose click sets the shared showEndPicker flag to true through
 * ShowEndPickerAction.
 */
package com.jaltarix.portal.ui.screens.leave

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class EndPickerIconButton(private val showEndPicker: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // remember creates the action once per composition spot, so recompositions reuse the same
        // click handler.
        IconButton(
            onClick = remember {
                ShowEndPickerAction(showEndPicker)
            },
            content = { Icon(Icons.Default.DateRange, "Pick end date") },
        )
    }
}
