package com.jaltarix.portal.dashboard

import android.os.Looper
import com.jaltarix.portal.data.api.ApiService
import java.lang.reflect.Proxy
import okhttp3.ResponseBody.Companion.toResponseBody
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

/** An ApiService answering each call by method name from [answers]; an unanswered call fails as if offline. */
class FakeApi {
    val answers = mutableMapOf<String, () -> Any?>()
    val calls = mutableListOf<String>()
    val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, _ ->
        calls += m.name
        (answers[m.name] ?: throw RuntimeException("offline"))()
    } as ApiService
}

fun httpError(code: Int): Response<Nothing> = Response.error(code, "{}".toResponseBody())

/** Runs the main looper until [done] holds (view-model work resumes there after DataStore reads). */
fun until(done: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(5)
    }
    throw AssertionError("condition not reached")
}
