package com.jaltarix.portal.data.models

// -------------------- Messages Response --------------------
data class MessagesResponse(
    val messages: List<ChatMessage>,
    val conversation: Conversation? // Optional: include conversation info
)
