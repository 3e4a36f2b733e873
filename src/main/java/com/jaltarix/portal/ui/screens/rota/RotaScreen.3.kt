package com.jaltarix.portal.ui.screens.rota

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltarix.portal.data.models.Shift
import com.jaltarix.portal.ui.components.InitialsAvatar
import com.jaltarix.portal.ui.theme.shiftGreen
import com.jaltarix.portal.ui.theme.textSecondary
import com.jaltarix.portal.ui.theme.white
import java.util.Locale

// Draws one shift as a card with its accent bar, initials, name, type, times and location.
@Composable
fun ShiftCard(shift: Shift, showEmployee: Boolean) {
    // Parse shift colour, falling back to green when it is missing or invalid
    val accentColor = try {
        // A null or empty colour uses the "#34D399" default, but a malformed value still reaches
        // parseColor and throws.
        Color(android.graphics.Color.parseColor(shift.shiftColor?.takeIf { it.isNotEmpty() } ?: "#34D399"))
    } catch (_: Exception) {
        // Catches the parse failure so an unreadable colour string never crashes the card.
        shiftGreen
    }

    androidx.compose.material3.Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = androidx.compose.material3.MaterialTheme.shapes.large,
        color = white,
        shadowElevation = 2.dp,
    ) {
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            // Coloured left accent bar
            Box(
                modifier = Modifier
                    .width(5.dp)
                    .fillMaxHeight()
                    .background(accentColor),
            )

            // Content
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // Employee row: avatar with initials and full name
                if (showEmployee) {
                    // trim drops the joining space when one name is null, so only a surname gives
                    // "Smith" and no names gives an empty string.
                    val fullName  = "${shift.firstName ?: ""} ${shift.surname ?: ""}".trim()
                    // Builds up to two letters, one from each name; firstOrNull skips empty names,
                    // so both missing gives an empty string.
                    val initials  = buildString {
                        shift.firstName?.firstOrNull()?.let { append(it) }
                        shift.surname?.firstOrNull()?.let { append(it) }
                    }.uppercase()
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        InitialsAvatar(initials = initials, size = 30.dp, fontSize = 11)
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text       = fullName,
                            fontSize   = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    // Spaces the employee row from the title only when that row is shown.
                    Spacer(Modifier.height(8.dp))
                }

                // Shift name + type badge
                Row(
                    modifier          = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Falls back to "Shift" when the type name is null, so the title row always
                    // has text.
                    Text(
                        text       = shift.shiftTypeName ?: "Shift",
                        fontSize   = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // Badge tinted with the accent colour
                    androidx.compose.material3.Surface(
                        shape = CircleShape,
                        color = accentColor.copy(alpha = 0.15f),
                    ) {
                        // The badge text follows the accent colour, on a 15% alpha tint of it, so
                        // bar and badge always match.
                        Text(
                            text       = shift.displayTypeName.uppercase(),
                            color      = accentColor,
                            fontSize   = 10.sp,
                            fontWeight = FontWeight.Bold,
                            modifier   = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                        )
                    }
                }

                Spacer(Modifier.height(5.dp))

                // Time row
                Row(verticalAlignment = Alignment.CenterVertically) {
                    androidx.compose.material3.Text(
                        text     = "⏰",
                        fontSize = 12.sp,
                    )
                    Spacer(Modifier.width(4.dp))
                    // take(5) keeps the first five characters, so "09:00:00" shows as "09:00";
                    // shorter values show whole and a missing time shows "?".
                    Text(
                        text       = "${shift.startTime?.take(5) ?: "?"} – ${shift.endTime?.take(5) ?: "?"}",
                        color      = textSecondary,
                        fontWeight = FontWeight.Medium,
                        style      = androidx.compose.material3.MaterialTheme.typography.bodyMedium,
                    )
                }

                // Location row, only when a location is set
                if (!shift.location.isNullOrBlank()) {
                    // The gap sits inside the branch so no stray space is left when there is no
                    // location.
                    Spacer(Modifier.height(3.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text     = "📍",
                            fontSize = 12.sp,
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text  = shift.location,
                            color = textSecondary,
                            style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}
