/*
 * Exercises Time & Pay through the UI as Alice against the stub: week and month entries, clocking
 * in and out, password-gated payslips, and payslip detail. The stub's data is placed relative to
 * today, so every expected date is computed from today, and month titles use UK formatting. Each
 * test reaches the screen through openTimePay, which waits for Alice's pay-rate line.
 */
package com.jaltarix.portal.timepay

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.jaltarix.portal.AppTest
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertTrue
import org.junit.Test

/** Time & Pay, opened from the More tab, as the first stub user (Alice) against the stub. */
class TimePayTest : AppTest() {
    private val today = LocalDate.now()
    private val monthYear = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.UK)
    // Alice's latest payslip, paid 5 days ago: 150h + 7.5h leave at £12.60, less pension and taxes.
    private val payslip = today.minusDays(5).format(monthYear)

    private fun openTimePay() {
        login()
        openTab("More")
        compose.onNodeWithText("Time & Pay").performClick()
        // The rate line appears once the screen's data has loaded.
        waitForText("Rate £12.60/h • Monthly")
    }

    private fun enterPassword(password: String) {
        // Replacing the text, rather than typing more, lets a second attempt overwrite the first
        // password.
        compose.onNodeWithText("Password").performScrollTo().performTextReplacement(password)
        compose.onNodeWithText("View Payslips").performScrollTo().performClick()
    }

    @Test
    fun showsWeekAndMonthEntriesWithPay() {
        openTimePay()
        // with(MONDAY) gives this week's Monday, and the header shows Monday to Sunday.
        val monday = today.with(DayOfWeek.MONDAY)
        waitForText("THIS WEEK $monday – ${monday.plusDays(6)}", substring = true)
        waitForText("Pay — ${today.format(monthYear)}")
        waitForText("THIS MONTH • ", substring = true)
        // On the first of the month there is no earlier day in the month, so the check for
        // yesterday's entry is skipped.
        if (today.dayOfMonth > 1) waitForText("${today.minusDays(1)}")
    }

    @Test
    fun clockingHereUpdatesStatusAndEntries() {
        openTimePay()
        compose.onNodeWithText("Clock In").performClick()
        waitForText("Clocked in successfully")
        waitForText("🟢 Clocked in")
        // The open entry has no end time yet, so it shows an ellipsis and 0.0h.
        waitForText("–… • 0.0h", substring = true)   // today's open entry
        compose.onNodeWithText("Clock Out").performClick()
        waitForText("Clocked out: ", substring = true)
        waitForText("⚪ Not clocked in")
    }

    @Test
    fun payslipsStayHiddenUntilThePasswordIsVerified() {
        openTimePay()
        enterPassword("wrong")
        waitForText("Incorrect password")
        // After a wrong password, no payslip row is shown.
        assertTrue(compose.onAllNodes(hasText(payslip)).fetchSemanticsNodes().isEmpty())
        enterPassword("alice123")
        waitForText(payslip)
    }

    @Test
    fun choosingAPayslipShowsItsDetail() {
        openTimePay()
        enterPassword("alice123")
        waitForText(payslip)
        compose.onNodeWithText(payslip).performScrollTo().performClick()
        waitForText("Payslip Detail")
        waitForText("Tax Code: 1257L • NI: A")
        // 157.5h at £12.60 gives £1984.50.
        waitForText("£1984.50")   // gross
        waitForText("£1621.51")   // net
    }
}
