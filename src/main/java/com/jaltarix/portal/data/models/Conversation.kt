/*
 * Chat conversation summary, either a team or a direct chat, read by Gson.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

/**
 * unreadCount and isTeam are non-null, while name, participants and last-message fields may be
 * null.
 */
data class Conversation(
    val id: Int,
    @SerializedName("is_team")      val isTeam: Boolean,
    val name: String?,
    val participants: List<ChatEmployee>?,
    @SerializedName("last_message") val lastMessage: String?,
    @SerializedName("last_message_at") val lastMessageAt: String?,
    @SerializedName("unread_count") val unreadCount: Int
)
