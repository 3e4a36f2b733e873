/*
 * Fixed ARGB colours for the app's theme; black and textPrimary hold the same value, so changing
 * one does not change the other.
 */
package com.jaltarix.portal.ui.theme

import androidx.compose.ui.graphics.Color

val black = Color(0xFF1A1A1A)
val white = Color(0xFFFFFFFF)
val offWhite = Color(0xFFF5F5F2)
val textPrimary = Color(0xFF1A1A1A)
val textSecondary = Color(0xFF6E6E6E)
val dividerColor = Color(0xFFE2E2E2)
val approvedGreen = Color(0xFF2E7D32)
val pendingOrange = Color(0xFFEF6C00)
val leaveRed = Color(0xFFC62828)
val shiftGreen = Color(0xFF43A047)
val overflowDot = Color(0xFF9E9E9E)
