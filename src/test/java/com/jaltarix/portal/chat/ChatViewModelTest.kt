/*
 * Builds ChatViewModel over a dynamic proxy that records each ApiService call and answers it from
 * replies. The main dispatcher is swapped for a StandardTestDispatcher, so coroutines launched in
 * viewModelScope run only when a test drives the scheduler through vm() or run(). Each test sets
 * the replies it needs, then checks the flows and the call log.
 */
package com.jaltarix.portal.chat

import androidx.test.core.app.ApplicationProvider
import com.jaltarix.portal.data.api.ApiService
import com.jaltarix.portal.data.models.ChatListResponse
import com.jaltarix.portal.data.models.ChatMessage
import com.jaltarix.portal.data.models.Conversation
import com.jaltarix.portal.data.models.MessagesResponse
import com.jaltarix.portal.data.models.SendMessageResponse
import com.jaltarix.portal.utils.SessionManager
import com.jaltarix.portal.viewmodel.ChatListState
import com.jaltarix.portal.viewmodel.ChatViewModel
import com.jaltarix.portal.viewmodel.SendState
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/**
 * ChatViewModel's rules against an ApiService that answers at once, on a virtual clock. The view
 * model's loops never end, so time is only ever moved by a bounded amount (never "until idle").
 */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    private val dispatcher = StandardTestDispatcher()
    private val replies = mutableMapOf<String, () -> Any?>()
    private val calls = mutableListOf<String>()
    /**
     * Each call is logged as the method name plus its first argument when that argument is an Int,
     * so a getMessages call for conversation 2 logs "getMessages2". A method with no reply set
     * returns null. A suspend method receives its Continuation as the last argument, and a value
     * returned directly counts as its result, so no call ever suspends.
     */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, args ->
        calls += m.name + (args?.firstOrNull() as? Int ?: "")
        replies[m.name]?.invoke()
    } as ApiService

    /**
     * Must run before vm(), so that viewModelScope launches onto the test dispatcher.
     */
    @Before fun setUp() = Dispatchers.setMain(dispatcher)
    @After fun tearDown() = Dispatchers.resetMain()

    /**
     * runCurrent runs the work that init started at virtual time zero, so the first loads have
     * finished when vm returns.
     */
    private fun vm() = ChatViewModel(api, SessionManager(ApplicationProvider.getApplicationContext()))
        .also { dispatcher.scheduler.runCurrent() }

    /**
     * advanceTimeBy runs the tasks due strictly before the new time, and runCurrent then runs
     * those due exactly at it. For example, run(10_000) also includes a poll due at 10 s.
     */
    private fun run(ms: Long = 0) = dispatcher.scheduler.run { advanceTimeBy(ms); runCurrent() }
    private fun <T> failed(code: Int) = Response.error<T>(code, "{}".toResponseBody())
    private fun conv(id: Int, unread: Int) = Conversation(id, false, "C$id", null, null, null, unread)
    private fun msg(id: Int) = ChatMessage(id, 1, 102, null, null, "m$id", "text", null, "2024-05-01 10:00:00", false, null)

    @Test
    fun unreadTotalIgnoresNegativeCountsAndOnlyAFirstLoadFailureIsAnError() {
        replies["getChatList"] = { Response.success(ChatListResponse(listOf(conv(1, 2), conv(2, -1), conv(3, 3)), emptyList())) }
        val vm = vm()
        // 2 + 3 gives 5, and the -1 count adds nothing.
        assertEquals(5, vm.totalUnread.value)
        val shown = vm.chatListState.value
        replies["getChatList"] = { failed<ChatListResponse>(500) }
        run(10_000) // the 10 s list poll fails and keeps what is shown
        // Two calls: one at start and one poll at 10 s.
        assertEquals(2, calls.count { it == "getChatList" })
        // assertSame shows that the failed poll left the very same state object in place.
        assertSame(shown, vm.chatListState.value)
        vm.loadChatList()
        run()
        // An explicit loadChatList, unlike the poll, replaces what is shown with the error.
        assertEquals(ChatListState.Error("Failed to load chats"), vm.chatListState.value)
    }

    @Test
    fun messagePollingFollowsOneConversationAndStopsWhenStopped() {
        replies["getMessages"] = { Response.success(MessagesResponse(listOf(msg(1)), null)) }
        val vm = vm()
        vm.startPolling(1)
        // The second start replaces the first, so only conversation 2 is ever fetched.
        vm.startPolling(2)
        run(6_000)
        // Two fetches within 6 s of virtual time, both for conversation 2, and the list holds the
        // single message from the reply.
        assertEquals(listOf("getMessages2", "getMessages2"), calls.filter { it.startsWith("getMessages") })
        assertEquals(listOf(msg(1)), vm.messages.value)
        vm.stopPolling()
        run(60_000)
        // The count stays at 2 through 60 s more, so no poll is left running after stopPolling.
        assertEquals(2, calls.count { it.startsWith("getMessages") })
    }

    @Test
    fun failedSendsGiveTheServerErrorOrAFallback() {
        val vm = vm()
        replies["sendMessage"] = { Response.success(SendMessageResponse(false, "Message is empty", null)) }
        vm.sendMessage(1, "hi")
        run()
        // A 2xx reply with success false passes the server's message through.
        assertEquals(SendState.Error("Message is empty"), vm.sendState.value)
        replies["sendMessage"] = { failed<SendMessageResponse>(403) }
        vm.sendMessage(1, "hi")
        run()
        // An HTTP error falls back to a fixed text.
        assertEquals(SendState.Error("Failed to send"), vm.sendState.value)
        replies["sendMessage"] = { throw IllegalStateException("timeout") }
        vm.sendMessage(1, "hi")
        run()
        // A thrown exception gives its own message.
        assertEquals(SendState.Error("timeout"), vm.sendState.value)
    }
}
