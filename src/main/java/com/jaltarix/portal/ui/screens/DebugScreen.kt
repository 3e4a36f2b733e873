/*
 * Renders a debug view of API check results held by an injected DebugViewModel, redrawing whenever
 * its results, token or loggedOut flows emit. The refresh icon calls runChecks() and the red
 * button calls forceLogout(). The screen never navigates by itself: once loggedOut turns true, an
 * effect hands control to the caller's onLogout callback. Each result is drawn as a card whose
 * colours and mark follow its success flag, with its label and detail text inside.
 */
package com.jaltarix.portal.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

// ── Debug Screen ──────────────────────────────────────────────────────────────

@Composable
fun DebugScreen(onLogout: () -> Unit = {}, viewModel: DebugViewModel = hiltViewModel()) {
    val results  by viewModel.results.collectAsState()
    val token    by viewModel.token.collectAsState()
    val loggedOut by viewModel.loggedOut.collectAsState()
    // Keyed on loggedOut, this effect restarts only when that value changes. onLogout fires once
    // for each switch to true, or on first composition if the flag is already true; recompositions
    // that keep the same value do not repeat it.
    LaunchedEffect(loggedOut) { if (loggedOut) onLogout() }

    // Padding comes before verticalScroll, so the 16.dp border stays fixed while the content
    // scrolls inside it. Every result card is composed eagerly, not lazily.
    Column(
        Modifier
            .fillMaxSize()
            .background(Color(0xFF0D0D0D))
            .padding(16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the title take the leftover row width, which pushes the refresh
            // button to the far right.
            Text("🔧 API Debug", color = Color.White, fontSize = 20.sp,
                fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            IconButton(onClick = { viewModel.runChecks() }) {
                Icon(Icons.Default.Refresh, null, tint = Color.White)
            }
        }
        Spacer(Modifier.height(8.dp))
        Box(
            Modifier
                .fillMaxWidth()
                .background(Color(0xFF1C1C1E), MaterialTheme.shapes.medium)
                .padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The token string is shown exactly as the flow emits it. The small monospace font
            // keeps long values readable as they wrap.
            Text(token, color = Color(0xFFAAAAAA), fontSize = 10.sp, fontFamily = FontFamily.Monospace)
        }
        Spacer(Modifier.height(8.dp))
        // Logout button
        Button(
            onClick = { viewModel.forceLogout() },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF3B30)),
            shape = MaterialTheme.shapes.large
        ) {
            Text("🔴 Force Logout → Test Login Flow", fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(12.dp))
        // The spinner depends only on the list being empty, not on a separate loading flag. An
        // empty result list therefore looks the same as a run still in progress.
        if (results.isEmpty()) {
            Box(Modifier.fillMaxWidth().padding(32.dp), Alignment.Center) {
                CircularProgressIndicator(color = Color.White)
            }
        }
        // Cards appear in list order. A new list from the view model replaces all the cards on the
        // next recomposition.
        results.forEach { result ->
            Spacer(Modifier.height(8.dp))
            // Green or red background follows result.success, matching the icon and detail text
            // colour below.
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(
                        if (result.success) Color(0xFF0D2B1A) else Color(0xFF2B0D0D),
                        MaterialTheme.shapes.medium
                    )
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The mark mirrors the card background: ✅ on green when success is true, ❌
                        // on red otherwise.
                        Text(if (result.success) "✅" else "❌", fontSize = 14.sp)
                        Spacer(Modifier.width(8.dp))
                        Text(result.label, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    }
                    Spacer(Modifier.height(4.dp))
                    // The detail text takes the same success-based colour pair, so a failed check
                    // reads red three times: mark, background and text.
                    Text(
                        result.detail,
                        color = if (result.success) Color(0xFF4CAF50) else Color(0xFFFF5252),
                        fontSize = 10.sp,
                        fontFamily = FontFamily.Monospace,
                        lineHeight = 14.sp
                    )
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        // align(CenterHorizontally) is the Column-scope modifier, so only this footer is centred
        // while the other children stay start-aligned.
        Text(
            "Shows raw server response • Tap ↻ to re-run",
            color = Color(0xFF555555), fontSize = 11.sp,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}
