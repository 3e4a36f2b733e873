/*
 * Draws one chat conversation, plus the message bubble and date separator pieces its list is built
 * from, all driven by the shared ChatViewModel. ChatScreen loads the conversation and starts
 * polling when it appears, and stops polling when it leaves or the conversation id changes. It
 * passes the message list, the current employee id and the pending-delete holder to
 * chatMessageItems. A confirm dialog shows whenever a message is held for deletion, and a send
 * error shows above the input bar.
 */
package com.jaltarix.portal.ui.screens.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import com.jaltarix.portal.data.models.ChatMessage
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.dividerColor
import com.jaltarix.portal.ui.theme.leaveRed
import com.jaltarix.portal.ui.theme.offWhite
import com.jaltarix.portal.ui.theme.textPrimary
import com.jaltarix.portal.ui.theme.textSecondary
import com.jaltarix.portal.ui.theme.white
import com.jaltarix.portal.viewmodel.ChatViewModel
import com.jaltarix.portal.viewmodel.SendState
import java.text.SimpleDateFormat
import java.util.Locale

// ========== ChatScreen ==========

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(
    conversationId: Int,
    conversationName: String,
    onBack: () -> Unit,
    viewModel: ChatViewModel
) {
    // messages and currentEmployeeId stay as State objects rather than delegated values, and are
    // handed on in that form to chatMessageItems.
    val messages = viewModel.messages.collectAsState()
    val currentEmployeeId = viewModel.currentEmployeeId.collectAsState()
    val sendState by viewModel.sendState.collectAsState()
    // Both are plain remember, so the typed draft and the held message are lost when the activity
    // is recreated.
    val messageText = remember { mutableStateOf("") }
    val messageToDelete = remember { mutableStateOf<ChatMessage?>(null) }
    val listState = rememberLazyListState()

    // Polling runs only while this conversation is shown.
    DisposableEffect(conversationId) {
        // The effect is keyed on conversationId. Opening another conversation disposes it, which
        // stops the old poll before the new conversation is loaded and polled.
        viewModel.loadMessages(conversationId)
        viewModel.startPolling(conversationId)
        onDispose { viewModel.stopPolling() }
    }

    // Keep the newest message in view.
    LaunchedEffect(messages.value.size) {
        // The scroll is keyed on the count, so a change that leaves the count the same does not
        // scroll. The empty check avoids index -1; with 5 messages it scrolls to index 4.
        if (messages.value.isNotEmpty()) listState.scrollToItem(messages.value.size - 1)
    }

    // Confirming deletes by id and then clears the holder. Dismissing or pressing Cancel only
    // clears it.
    messageToDelete.value?.let { msg ->
        AlertDialog(
            onDismissRequest = { messageToDelete.value = null },
            title = { Text("Delete message?") },
            text = { Text("This message will be deleted for everyone.") },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteMessage(msg.id)
                    messageToDelete.value = null
                }) { Text("Delete", color = leaveRed) }
            },
            dismissButton = {
                TextButton(onClick = { messageToDelete.value = null }) { Text("Cancel") }
            }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = conversationName) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = white)
            )
        },
        bottomBar = {
            Column(modifier = Modifier.fillMaxWidth()) {
                (sendState as? SendState.Error)?.let {
                    // Only SendState.Error shows text here; any other state leaves just the input
                    // bar.
                    Text(
                        text = it.message,
                        color = leaveRed,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                }
                // The input bar receives the draft's State holder itself, not its current value.
                ChatInputBar(messageText, viewModel, conversationId)
            }
        },
        containerColor = offWhite
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp)
        ) {
            chatMessageItems(messages, currentEmployeeId, messageToDelete)
        }
    }
}

// ========== Message bubble ==========

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageBubble(msg: ChatMessage, isMe: Boolean, onDelete: () -> Unit) {
    // isDeleted is nullable, and null counts as not deleted.
    val deleted = msg.isDeleted == true
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalAlignment = if (isMe) Alignment.End else Alignment.Start
    ) {
        if (!isMe) {
            // The sender's name appears only above other people's messages; a missing name gives
            // an empty label.
            Text(text = msg.senderName ?: "", style = MaterialTheme.typography.labelSmall, color = textSecondary)
        }
        // The width is capped at 280dp, so long messages wrap. onClick is a no-op because
        // combinedClickable requires one; only a long press calls onDelete.
        Surface(
            modifier = Modifier
                .widthIn(max = 280.dp)
                .combinedClickable(onClick = {}, onLongClick = onDelete),
            shape = RoundedCornerShape(16.dp),
            color = if (isMe && !deleted) black else white
        ) {
            // A deleted message keeps its place but shows fixed grey italic text on white, even
            // when it was your own.
            Text(
                text = if (deleted) "This message was deleted" else msg.body ?: "",
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                color = if (deleted) textSecondary else if (isMe) white else textPrimary,
                fontStyle = if (deleted) FontStyle.Italic else FontStyle.Normal
            )
        }
        // Shows characters 11 to 15 of the timestamp, the HH:mm part of a yyyy-MM-ddTHH:mm string.
        // Anything shorter than 16 characters shows no time rather than making substring throw.
        msg.createdAt?.takeIf { it.length >= 16 }?.let {
            Text(text = it.substring(11, 16), style = MaterialTheme.typography.labelSmall, color = textSecondary)
        }
    }
}

// ========== Date separator ==========

@Composable
fun DateSeparator(date: String) {
    val label = try {
        // SimpleDateFormat parses only the leading yyyy-MM-dd, so a full timestamp also works. The
        // label is a short weekday, the day without a leading zero, a short month and the year,
        // using English names from Locale.UK.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(date)
        // A null result gives the raw string, as does any exception from parsing.
        if (day == null) date else SimpleDateFormat("EEE d MMM yyyy", Locale.UK).format(day)
    } catch (e: Exception) { date }
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Equal weights split the leftover width between the two rules, which centres the label.
        HorizontalDivider(modifier = Modifier.weight(1f), color = dividerColor)
        Text(text = label, style = MaterialTheme.typography.labelSmall, color = textSecondary)
        HorizontalDivider(modifier = Modifier.weight(1f), color = dividerColor)
    }
}
