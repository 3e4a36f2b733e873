/*
 * Renders the chat list screen from the ChatViewModel's chatListState, branching on Loading, Error
 * and Success. On Success, each conversation becomes a ConversationRow in a LazyColumn, and a
 * NewDmBottomSheet lists employees while the local showNewDm flag is true. Picking an employee
 * asks the view model to create a direct conversation, then hands its id and a display name to
 * onConversationClick. Tapping a row passes the existing conversation's id and title the same way.
 * formatChatTime turns stored timestamp strings into the short labels shown on each row.
 */
package com.jaltarix.portal.ui.screens.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.jaltarix.portal.data.models.ChatEmployee
import com.jaltarix.portal.data.models.Conversation
import com.jaltarix.portal.ui.components.ErrorView
import com.jaltarix.portal.ui.components.InitialsAvatar
import com.jaltarix.portal.ui.components.LoadingView
import com.jaltarix.portal.ui.theme.approvedGreen
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.dividerColor
import com.jaltarix.portal.ui.theme.offWhite
import com.jaltarix.portal.ui.theme.textPrimary
import com.jaltarix.portal.ui.theme.textSecondary
import com.jaltarix.portal.ui.theme.white
import com.jaltarix.portal.viewmodel.ChatListState
import com.jaltarix.portal.viewmodel.ChatViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// ========== ChatListScreen ==========

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatListScreen(
    onConversationClick: (Int, String) -> Unit,
    viewModel: ChatViewModel = hiltViewModel()
) {
    // collectAsState subscribes to the view model's state flow, so each new ChatListState
    // recomposes the scaffold below.
    val chatListState by viewModel.chatListState.collectAsState()
    // The add button sets this flag in every state, but only the Success branch reads it, so a tap
    // made while loading or on error opens the sheet once data arrives.
    var showNewDm by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "Messages") },
                actions = {
                    IconButton(onClick = { showNewDm = true }) {
                        Icon(Icons.Default.Add, contentDescription = "New message")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = white)
            )
        },
        containerColor = offWhite
    ) { padding ->
        when (val s = chatListState) {
            is ChatListState.Loading -> LoadingView(modifier = Modifier.padding(padding))
            is ChatListState.Error -> ErrorView(message = s.message, onRetry = { viewModel.loadChatList() })
            is ChatListState.Success -> {
                val conversations = s.data.conversations
                val employees = s.data.employees

                // onSelect clears the flag before calling createDmConversation, so the sheet
                // closes at once rather than waiting for the call. The callback's second argument
                // is ignored, and the title passed on is the employee's first name and surname
                // joined by a space.
                if (showNewDm) {
                    NewDmBottomSheet(
                        employees = employees,
                        onDismiss = { showNewDm = false },
                        onSelect = { emp ->
                            showNewDm = false
                            viewModel.createDmConversation(emp.id) { convId, _ ->
                                onConversationClick(convId, emp.firstName + " " + emp.surname)
                            }
                        }
                    )
                }

                // The padding from Scaffold keeps rows clear of the top app bar, and the vertical
                // content padding adds 8dp above the first row and below the last.
                LazyColumn(
                    modifier = Modifier.padding(padding).fillMaxSize(),
                    contentPadding = PaddingValues(vertical = 8.dp)
                ) {
                    // The title passed on click tries the conversation name first, then the first
                    // participant's full name, then "Chat". A row with name "Design" and
                    // participants therefore opens as "Design", even though ConversationRow
                    // displays the participant for a non-team chat.
                    items(conversations) { conversation ->
                        ConversationRow(
                            conversation = conversation,
                            onClick = { onConversationClick(conversation.id, conversation.name ?: conversation.participants?.firstOrNull()?.let { "${it.firstName} ${it.surname}" } ?: "Chat") }
                        )
                    }
                }
            }
            else -> Unit
        }
    }
}

/**
 * Draws one conversation card: an avatar with an optional online dot, then the title and time on
 * the first line, and the last message preview and unread badge on the second.
 */
@Composable
fun ConversationRow(conversation: Conversation, onClick: () -> Unit) {
    // Team chats show their name or "Team Chat". Other chats with no participants show the name or
    // "Chat". Otherwise the first participant's full name wins over any conversation name.
    val name = when {
        conversation.isTeam -> conversation.name ?: "Team Chat"
        conversation.participants.isNullOrEmpty() -> conversation.name ?: "Chat"
        else -> conversation.participants.first().let { "${it.firstName} ${it.surname}" }
    }
    // The initials come from the first letters of the first participant's names, in upper case.
    // For example, "anna" and "lee" give "AL". A null first name gives just the surname letter,
    // and no participants gives "?". Team chats always show "TC".
    val initials = when {
        conversation.isTeam -> "TC"
        else -> conversation.participants?.firstOrNull()?.let {
            "${it.firstName?.firstOrNull() ?: ""}${it.surname?.firstOrNull() ?: ""}".uppercase()
        } ?: "?"
    }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clickable(onClick = onClick),
        shape = MaterialTheme.shapes.large,
        color = white,
        shadowElevation = 1.dp
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                InitialsAvatar(initials, size = 48.dp)
                // The online dot only appears for non-team chats and only reflects the first
                // participant. Comparing with true treats a null status the same as offline.
                if (!conversation.isTeam) {
                    val p = conversation.participants?.firstOrNull()
                    if (p?.isOnline == true) {
                        Box(
                            modifier = Modifier
                                .size(12.dp)
                                .align(Alignment.BottomEnd)
                                .background(approvedGreen, CircleShape)
                                .border(2.dp, white, CircleShape)
                        )
                    }
                }
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives this column the width left after the 48dp avatar and the 12dp
            // spacer, which lets the title and preview ellipsize instead of pushing the time or
            // badge off the card.
            Column(modifier = Modifier.weight(1f)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The title is bold while any messages are unread and semibold otherwise,
                    // matching the darker preview colour below.
                    Text(
                        text = name,
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = if (conversation.unreadCount > 0) FontWeight.Bold else FontWeight.SemiBold
                        ),
                        modifier = Modifier.weight(1f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The time label is omitted entirely when the conversation has no last message
                    // timestamp, so the title then spans the full row.
                    conversation.lastMessageAt?.let {
                        Text(
                            text = formatChatTime(it),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = conversation.lastMessage ?: "No messages yet",
                        style = MaterialTheme.typography.bodyMedium.copy(
                            color = if (conversation.unreadCount > 0) textPrimary
                            else textSecondary
                        ),
                        modifier = Modifier.weight(1f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The badge only shows for a positive count. Zero hides both the badge and the
                    // bold styling.
                    if (conversation.unreadCount > 0) {
                        Surface(
                            modifier = Modifier.size(20.dp),
                            shape = CircleShape,
                            color = black
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Text(
                                    text = conversation.unreadCount.toString(),
                                    color = white,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// ========== New DM BottomSheet ==========

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewDmBottomSheet(
    employees: List<ChatEmployee>,
    onDismiss: () -> Unit,
    onSelect: (ChatEmployee) -> Unit
) {
    // Dismissing the sheet by swiping or tapping outside it only calls onDismiss. Closing after a
    // selection is left to onSelect's caller.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(text = "New Message", style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.height(12.dp))
            // Every employee is laid out in a plain Column, so all rows are composed at once, with
            // a divider after each, including the last.
            employees.forEach { emp ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(emp) }
                        .padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box {
                        // The initials use the same first-letter rule as ConversationRow, so an
                        // employee with both names null yields an empty string.
                        val initials = "${emp.firstName?.firstOrNull() ?: ""}${emp.surname?.firstOrNull() ?: ""}".uppercase()
                        InitialsAvatar(initials, size = 44.dp)
                        if (emp.isOnline) {
                            Box(
                                modifier = Modifier
                                    .size(11.dp)
                                    .align(Alignment.BottomEnd)
                                    .background(approvedGreen, CircleShape)
                                    .border(2.dp, white, CircleShape)
                            )
                        }
                    }
                    Spacer(Modifier.width(12.dp))
                    Column {
                        Text(
                            text = "${emp.firstName} ${emp.surname}",
                            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium)
                        )
                        // A null job title becomes an empty line rather than removing the Text,
                        // keeping every row the same height.
                        Text(text = emp.jobTitle ?: "", style = MaterialTheme.typography.bodySmall)
                    }
                }
                HorizontalDivider(color = dividerColor)
            }
            Spacer(Modifier.height(32.dp))
        }
    }
}

// ========== Time Formatter ==========

fun formatChatTime(dateStr: String): String {
    // The function returns the input string unchanged when parsing fails or throws, so callers
    // always get something displayable. Otherwise it picks among three labels. A message from
    // today at 09:05 shows "09:05". One from an earlier day in the current week shows a short
    // weekday such as "Mon". Anything older shows day, month and two-digit year, like "dd/MM/yy".
    return try {
        // The input is expected as "yyyy-MM-dd HH:mm:ss" and is read in the device's default time
        // zone. The fixed UK locale keeps parsing and weekday names independent of the device
        // language.
        val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK)
        val date = parser.parse(dateStr) ?: return dateStr
        val now = Calendar.getInstance()
        val msg = Calendar.getInstance().apply { time = date }
        // Day-of-year and week-of-year numbers repeat every year, so both checks below also
        // require the same year. Without it, a message from exactly one year earlier would show as
        // a bare time.
        val sameYear = now.get(Calendar.YEAR) == msg.get(Calendar.YEAR)
        when {
            sameYear && now.get(Calendar.DAY_OF_YEAR) == msg.get(Calendar.DAY_OF_YEAR) ->
                SimpleDateFormat("HH:mm", Locale.UK).format(date)
            // Week membership follows Calendar's default locale rules for the first day of the
            // week. A message from the same week but across New Year fails the year check and
            // falls through to the date format.
            sameYear && now.get(Calendar.WEEK_OF_YEAR) == msg.get(Calendar.WEEK_OF_YEAR) ->
                SimpleDateFormat("EEE", Locale.UK).format(date)
            else -> SimpleDateFormat("dd/MM/yy", Locale.UK).format(date)
        }
    } catch (e: Exception) { dateStr }
}
