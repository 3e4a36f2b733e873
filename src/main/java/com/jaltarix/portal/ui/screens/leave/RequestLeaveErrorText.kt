/*
 * Shows the message of a failed submission in red body text, read from the shared submit state.
 */
package com.jaltarix.portal.ui.screens.leave

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltarix.portal.ui.theme.leaveRed
import com.jaltarix.portal.viewmodel.SubmitState

@Composable
internal fun RequestLeaveErrorText(submitState: State<SubmitState>) {
    // Reading value subscribes this composable to the state, and the cast means it may only be
    // shown while the state is Error, since any other state throws.
    val state = submitState.value as SubmitState.Error
    Text(
        text = state.message,
        modifier = Modifier.padding(12.dp),
        color = leaveRed,
        style = MaterialTheme.typography.bodyMedium
    )
}
