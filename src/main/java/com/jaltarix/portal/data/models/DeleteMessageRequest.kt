/*
 * Carries one message id, serialized by Gson under the message_id key.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class DeleteMessageRequest(
    @SerializedName("message_id") val messageId: Int
)
