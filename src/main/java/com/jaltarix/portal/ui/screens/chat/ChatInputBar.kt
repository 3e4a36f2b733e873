/*
 * Draws the chat composer: a text field and a round send button in one row, both driven by a
 * single text state that the caller owns. Typing writes into that state, and the button's
 * background and the icon's tint read it, so both switch between dark and light as the text turns
 * non-blank. A click passes the trimmed text and the conversation id to the view model, then
 * clears the state, which turns the button light again.
 */
package com.jaltarix.portal.ui.screens.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.offWhite
import com.jaltarix.portal.ui.theme.textSecondary
import com.jaltarix.portal.ui.theme.white
import com.jaltarix.portal.viewmodel.ChatViewModel

/**
 * The composable never creates or remembers messageText, so the text lasts only as long as the
 * caller keeps that state.
 */
@Composable
fun ChatInputBar(messageText: MutableState<String>, viewModel: ChatViewModel, conversationId: Int) {
    // Navigation-bar and IME padding keep the row above the system bar and the keyboard, and
    // bottom alignment pins the button low as the field grows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .navigationBarsPadding()
            .imePadding(),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1f gives the field all the width left after the 8dp spacer and the 48dp button;
        // past four lines the text scrolls inside the field.
        OutlinedTextField(
            value = messageText.value,
            onValueChange = { messageText.value = it },
            modifier = Modifier.weight(1f),
            placeholder = { Text("Type a message...") },
            maxLines = 4,
            shape = RoundedCornerShape(24.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = offWhite,
                unfocusedContainerColor = offWhite,
                focusedBorderColor = Color(0xFFE5E7EB),
                unfocusedBorderColor = Color(0xFFE5E7EB)
            )
        )

        Spacer(modifier = Modifier.width(8.dp))

        // The button is never disabled, so a click on blank text runs the handler, which does
        // nothing; the handler reads messageText when clicked, so it gets the latest text.
        IconButton(
            onClick = sendMessageAction(viewModel, conversationId, messageText),
            modifier = Modifier
                .size(48.dp)
                .background(
                    if (messageText.value.isNotBlank())
                        black
                    else
                        Color(0xFFE5E7EB), CircleShape
                )
        ) {
            chatSendIcon(messageText)
        }
    }
}

/** The send button's click handler: sends the trimmed text unless it is blank, then empties the field. */
fun sendMessageAction(viewModel: ChatViewModel, conversationId: Int, messageText: MutableState<String>): () -> Unit = {
    val text = messageText.value.trim()
    if (text.isNotBlank()) {
        // For example, "  hi  " is sent as "hi".
        viewModel.sendMessage(conversationId, text)
        // The field is cleared only after a send, so whitespace-only input such as "   " stays in
        // the field.
        messageText.value = ""
    }
}

/** The send icon: white on the black button while there is text, grey on the light one otherwise. */
@Composable
fun chatSendIcon(messageText: MutableState<String>) {
    // The tint checks the same non-blank condition as the button background, so the icon and the
    // button always change together.
    Icon(
        Icons.AutoMirrored.Filled.Send,
        contentDescription = "Send",
        tint = if (messageText.value.isNotBlank()) white else textSecondary
    )
}
