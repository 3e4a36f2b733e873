package com.jaltarix.portal.dashboard

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonObject
import com.jaltarix.portal.AppTest
import hrapi.HrApiStub
import java.net.URI
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.junit.Test

/** The Dashboard tab as the app wires it, logged in as the first stub user (Alice), against the stub. */
class DashboardTest : AppTest() {
    private val today = LocalDate.now()

    @Test
    fun dashboardShowsNameEntitlementShiftsAndNextLeave() {
        login()
        waitForText("Hello, Alice", substring = true)
        // 210h a year: 45h approved, 37.5h pending, 127.5h left.
        for (hours in listOf("210.0h", "45.0h", "37.5h", "127.5h")) waitForText(hours)
        waitForText("Day • $today")
        waitForText("Annual Leave: ${today.plusDays(12)} → ${today.plusDays(13)}")
        waitForText("Starts in ", substring = true)
    }

    @Test
    fun clockInThenOutChangesTheCard() {
        login()
        waitForText("⚪ Not clocked in")
        compose.onNodeWithText("Clock In").performClick()
        waitForText("Clocked in successfully ✅")
        waitForText("🟢 Clocked in")
        compose.onNodeWithText("Clock Out").performClick()
        waitForText("Clocked out — ", substring = true)
        waitForText("⚪ Not clocked in")
    }

    @Test
    fun clockingInWhileAnEntryIsOpenShowsTheRefusal() {
        login()
        waitForText("Clock In")
        // An entry opened elsewhere (e.g. on another device) after the card was loaded.
        val since = LocalDateTime.now().minusHours(1).withNano(0)
        stub.data().getAsJsonArray("time_entries").add(JsonObject().apply {
            addProperty("id", 99); addProperty("employee_id", 101)
            addProperty("clock_in", since.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
            addProperty("break_minutes", 0); addProperty("status", "pending")
        })
        compose.onNodeWithText("Clock In").performClick()
        waitForText("You are already clocked in since ${since.toLocalTime().toString().take(5)}")
    }

    @Test
    fun stoppedServerShowsErrorAndRetryRecovers() {
        val tokens = HrApiStub::class.java.getDeclaredField("tokens").apply { isAccessible = true }
        waitForText("Log in")
        compose.onNodeWithText("Username").performTextInput("alice")
        compose.onNodeWithText("Password").performTextInput("alice123")
        compose.onNodeWithText("Log in").performClick()
        // The login is answered while the app's main thread waits; the server stops before the
        // dashboard asks for its data.
        while ((tokens.get(stub) as Map<*, *>).isEmpty()) Thread.sleep(10)
        synchronized(stub) { stub.stop() }
        waitForText("Network error")
        val old = stub
        stub = HrApiStub.start(URI(old.baseUrl()).port)
        @Suppress("UNCHECKED_CAST")
        (tokens.get(stub) as MutableMap<String, Int>).putAll(tokens.get(old) as Map<String, Int>)
        compose.onNodeWithText("Retry").performClick()
        waitForText("Hello, Alice", substring = true)
    }
}
