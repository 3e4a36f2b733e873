/*
 * Represents a chat list load as in progress, loaded with a ChatListResponse, or failed with a
 * message.
 */
package com.jaltarix.portal.viewmodel

import com.jaltarix.portal.data.models.ChatListResponse

sealed class ChatListState {
    object Loading : ChatListState()
    data class Success(val data: ChatListResponse) : ChatListState()
    data class Error(val message: String) : ChatListState()
}
