package com.jaltarix.portal.ui.screens.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltarix.portal.data.models.ChatMessage

/*
    ------------------------------------------
    MESSAGE LIST (with date separators)
    ------------------------------------------
 */


fun LazyListScope.chatMessageItems(
    messages: State<List<ChatMessage>>,
    currentEmployeeId: State<Int?>,
    messageToDelete: MutableState<ChatMessage?>
) {

    // Each item compares its date with the message before it in the list, so a separator is
    // drawn whenever the date changes, whatever order the items are composed in.
    val list = messages.value
    itemsIndexed(list) { index, msg ->

        // date part: first 10 characters of createdAt
        val msgDate = msg.createdAt?.take(10) ?: ""

        if (msgDate != (list.getOrNull(index - 1)?.createdAt?.take(10) ?: "")) {
            DateSeparator(date = msgDate)
            Spacer(modifier = Modifier.height(8.dp))
        }

        val isMe =
            msg.senderId == currentEmployeeId.value

        // Only the sender's own messages not already deleted are queued for deletion; a null
        // isDeleted counts as not deleted.
        MessageBubble(
            msg = msg,
            isMe = isMe,
            onDelete = {
                if (isMe && msg.isDeleted != true)
                    messageToDelete.value = msg
            }
        )
    }

}
