/*
 * Drives the whole app through its screens against the HR API replacement that AppTest sets up:
 * the login screen, a good login and a refused one, every bottom tab and logout from the Profile
 * screen. AppTest clears the stored session first, so each test begins on the login screen.
 */
package com.jaltarix.portal

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Test

class AppFlowTest : AppTest() {

    @Test
    fun startShowsTheLoginScreen() {
        waitForText("Log in")
        compose.onNodeWithText("Username").assertExists()
    }

    @Test
    fun logInShowsTheDashboardAndTheTabs() {
        login()
        waitForText("Hello, Alice", substring = true)
        for (tab in listOf("Dashboard", "Rota", "Leave", "Chat", "More")) waitForText(tab)
    }

    @Test
    fun wrongPasswordIsRefusedAndStaysOnLogin() {
        waitForText("Log in")
        compose.onNodeWithText("Username").performTextInput("alice")
        compose.onNodeWithText("Password").performTextInput("wrong")
        compose.onNodeWithText("Log in").performClick()
        // The refusal message must appear, and the Log in button still existing shows that no
        // navigation took place.
        waitForText("Invalid credentials")
        compose.onNodeWithText("Log in").assertExists()
    }

    @Test
    fun eachTabOpensItsScreen() {
        login()
        // a dashboard link, then the Dashboard tab: the dashboard, not the linked screen
        waitForText("Next Leave")
        compose.onNodeWithText("Next Leave").performScrollTo().performClick()
        waitForText("Submit Leave Request", substring = true)
        openTab("Dashboard")
        waitForText("Hello, Alice", substring = true)
        compose.onNodeWithText("Submit Leave Request", substring = true).assertDoesNotExist()
        // Each pair is a tab label and a text that only that tab's screen shows. Ending on
        // Dashboard checks that the user can return to the first tab after visiting all the
        // others.
        val screens = listOf("Rota" to "Full Rota", "Leave" to "Submit Leave Request", "Chat" to "Messages",
            "More" to "Time & Pay", "Dashboard" to "Hello, Alice")
        for ((tab, text) in screens) {
            openTab(tab)
            waitForText(text, substring = true)
        }
    }

    @Test
    fun logoutReturnsToLogin() {
        login()
        openTab("More")
        compose.onNodeWithText("Profile").performClick()
        waitForText("Logout")
        // Scrolls first so the click still lands when Logout lies below the visible part of the
        // Profile screen.
        compose.onNodeWithText("Logout").performScrollTo().performClick()
        // Seeing the login screen again shows that the session was ended.
        waitForText("Log in")
    }
}
