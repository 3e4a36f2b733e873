/*
 * Chat-list payload holding two non-null lists: conversations and employees.
 */
package com.jaltarix.portal.data.models

data class ChatListResponse(
    val conversations: List<Conversation>,
    val employees: List<ChatEmployee>
)
