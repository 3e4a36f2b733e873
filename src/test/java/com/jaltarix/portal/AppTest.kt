/*
 * Gives each UI test its helpers on top of the two rules. waitForText polls the semantics tree for
 * a text. login fills in the login form and waits for the logged-in tabs. openTab clicks a
 * bottom-bar tab. Tests read stub to look at the data the server stored or to stop the server.
 */
package com.jaltarix.portal

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.jaltarix.portal.utils.getDataStore
import hrapi.HrApiStub
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Base of the app's tests: a fresh HR API replacement per test, the app's base-URL setting pointed
 * at it and the stored session cleared, all before MainActivity starts.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * This is set in before(), so it can be used only after the server rule has run. Subclasses
     * read its data or stop it to make calls fail.
     */
    lateinit var stub: HrApiStub

    @get:Rule(order = 0)
    val server = object : ExternalResource() {
        override fun before() {
            stub = HrApiStub.start(0)
            System.setProperty("myhr.apiBaseUrl", stub.baseUrl())
            // Clears every stored preference, including a saved login, so each test starts logged
            // out. runBlocking makes the clear finish before the activity is created.
            runBlocking { ApplicationProvider.getApplicationContext<MyHRApplication>().getDataStore().edit { it.clear() } }
        }

        // The rule with order 0 is the outer one, so this runs after the compose rule has closed
        // the activity.
        override fun after() = stub.stop()
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) =
        compose.waitUntil("text \"$text\"", timeoutMs) {
            // With substring set, a match on part of a longer text is enough, for example "Hello,
            // Alice" inside a greeting. The wait fails after timeoutMs, which defaults to 10 s.
            compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
        }

    fun login(username: String = "alice", password: String = "alice123") {
        waitForText("Log in")
        compose.onNodeWithText("Username").performTextInput(username)
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Log in").performClick()
        // The More tab's label, read from resources, shows that the logged-in tabs are up. A
        // refused login therefore times out here.
        waitForText(compose.activity.getString(R.string.tab_more))
    }

    /** Clicks the bottom bar's tab with that label. */
    fun openTab(label: String) {
        // Requiring the Tab role avoids clicking some other node with the same text, such as a
        // screen heading.
        compose.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        compose.waitForIdle()
    }
}
