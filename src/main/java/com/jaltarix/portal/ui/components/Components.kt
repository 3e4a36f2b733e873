/*
 * Small shared Compose pieces: a centred spinner, an error message with a retry button, a round
 * initials avatar, the standard white card, a status pill and a divider. They take their colours
 * from the theme's named colours, so changing one of those colours changes every use of these
 * pieces.
 */
package com.jaltarix.portal.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltarix.portal.ui.theme.approvedGreen
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.dividerColor
import com.jaltarix.portal.ui.theme.leaveRed
import com.jaltarix.portal.ui.theme.pendingOrange
import com.jaltarix.portal.ui.theme.textSecondary
import com.jaltarix.portal.ui.theme.white

@Composable
fun LoadingView(modifier: Modifier = Modifier) {
    // The caller's modifier comes first. Padding passed in, such as the dashboard's scaffold
    // padding, shrinks the area the spinner centres in.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = black)
    }
}

@Composable
fun ErrorView(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(message, color = textSecondary, textAlign = TextAlign.Center)
        // onRetry goes straight to the button, and the view keeps no state of its own.
        Button(onClick = onRetry, modifier = Modifier.padding(top = 16.dp)) { Text("Retry") }
    }
}

@Composable
fun InitialsAvatar(initials: String, size: Dp, fontSize: Int = 16, color: Color = black) {
    Box(
        modifier = Modifier.size(size).background(color, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(initials, color = white, fontSize = fontSize.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun MyHRCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // fillMaxWidth is appended after the caller's modifier, so every card spans its parent's
    // width, with any padding or click handler passed in applied outside it.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = white),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        content = content
    )
}

/** A coloured pill for a status word: approved/current green, pending orange, declined red. */
@Composable
fun StatusBadge(status: String) {
    // Matching uses the lowercased word, so "Approved" and "APPROVED" both turn green. "rejected"
    // and "cancelled" share red with "declined". Any other word, including an empty one, gets the
    // secondary text colour.
    val color = when (status.lowercase()) {
        "approved", "current" -> approvedGreen
        "pending" -> pendingOrange
        "declined", "rejected", "cancelled" -> leaveRed
        else -> textSecondary
    }
    // Only the first character is upper-cased: "pending" shows as "Pending", while "PENDING" stays
    // as it is. RoundedCornerShape(50) means 50 percent, which rounds the ends into a pill.
    Text(
        text = status.replaceFirstChar { it.uppercase() },
        color = white,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.background(color, RoundedCornerShape(50)).padding(horizontal = 10.dp, vertical = 4.dp)
    )
}

@Composable
fun SectionDivider() {
    HorizontalDivider(color = dividerColor)
}
