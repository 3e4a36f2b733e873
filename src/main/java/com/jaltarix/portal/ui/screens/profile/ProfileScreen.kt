/*
 * Shows the employee profile held by ProfileViewModel and switches between the loading, error and
 * success views as its state changes. In the success case the screen builds a display name,
 * initials and service length from the employee and contract records. It then lays out a scrolling
 * page with a gradient header, an avatar, a summary block, detail cards and a logout button.
 * ProfileSectionCard gives each detail card the same emoji-and-title header with a divider above
 * the caller's rows. calculateService turns a "yyyy-MM-dd" start date into a years-and-months
 * phrase, or a dash when the date is missing or cannot be parsed.
 */
package com.jaltarix.portal.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jaltarix.portal.ui.components.ErrorView
import com.jaltarix.portal.ui.components.InitialsAvatar
import com.jaltarix.portal.ui.components.LoadingView
import com.jaltarix.portal.ui.components.MyHRCard
import com.jaltarix.portal.ui.components.SectionDivider
import com.jaltarix.portal.ui.components.StatusBadge
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.leaveRed
import com.jaltarix.portal.ui.theme.offWhite
import com.jaltarix.portal.ui.theme.textSecondary
import com.jaltarix.portal.ui.theme.white
import com.jaltarix.portal.viewmodel.ProfileUiState
import com.jaltarix.portal.viewmodel.ProfileViewModel

// ---------------------------------------------------------------------------
// Profile Screen
// ---------------------------------------------------------------------------
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    onBack: () -> Unit,
    onLogout: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // collectAsState is called with no initial value, so uiState is a state flow here; each new
    // state triggers recomposition, and the when below always branches on the latest value.
    val uiState by viewModel.uiState.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Profile") },
                modifier = Modifier.statusBarsPadding(),
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The back arrow is tinted black explicitly because the app bar container
                        // is transparent over the off-white background.
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = black)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
        },
        containerColor = offWhite,
    ) { padding ->
        when (val state = uiState) {
            is ProfileUiState.Loading -> LoadingView(Modifier.padding(padding))
            is ProfileUiState.Error -> ErrorView(
                message  = state.message,
                onRetry  = { viewModel.retry() },
            )
            is ProfileUiState.Success -> {
                // The employee and contract records may each be null, so every read below uses
                // safe calls and falls back to a blank, a dash or null.
                val emp = state.data.employee
                val contract = state.data.contract
                // A null contact list is treated as empty, which lets the isNotEmpty check further
                // down hide the whole emergency section.
                val contacts = state.data.emergencyContacts ?: emptyList()

                // The two parts are joined with a space and then trimmed, so firstName "Ann" with
                // a null surname gives "Ann", and two nulls give an empty string.
                val fullName = "${emp?.firstName ?: ""} ${emp?.surname ?: ""}".trim()
                // Takes the first character of each name and uppercases them, so "ann" and "lee"
                // give "AL"; when neither name has a character the fallback "?" means the avatar
                // is never handed empty text.
                val initials = ((emp?.firstName?.firstOrNull()?.toString() ?: "") +
                        (emp?.surname?.firstOrNull()?.toString() ?: "")).uppercase().ifEmpty { "?" }
                // Recomputed on every recomposition of this branch from the current clock, so the
                // value stays current while the screen is shown.
                val serviceLength = calculateService(emp?.startDate)

                // The column scrolls vertically because the header, summary and up to four cards
                // can exceed the screen height.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                ) {
                    // ── Avatar header ──────────────────────────────────────
                    Box(modifier = Modifier.fillMaxWidth().height(200.dp)) {
                        // The 130dp gradient band sits at the top of a 200dp box. The 100dp avatar
                        // is aligned to the bottom, so it spans 100dp to 200dp and overlaps the
                        // band's lower 30dp.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth().height(130.dp)
                                .background(Brush.horizontalGradient(listOf(black, Color(0xFF444444))))
                        )
                        Box(
                            modifier = Modifier.align(Alignment.BottomCenter),
                        ) {
                            // Avatar circle with white ring
                            Box(
                                modifier = Modifier
                                    .size(100.dp)
                                    .clip(CircleShape)
                                    .background(white)
                                    .padding(3.dp),
                            ) {
                                // The 100dp white circle has 3dp padding on each side, leaving
                                // 94dp, so the initials avatar fills that inner area exactly and a
                                // 3dp white ring shows around it.
                                InitialsAvatar(initials, 94.dp, 32)
                            }
                        }
                    }

                    // ── Name + badges ──────────────────────────────────────
                    Column(
                        modifier = Modifier.fillMaxWidth().background(white).padding(bottom = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // fullName can be empty when both name parts are missing; the text then
                        // takes no visible space.
                        Text(text = fullName, style = MaterialTheme.typography.headlineLarge)
                        Spacer(Modifier.height(4.dp))
                        // The header prefers the employee's job title over the contract's, the
                        // opposite of the Position row in Job Information.
                        Text(
                            text  = emp?.jobTitle ?: contract?.jobTitle ?: "",
                            style = MaterialTheme.typography.bodyMedium.copy(color = textSecondary),
                        )
                        Spacer(Modifier.height(10.dp))
                        Row(horizontalArrangement = Arrangement.Center) {
                            Surface(shape = MaterialTheme.shapes.small, color = offWhite) {
                                // A null employee id is shown as "ID –" rather than "ID null".
                                Text(
                                    text     = "ID ${emp?.id ?: "–"}",
                                    style    = MaterialTheme.typography.labelMedium,
                                    fontWeight = FontWeight.SemiBold,
                                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                            // The badge always reads "Current"; it does not depend on any field of
                            // the profile data.
                            StatusBadge(status = "Current")
                        }
                        Spacer(Modifier.height(16.dp))

                        // ── Service summary ────────────────────────────────
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            shape = MaterialTheme.shapes.large,
                            color = offWhite,
                        ) {
                            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                                ProfileInfoRow("Length of Service", serviceLength)
                                // take(10) keeps only the date part of a longer timestamp, so
                                // "2020-03-01T09:00:00" becomes "2020-03-01"; shorter strings pass
                                // through unchanged and null stays null.
                                ProfileInfoRow("Start Date",        emp?.startDate?.take(10))
                                ProfileInfoRow("Contract Type",     contract?.employmentType)
                            }
                        }
                    }

                    Spacer(Modifier.height(12.dp))

                    // ── Detail sections and logout button ──────────────────
                    Column(Modifier.padding(horizontal = 16.dp)) {
                        ProfileSectionCard("💼", "Job Information") {
                            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                                // Position prefers the contract's title and falls back to the
                                // employee's.
                                ProfileInfoRow("Position",       contract?.jobTitle ?: emp?.jobTitle)
                                ProfileInfoRow("Cost Center",    contract?.costCenter)
                                ProfileInfoRow("Contract Type",  contract?.employmentType)
                                // Hours become text only when present; a null contractedHours
                                // passes null to the row.
                                ProfileInfoRow("Working Hours",  contract?.contractedHours?.toString())
                            }
                        }
                        Spacer(Modifier.height(12.dp))
                        ProfileSectionCard("👤", "Personal Details") {
                            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                                // Trimmed to ten characters for the same reason as the start date.
                                ProfileInfoRow("Date of Birth", emp?.dateOfBirth?.take(10))
                                ProfileInfoRow("Marital Status", emp?.maritalStatus)
                                ProfileInfoRow("Mobile",         emp?.personalMobile)
                                ProfileInfoRow("Email",          emp?.email)
                            }
                        }
                        Spacer(Modifier.height(12.dp))
                        ProfileSectionCard("🏠", "Home Address") {
                            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                                ProfileInfoRow("Address 1", emp?.homeAddressLine1)
                                ProfileInfoRow("Address 2", emp?.homeAddressLine2)
                                ProfileInfoRow("Town",      emp?.homeAddressCity)
                                ProfileInfoRow("County",    emp?.county)
                                ProfileInfoRow("Postcode",  emp?.homeAddressPostcode)
                            }
                        }
                        // The spacer sits inside the check, so the gap before the logout button
                        // stays 12dp whether or not this card appears.
                        if (contacts.isNotEmpty()) {
                            Spacer(Modifier.height(12.dp))
                            ProfileSectionCard("🆘", "Emergency Contacts") {
                                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                                    // One row per contact, labelled by name; a null name yields a
                                    // blank label.
                                    contacts.forEach { contact ->
                                        ProfileInfoRow(contact.name ?: "", contact.daytimeTelephone)
                                    }
                                }
                            }
                        }
                        Spacer(Modifier.height(12.dp))
                        // The view model's logout runs before the onLogout callback, so the
                        // session is cleared before the caller navigates away.
                        Button(
                            onClick  = {
                                viewModel.logout()
                                onLogout()
                            },
                            modifier = Modifier.fillMaxWidth().height(52.dp),
                            shape    = MaterialTheme.shapes.large,
                            colors   = ButtonDefaults.buttonColors(
                                containerColor = leaveRed.copy(alpha = 0.1f),
                            ),
                        ) {
                            Text("Logout")
                        }
                        Spacer(Modifier.height(32.dp))
                    }
                }
            }
            else -> Unit
        }
    }
}

// ── Section card with emoji icon, title and divider ───────────────────────
@Composable
fun ProfileSectionCard(
    iconEmoji: String,
    title: String,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The header row and divider come first, and content is invoked last so the caller's rows
    // appear beneath them inside the same card.
    MyHRCard {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The emoji sits centred in a 36dp black tile with the small theme shape, at 18sp so
            // it fits the tile.
            Box(
                modifier = Modifier.size(36.dp).background(black, MaterialTheme.shapes.small),
                contentAlignment = Alignment.Center,
            ) { Text(iconEmoji, fontSize = 18.sp) }
            Spacer(Modifier.width(12.dp))
            Text(title, style = MaterialTheme.typography.titleMedium)
        }
        SectionDivider()
        content()
    }
}

// Utility: approximate years and months from a start date string like "2020-03-01"
fun calculateService(startDate: String?): String {
    // A missing date yields the same dash used for parse failures, so callers always receive
    // displayable text.
    if (startDate == null) return "–"
    return try {
        // A new formatter is created on each call with a fixed UK locale, so parsing does not
        // depend on the device locale. parse(String) reads from the start of the text, so a date
        // followed by a time portion still parses.
        val fmt      = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.UK)
        // Unparseable text throws and is caught at the end; the elvis covers a null result from
        // parse.
        val start    = fmt.parse(startDate) ?: return "–"
        // Both calendars use the device's default time zone; now holds the current instant.
        val now      = java.util.Calendar.getInstance()
        val startCal = java.util.Calendar.getInstance().also { it.time = start }
        // Only the year and month fields are compared and days are ignored. For example, a start
        // in November 2020 checked in March 2023 gives years 3 and months -8, which the borrow
        // below corrects to 2 years, 4 months.
        var years    = now.get(java.util.Calendar.YEAR) - startCal.get(java.util.Calendar.YEAR)
        var months   = now.get(java.util.Calendar.MONTH) - startCal.get(java.util.Calendar.MONTH)
        // A negative month difference means the anniversary month has not arrived yet, so one year
        // is borrowed as twelve months.
        if (months < 0) { years--; months += 12 }
        when {
            // When there are whole years, zero months are left out, so an exact anniversary reads
            // "3 years". Without a full year only months are shown, so a start in the current
            // month gives "0 months".
            years > 0 && months > 0 -> "$years years, $months months"
            years > 0               -> "$years years"
            else                    -> "$months months"
        }
    } catch (_: Exception) { "–" }
}
