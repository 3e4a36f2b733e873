/*
 * Exercises the chat screens against the replacement server's seed data. It covers the
 * conversation list with its unread counts, a fresh list after logging in as someone else, opening
 * a conversation, sending, a failed send, a blank send, deleting a message and starting a new
 * conversation. Checks combine three sources: what is on screen, the flows of the shared
 * ChatViewModel, and the rows the server stored, read while holding the stub's monitor.
 */
package com.jaltarix.portal.chat

import android.os.Looper
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.jaltarix.portal.AppTest
import com.jaltarix.portal.viewmodel.ChatListState
import com.jaltarix.portal.viewmodel.ChatViewModel
import com.jaltarix.portal.viewmodel.SendState
import com.jaltarix.portal.viewmodel.SessionViewModels
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ChatTest : AppTest() {
    /** The ChatViewModel that the tabs share for the logged-in session. */
    private fun chatVm() = ViewModelProvider(ViewModelProvider(compose.activity)[SessionViewModels::class.java])[ChatViewModel::class.java]

    /** The view model's values change off the UI, so each check first lets the main looper run. */
    private fun waitForUnread(count: Int) = compose.waitUntil(10_000) {
        compose.waitForIdle()
        chatVm().totalUnread.value == count
    }

    /**
     * Copies the table's rows into a new list while holding stub's monitor, so the checks that
     * follow work on that list.
     */
    private fun rows(table: String) = synchronized(stub) { stub.data().getAsJsonArray(table).map { it as JsonObject } }

    /**
     * Builds a date separator text for today shifted by offset days, such as -1 for yesterday. The
     * UK locale fixes the English day and month names.
     */
    private fun day(offset: Long) =
        LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.UK))

    /**
     * Logs in as alice and opens her conversation with Ben, then waits for its latest message.
     */
    private fun openChatWithBen() {
        login()
        openTab("Chat")
        waitForText("Ben Carter")
        compose.onNodeWithText("Ben Carter").performClick()
        waitForText("No rush, tomorrow is fine.")
        // the top bar, beside Back, carries the colleague's name
        compose.onNode(hasText("Ben Carter") and hasAnySibling(hasContentDescription("Back"))).assertExists()
    }

    /**
     * onNode needs exactly one node with a scroll-to-index action, so this works only while one
     * lazy list is on screen. It scrolls until the text is composed, which older messages outside
     * the visible range are not.
     */
    private fun scrollTo(text: String) =
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))

    @Test
    fun chatTabListsConversationsWithUnreadCountsAndBadge() {
        login()
        waitForUnread(3) // what the Chat tab's badge shows: 2 unread from Ben, 1 in Care Team
        openTab("Chat")
        waitForText("Care Team")
        compose.onNodeWithText("No rush, tomorrow is fine.").assertExists()
        compose.onNodeWithText("The rota for the next two weeks is published.").assertExists()
        // "2" and "1" are the unread badges on Ben's row and the Care Team row, and onNodeWithText
        // requires each of them to be unique.
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithText("1").assertExists()
    }

    @Test
    fun nextLoginGetsItsOwnChatListAndBadge() {
        // Ben loads his own chat list first, so the later checks show that nothing of his carries
        // over after logout.
        login("ben", "ben123")
        openTab("Chat")
        waitForText("No rush, tomorrow is fine.")
        openTab("More")
        compose.onNodeWithText("Profile").performClick()
        waitForText("Logout")
        compose.onNodeWithText("Logout").performScrollTo().performClick()
        login("chloe", "chloe123")
        // Waits for the chat view model that serves chloe's login to finish loading her list
        // before its unread total is read.
        compose.waitUntil(10_000) { compose.waitForIdle(); chatVm().chatListState.value is ChatListState.Success }
        assertEquals(0, chatVm().totalUnread.value) // no badge: Chloe has no unread messages
        openTab("Chat")
        waitForText("Care Team")
        compose.onNodeWithText("Ben Carter").assertExists()
        // Neither alice's name nor Ben's message to her may appear in chloe's list.
        assertEquals(0, compose.onAllNodesWithText("Alice Morgan").fetchSemanticsNodes().size)
        assertEquals(0, compose.onAllNodesWithText("No rush, tomorrow is fine.").fetchSemanticsNodes().size)
    }

    @Test
    fun openingConversationShowsMessagesWithDateSeparatorsAndClearsUnread() {
        openChatWithBen()
        // The test expects Ben's messages to fall on the two previous days, each under its own
        // separator.
        waitForText(day(-1))
        scrollTo("Hi Alice, could you swap shifts with me on Friday?")
        compose.onNodeWithText(day(-2)).assertExists()
        // The open chat refreshes the list a second after opening; the paused clock is moved on by that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onNodeWithContentDescription("Back").performClick()
        // Back on the list, only Care Team's single unread remains, because opening the chat
        // cleared Ben's 2.
        waitForUnread(1)
        waitForText("Care Team")
        assertEquals(0, compose.onAllNodesWithText("2").fetchSemanticsNodes().size)
    }

    @Test
    fun sendingShowsMessageAndUpdatesListPreview() {
        openChatWithBen()
        // The surrounding spaces test trimming: the screen and the stored body must both show the
        // trimmed text.
        compose.onNode(hasSetTextAction()).performTextInput("  Swap is fine by me  ")
        compose.onNodeWithContentDescription("Send").performClick()
        waitForText("Swap is fine by me")
        assertEquals("Swap is fine by me", rows("chat_messages").last()["body"].asString)
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("Care Team")
        waitForText("Swap is fine by me") // the list's preview refreshes after the send
    }

    @Test
    fun failedSendShowsTheError() {
        openChatWithBen()
        // Stopping the server makes the send fail at the network level. The check then reads
        // whatever message the send state holds and expects to see it on screen.
        stub.stop()
        compose.onNode(hasSetTextAction()).performTextInput("Hello")
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitUntil(10_000) { compose.waitForIdle(); chatVm().sendState.value is SendState.Error }
        waitForText((chatVm().sendState.value as SendState.Error).message)
    }

    @Test
    fun blankMessageIsNotSent() {
        openChatWithBen()
        val before = rows("chat_messages").size
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitForIdle()
        // Input that is blank once trimmed leaves sendState at Idle and adds no row on the server.
        assertEquals(SendState.Idle, chatVm().sendState.value)
        assertEquals(before, rows("chat_messages").size)
    }

    @Test
    fun deletingOwnMessageMarksItDeletedWhileOthersCannotBeDeleted() {
        openChatWithBen()
        // This message is from Ben, and the delete dialog must not open for it, because only
        // alice's own messages offer deletion.
        compose.onNodeWithText("Any news on the swap?").performTouchInput { longClick() }
        compose.waitForIdle()
        assertEquals(0, compose.onAllNodesWithText("Delete message?").fetchSemanticsNodes().size)
        scrollTo("Let me check and get back to you.")
        compose.onNodeWithText("Let me check and get back to you.").performTouchInput { longClick() }
        compose.onNodeWithText("Delete").performClick()
        waitForText("This message was deleted")
        // The test expects this message to be row id 2. It is flagged as deleted on the server,
        // not removed.
        assertTrue(rows("chat_messages").first { it["id"].asInt == 2 }["is_deleted"].asBoolean)
    }

    @Test
    fun newMessageToEmployeeOpensConversationWithThem() {
        login()
        openTab("Chat")
        waitForText("Care Team")
        compose.onNodeWithContentDescription("New message").performClick()
        waitForText("Care Manager")
        compose.onNodeWithText("Chloe Davies").performClick()
        // The message input's placeholder shows that the new conversation has opened.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Type a message...").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Chloe Davies").assertExists()
        // A one-to-one conversation must now exist on the server whose participants are exactly
        // the ids 101 and 103.
        assertTrue(rows("chat_conversations").any {
            !it["is_team"].asBoolean && it["participants"].asJsonArray.map { p -> p.asInt }.toSet() == setOf(101, 103)
        })
    }
}
