package com.jaltarix.portal.rota

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.jaltarix.portal.AppTest
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Rota tab as the app wires it, logged in as the first stub user (Alice), against the stub. */
class RotaTabTest : AppTest() {
    private val today = LocalDate.now()
    private fun title(ym: YearMonth) = ym.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.UK))
    private var shown = YearMonth.now()

    private fun openRota() {
        login()
        openTab("Rota")
        waitForText(title(shown))
    }

    private fun month(step: Int) {
        compose.onNodeWithContentDescription(if (step > 0) "Next month" else "Previous month").performClick()
        shown = shown.plusMonths(step.toLong())
        waitForText(title(shown))
    }

    /** Moves the calendar to the date's month and taps its day cell. */
    private fun showDay(date: LocalDate) {
        while (YearMonth.from(date) != shown) month(if (YearMonth.from(date) > shown) 1 else -1)
        compose.onNode(hasText("${date.dayOfMonth}") and hasClickAction() and hasAnyAncestor(hasScrollAction()))
            .performClick()
        waitForText(date.format(DateTimeFormatter.ofPattern("EEEE, d MMMM", Locale.UK)))
    }

    @Test
    fun rotaOpensOnTodayWithOwnShift() {
        openRota()
        // Today's stub shift for Alice: a Day shift in the Garden Wing.
        waitForText(today.format(DateTimeFormatter.ofPattern("EEEE, d MMMM", Locale.UK)))
        waitForText("09:00 – 17:00")
        waitForText("Garden Wing")
        assertTrue(compose.onAllNodes(hasText("Chloe Davies")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun fullRotaShowsColleaguesByName() {
        openRota()
        compose.onNode(isToggleable()).performClick()
        waitForText("Alice Morgan")
        waitForText("Chloe Davies")   // Early shift today
        waitForText("Ben Carter")     // approved leave across today
    }

    @Test
    fun nextAndPreviousMonthReloadTheCalendar() {
        openRota()
        month(1)
        month(-1)
        month(-1)
        // Alice's approved 7.5h leave 25 days ago comes from whichever month holds it.
        showDay(today.minusDays(25))
        waitForText("7.5h")
        waitForText("Approved")
    }

    @Test
    fun choosingADayListsItsShiftsLeaveOrNothing() {
        openRota()
        showDay(today.plusDays(10))
        waitForText("07:00 – 15:00")
        waitForText("Early")
        showDay(today.plusDays(11))
        waitForText("No shifts for this day")
        showDay(today.plusDays(12))
        waitForText("Annual Leave")
        waitForText("15.0h")
    }
}
