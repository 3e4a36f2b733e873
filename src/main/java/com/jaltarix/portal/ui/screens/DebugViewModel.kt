/*
 * Runs a diagnostic pass for a debug screen and exposes its outcome as state flows. On creation
 * and on each runChecks call, it reads the stored token, records the base URL, then sends plain
 * GET requests to three endpoints on the IO dispatcher, adding one DebugResult per step. The list
 * is republished after every endpoint so observers see progress. forceLogout clears the session
 * and raises a flag for the screen to react to.
 */
package com.jaltarix.portal.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltarix.portal.di.AppModule
import com.jaltarix.portal.utils.SessionManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import okhttp3.OkHttpClient
import okhttp3.Request

@HiltViewModel
class DebugViewModel @Inject constructor(
    private val sessionManager: SessionManager,
    private val okHttpClient: OkHttpClient
) : ViewModel() {

    private val _results = MutableStateFlow<List<DebugResult>>(emptyList())
    val results: StateFlow<List<DebugResult>> = _results

    private val _token = MutableStateFlow("checking...")
    val token: StateFlow<String> = _token

    private val _loggedOut = MutableStateFlow(false)
    val loggedOut: StateFlow<Boolean> = _loggedOut

    private var checksJob: Job? = null

    init {
        runChecks()
    }

    fun runChecks() {
        // A rerun cancels the earlier run, so two runs never write the result list at once.
        checksJob?.cancel()
        checksJob = viewModelScope.launch {
            // Clearing first means a rerun starts from an empty list rather than showing stale
            // results.
            _results.value = emptyList()
            val items = mutableListOf<DebugResult>()

            // 1. Token
            val tok = sessionManager.getToken()
            // A null or blank token counts as missing; otherwise only its first 20 characters are
            // shown, so a 40-character token appears as 20 characters plus an ellipsis.
            _token.value = if (tok.isNullOrBlank()) "❌ NO TOKEN" else "✅ ${tok.take(20)}..."
            items += DebugResult(
                label = "Token stored",
                success = !tok.isNullOrBlank(),
                detail = if (tok.isNullOrBlank()) "No token" else tok
            )

            // 2. Base URL
            items += DebugResult(
                label = "BASE_URL",
                success = true,
                detail = AppModule.baseUrl()
            )

            // 3. Endpoint checks - use OkHttp directly and show the raw response
            val endpoints = listOf("dashboard.php", "rota.php", "leave.php")
            endpoints.forEach { endpoint ->
                val result = withContext(Dispatchers.IO) {
                    try {
                        val request = Request.Builder()
                            .url("${AppModule.baseUrl()}$endpoint")
                            .get()
                            .build()

                        // execute() blocks, which is why it sits inside
                        // withContext(Dispatchers.IO); endpoints are checked one after another,
                        // not in parallel.
                        val response = okHttpClient.newCall(request).execute()
                        val code = response.code
                        val body = response.body?.string() ?: "(empty body)"
                        val preview = body.take(400)

                        // Success needs HTTP 200 and a body whose first non-whitespace character
                        // is an opening brace, so a 200 HTML page still fails; the detail keeps at
                        // most 400 characters.
                        DebugResult(
                            label = "GET $endpoint",
                            success = code == 200 && body.trimStart().startsWith("{"),
                            detail = "HTTP $code\nRAW: $preview"
                        )
                    } catch (e: Exception) {
                        // Any exception becomes a failed entry, so the loop still moves on to the
                        // next endpoint.
                        DebugResult(
                            label = "GET $endpoint",
                            success = false,
                            detail = "EXCEPTION: ${e::class.java.simpleName}\n${e.message}"
                        )
                    }
                }
                items += result
                // Update UI after each check so user sees progress
                _results.value = items.toList()
            }
        }
    }

    fun forceLogout() {
        viewModelScope.launch {
            sessionManager.clearSession()
            // The flag is set only after clearSession returns and is never reset here.
            _loggedOut.value = true
        }
    }
}
