/*
 * Drives the Leave tab through the app UI against the stub, logged in as Alice. Each test checks
 * what the screen shows and what reaches the stub's leave_requests array. openLeave records the
 * row count before logging in, so tests can assert that refused or incomplete forms add nothing.
 * Dates are picked in the date picker by matching a day cell's label in the current month, and the
 * tall screen qualifier keeps the whole list on screen.
 */
package com.jaltarix.portal.leave

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.jaltarix.portal.AppTest
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** The Leave tab through MainActivity against the stub, logged in as its first user (Alice). */
@Config(qualifiers = "w411dp-h1600dp") // tall enough for the whole leave list
class LeaveTest : AppTest() {
    /**
     * Set by openLeave and compared with the row count after a form is refused or not sent.
     */
    private var rowsAtStart = 0

    private fun openLeave() {
        rowsAtStart = leaveRows()
        login()
        openTab("Leave")
        waitForText("requests found", substring = true)
    }

    /**
     * Counts every leave row in the stub, for all employees.
     */
    private fun leaveRows() = stub.data().getAsJsonArray("leave_requests").size()

    /** Picks a day of the shown (current) month in the date picker that [button] opens. */
    private fun pickDay(button: String, day: Int) {
        compose.onNodeWithContentDescription(button).performClick()
        // Day cells are matched by an English label such as the full month name, the day and a
        // comma, for example "March 20,". The month name is therefore built with the US locale.
        val month = LocalDate.now().month.getDisplayName(TextStyle.FULL, Locale.US)
        // The clickable condition selects the day cell and not other text that contains the same
        // words.
        compose.onNode(hasText("$month $day,", substring = true) and hasClickAction()).performClick()
        compose.onNodeWithText("OK").performClick()
    }

    private fun fillForm(startDay: Int, endDay: Int?, hours: String) {
        compose.onNodeWithText("+ Submit Leave Request").performClick()
        waitForText("Submit Request")
        pickDay("Pick start date", startDay)
        // A null end day leaves the end date empty, which withoutEndDateNothingIsSent relies on.
        if (endDay != null) pickDay("Pick end date", endDay)
        compose.onNodeWithText("Hours").performTextInput(hours)
    }

    @Test fun leaveTabShowsEntitlementAndRequests() {
        openLeave()
        waitForText("Total: 210h")
        // Alice: 45h approved, 37.5h pending, 127.5h left of 210h; five requests.
        waitForText("45.0h")
        waitForText("37.5h")
        waitForText("127.5h")
        waitForText("5 requests found")
    }

    @Test fun filterShowsOnlyMatchingRequests() {
        openLeave()
        // Opens the filter menu, whose current value reads "all", and then chooses Declined.
        compose.onNodeWithText("all").performClick()
        compose.onNode(hasText("Declined") and hasClickAction()).performClick()
        waitForText("1 requests found")
        // Only the declined request's 7.5 hours remain; a 22.5-hour request from the unfiltered
        // list is no longer shown.
        compose.onNodeWithText("⏱ 7.5 hours").assertExists()
        compose.onNodeWithText("⏱ 22.5 hours").assertDoesNotExist()
    }

    @Test fun submittedRequestAppearsAsPending() {
        openLeave()
        fillForm(20, 21, "8")
        compose.onNodeWithText("Leave Type").performClick()
        compose.onNodeWithText("Sick Leave").performClick()
        compose.onNodeWithText("Reason").performTextInput("Dentist")
        compose.onNodeWithText("Submit Request").performClick()
        waitForText("6 requests found")
        // The pending total rises from 37.5h to 45.5h after the 8h request.
        waitForText("45.5h")
        waitForText("Sick Leave")
        val row = stub.data().getAsJsonArray("leave_requests").last().asJsonObject
        assertEquals("pending", row["status"].asString)
        assertEquals("Dentist", row["reason"].asString)
        // The stub stores the end date as an ISO date: day 21 of the current month.
        assertEquals(LocalDate.now().withDayOfMonth(21).toString(), row["end_date"].asString)
    }

    @Test fun refusedRequestShowsTheServersMessage() {
        openLeave()
        // The end day, 20, comes before the start day, 21, so the stub refuses the request.
        fillForm(21, 20, "8")
        compose.onNodeWithText("Submit Request").performClick()
        waitForText("End date cannot be before start date")
        assertEquals(rowsAtStart, leaveRows())
    }

    @Test fun withoutEndDateNothingIsSent() {
        openLeave()
        fillForm(20, null, "8")
        compose.onNodeWithText("Submit Request").performClick()
        // After idling, the form is still open and the stub has no new row: without an end date,
        // submit sends nothing.
        compose.waitForIdle()
        compose.onNodeWithText("Submit Request").assertExists()
        assertEquals(rowsAtStart, leaveRows())
    }
}
