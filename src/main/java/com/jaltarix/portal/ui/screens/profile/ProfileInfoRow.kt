/*
 * Draws one label–value line of the profile, with the label in the secondary colour on the left
 * and the value in semibold on the right.
 */
package com.jaltarix.portal.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.jaltarix.portal.ui.theme.textSecondary

@Composable
fun ProfileInfoRow(label: String, value: String?) {
    // Label on the left, value on the right; a missing value shows a dash.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, style = MaterialTheme.typography.bodyMedium.copy(color = textSecondary))
        // Only null becomes the dash; an empty string shows as nothing.
        Text(value ?: "–", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
    }
}
