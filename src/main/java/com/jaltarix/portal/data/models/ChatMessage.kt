/*
 * Gson model of one chat message, with snake_case JSON keys mapped through @SerializedName. Only
 * id, conversationId and senderId are non-null, so body, mediaUrl and both flags may be absent.
 * createdAt stays an unparsed string.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class ChatMessage(
    val id: Int,
    @SerializedName("conversation_id") val conversationId: Int,
    @SerializedName("sender_id") val senderId: Int,
    @SerializedName("sender_name") val senderName: String?,
    @SerializedName("sender_initials") val senderInitials: String?,
    val body: String?,
    @SerializedName("message_type") val messageType: String?,
    @SerializedName("media_url") val mediaUrl: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("is_deleted") val isDeleted: Boolean?,
    @SerializedName("is_read") val isRead: Boolean?
)
