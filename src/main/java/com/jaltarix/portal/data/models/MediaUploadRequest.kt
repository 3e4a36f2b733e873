package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

// -------------------- Media Message Upload Request --------------------
data class MediaUploadRequest(
    @SerializedName("conversation_id") val conversationId: Int,
    @SerializedName("message_type") val messageType: String,
    @SerializedName("media_data") val mediaData: String
)
