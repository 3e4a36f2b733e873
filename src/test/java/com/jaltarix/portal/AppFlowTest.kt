package com.jaltarix.portal

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertTrue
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
        for (tab in listOf("Dashboard", "Rota", "Leave", "Chat", "More")) waitForText(tab)
    }

    @Test
    fun wrongPasswordIsRefusedAndStaysOnLogin() {
        waitForText("Log in")
        compose.onNodeWithText("Username").performTextInput("alice")
        compose.onNodeWithText("Password").performTextInput("wrong")
        compose.onNodeWithText("Log in").performClick()
        waitForText("Invalid credentials")
        compose.onNodeWithText("Log in").assertExists()
    }

    @Test
    fun eachTabOpensItsScreen() {
        login()
        openTab("More")
        waitForText("Time & Pay")
        openTab("Dashboard")
        assertTrue(compose.onAllNodes(hasText("Time & Pay")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun logoutReturnsToLogin() {
        login()
        openTab("More")
        compose.onNodeWithText("Profile").performClick()
        waitForText("Logout")
        compose.onNodeWithText("Logout").performScrollTo().performClick()
        waitForText("Log in")
    }
}
