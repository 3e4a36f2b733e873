/*
 * Waits until the root of the semantics tree holds any text, prints every text in tree order, then
 * draws the activity's window into a PNG file. Unlike AppTest, it does not clear the stored
 * session, so what appears depends on any login already saved. texts walks the unmerged tree depth
 * first, node before children.
 */
package com.jaltarix.portal

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import hrapi.HrApiStub
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): starts the HR API replacement on 127.0.0.1, points the app at it,
 * launches MainActivity, prints the text on the screen and writes target/screen.png.
 * Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * With order 0 this is the outer rule, so the server starts before the activity launches and
     * stops after the activity closes.
     */
    @get:Rule(order = 0)
    val server = object : ExternalResource() {
        lateinit var stub: HrApiStub
        override fun before() {
            stub = HrApiStub.start(0)
            System.setProperty("myhr.apiBaseUrl", stub.baseUrl())
            println("HR API replacement at ${stub.baseUrl()}")
        }
        override fun after() = stub.stop()
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Waits up to 10 s. The unmerged tree is used so that each child's text is seen on its own
        // node rather than merged into its parent.
        compose.waitUntil(10_000) { texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).isNotEmpty() }
        println("Screen text:")
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
        val view = compose.activity.window.decorView
        // The bitmap is the size of the window's decor view. The NATIVE graphics mode lets
        // Robolectric actually render into it.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the output stream throws if no target
        // directory exists there. PNG is lossless, so the quality value of 100 has no effect.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${File("target/screen.png").absolutePath}")
    }

    /**
     * Collects a node's Text entries, then its EditableText if it has one, then the texts of its
     * children, all in tree order. Blank strings are dropped, so an empty field prints nothing.
     */
    private fun texts(node: SemanticsNode): List<String> =
        ((node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap { texts(it) }).filter { it.isNotBlank() }
}
