package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

// ─── Send Message ─────────────────────────────────────────────────────────────
data class SendMessageRequest(
    @SerializedName("conversation_id") val conversationId: Int,
    val body: String?,
    @SerializedName("message_type") val messageType: String = "text",
    @SerializedName("media_url") val mediaUrl: String? = null
)
