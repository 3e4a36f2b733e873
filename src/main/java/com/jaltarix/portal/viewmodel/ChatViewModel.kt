/*
 * Chat screen state kept as StateFlows that ApiService calls fill in. On creation it reads the
 * employee id, loads the chat list, and starts two loops: the list refreshes every 10 seconds and
 * a heartbeat goes out every 30 seconds. A conversation screen calls loadMessages, then
 * startPolling, which replaces the message list every 3 seconds until stopPolling. Sending,
 * deleting and creating a conversation change local state straight away, and sending and creating
 * also refresh the chat list. onCleared cancels all three loop jobs.
 */
package com.jaltarix.portal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltarix.portal.data.api.ApiService
import com.jaltarix.portal.data.models.ChatMessage
import com.jaltarix.portal.data.models.CreateConversationRequest
import com.jaltarix.portal.data.models.DeleteMessageRequest
import com.jaltarix.portal.data.models.SendMessageRequest
import com.jaltarix.portal.utils.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val api: ApiService,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Starts as Loading. fetchChatList writes Error only while the state is still Loading, so a
     * failed background poll keeps the last Success on screen.
     */
    private val _chatListState = MutableStateFlow<ChatListState>(ChatListState.Loading)
    val chatListState: StateFlow<ChatListState> = _chatListState

    /**
     * Sum of each conversation's unreadCount, with negative values clamped to 0. For example,
     * counts 3, -1 and 2 give 5.
     */
    private val _totalUnread = MutableStateFlow(0)
    val totalUnread: StateFlow<Int> = _totalUnread

    private val _messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val messages: StateFlow<List<ChatMessage>> = _messages

    private val _sendState = MutableStateFlow<SendState>(SendState.Idle)
    val sendState: StateFlow<SendState> = _sendState

    /**
     * Stays null until the session read in init finishes.
     */
    private val _currentEmployeeId = MutableStateFlow<Int?>(null)
    val currentEmployeeId: StateFlow<Int?> = _currentEmployeeId

    /**
     * Each job is kept so that restarting a loop can cancel the old one first, which leaves at
     * most one message poll and one list poll running.
     */
    private var messagePollingJob: Job? = null
    private var chatListPollingJob: Job? = null
    private var heartbeatJob: Job? = null

    init {
        viewModelScope.launch {
            // This runs in its own coroutine, so observers may see null for a short time after
            // creation.
            _currentEmployeeId.value = sessionManager.getEmployeeId()
        }
        loadChatList()
        startChatListPolling()
        startHeartbeat()
    }

    fun loadChatList() {
        viewModelScope.launch {
            // The state is reset to Loading first, so a failed manual reload shows Error even
            // after an earlier success.
            _chatListState.value = ChatListState.Loading
            fetchChatList()
        }
    }

    /**
     * Shared by the first load, the polling loop, and the refreshes after a send or a conversation
     * create.
     */
    private suspend fun fetchChatList() {
        try {
            val resp = api.getChatList()
            if (resp.isSuccessful && resp.body() != null) {
                val data = resp.body()!!
                _chatListState.value = ChatListState.Success(data)
                _totalUnread.value = data.conversations.sumOf { it.unreadCount.coerceAtLeast(0) }
            } else {
                if (_chatListState.value is ChatListState.Loading) {
                    _chatListState.value = ChatListState.Error("Failed to load chats")
                }
            }
        } catch (e: Exception) {
            if (_chatListState.value is ChatListState.Loading) {
                _chatListState.value = ChatListState.Error(e.message ?: "Network error")
            }
        }
    }

    /** Polls conversation list + unread counts every 10s. */
    private fun startChatListPolling() {
        chatListPollingJob?.cancel()
        chatListPollingJob = viewModelScope.launch {
            while (isActive) {
                // The wait comes before the fetch, so the first poll runs 10 seconds in; the
                // loadChatList call in init covers the first load.
                delay(10000L)
                fetchChatList()
            }
        }
    }

    /** Stops chat list polling. */
    fun stopChatListPolling() {
        // The job reference stays set, and resumeChatListPolling cancels it again before it
        // launches a new loop.
        chatListPollingJob?.cancel()
    }

    /** Restarts chat list polling. */
    fun resumeChatListPolling() {
        startChatListPolling()
    }

    fun loadMessages(conversationId: Int) {
        viewModelScope.launch {
            try {
                val resp = api.getMessages(conversationId)
                if (resp.isSuccessful) {
                    // A successful response with no body clears the list to empty. Failures and
                    // exceptions leave the list unchanged.
                    _messages.value = resp.body()?.messages ?: emptyList()
                }
            } catch (_: Exception) {}
        }
    }

    /**
     * Cancels any earlier conversation's poll. The first fetch comes only after 3 seconds, so
     * loadMessages supplies the first data.
     */
    fun startPolling(conversationId: Int) {
        messagePollingJob?.cancel()
        messagePollingJob = viewModelScope.launch {
            while (isActive) {
                delay(3000L)
                try {
                    val resp = api.getMessages(conversationId)
                    if (resp.isSuccessful) {
                        _messages.value = resp.body()?.messages ?: emptyList()
                    }
                } catch (_: Exception) {}
            }
        }
        // Also refresh chat list once (to update unread counts in the list)
        viewModelScope.launch {
            // A one-off refresh that is not held in messagePollingJob, so stopPolling does not
            // cancel it.
            delay(1000)
            fetchChatList()
        }
    }

    fun stopPolling() {
        messagePollingJob?.cancel()
    }

    fun sendMessage(conversationId: Int, body: String) {
        viewModelScope.launch {
            // Stays Sending until the request ends. It goes back to Idle only when the server
            // reports success.
            _sendState.value = SendState.Sending
            try {
                val resp = api.sendMessage(SendMessageRequest(conversationId, body.trim()))
                if (resp.isSuccessful && resp.body()?.success == true) {
                    // The returned message is added at the end at once. The next poll then
                    // replaces the whole list with the server's copy.
                    resp.body()?.message?.let { msg ->
                        _messages.value = _messages.value + msg
                    }
                    _sendState.value = SendState.Idle
                    // Refresh chat list so conversation preview updates
                    fetchChatList()
                } else {
                    // Uses the error text from the server when the body has one.
                    val err = resp.body()?.error ?: "Failed to send"
                    _sendState.value = SendState.Error(err)
                }
            } catch (e: Exception) {
                _sendState.value = SendState.Error(e.message ?: "Network error")
            }
        }
    }

    fun deleteMessage(messageId: Int) {
        viewModelScope.launch {
            try {
                // The response is not inspected. Any call that does not throw marks the message as
                // deleted in the local list.
                api.deleteMessage(DeleteMessageRequest(messageId))
                // Update local state — mark as deleted
                _messages.value = _messages.value.map { msg ->
                    if (msg.id == messageId) msg.copy(isDeleted = true) else msg
                }
            } catch (_: Exception) {}
        }
    }

    fun createDmConversation(employeeId: Int, onCreated: (Int, String) -> Unit) {
        viewModelScope.launch {
            try {
                val resp = api.createConversation(CreateConversationRequest(employeeId))
                if (resp.isSuccessful && resp.body() != null) {
                    val conv = resp.body()!!
                    // The title falls back in order: the conversation name, then "firstName
                    // surname" of the first participant, then "Chat".
                    val title = conv.name
                        ?: conv.participants?.firstOrNull()?.let { "${it.firstName} ${it.surname}" }
                        ?: "Chat"
                    // The callback runs before the list refresh and gets the new conversation's id
                    // and title.
                    onCreated(conv.id, title)
                    fetchChatList()
                }
            } catch (_: Exception) {}
        }
    }

    /** Sends a heartbeat every 30s. */
    private fun startHeartbeat() {
        // The first heartbeat is sent at once, then one every 30 seconds. Errors are swallowed so
        // the loop keeps going.
        heartbeatJob = viewModelScope.launch {
            while (isActive) {
                try { api.sendHeartbeat() } catch (_: Exception) {}
                delay(30_000)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // All three loops stop here, together with the viewModelScope that runs them.
        heartbeatJob?.cancel()
        chatListPollingJob?.cancel()
        messagePollingJob?.cancel()
    }
}
