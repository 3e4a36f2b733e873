/*
 * Draws a circular surface in the theme's white colour, inset 8dp from the start edge, holding an
 * icon button that calls onBack when clicked.
 */
package com.jaltarix.portal.ui.screens.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jaltarix.portal.ui.theme.white

@Composable
private fun ProfileScreenSurface(onBack: () -> Unit) {
    Surface(
        modifier = Modifier.padding(start = 8.dp),
        shape = CircleShape,
        color = white
    ) {
        // onBack is passed through unchanged, so the caller decides what a tap does.
        IconButton(
            onClick = onBack,
            content = { }
        )
    }
}
