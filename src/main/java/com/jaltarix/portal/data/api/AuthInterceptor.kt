package com.jaltarix.portal.data.api

import com.jaltarix.portal.utils.SessionManager
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored auth token to every request as a Bearer header, a cookie
 * and an X-Auth-Token header, plus JSON content headers.
 */
class AuthInterceptor @Inject constructor(
    private val sessionManager: SessionManager
) : Interceptor {

    /**
     * intercept is synchronous, so runBlocking holds the OkHttp thread until the stored token has
     * been read.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // Blocking read of the stored token
        val token = runBlocking { sessionManager.getToken() }

        val requestBuilder = chain.request().newBuilder()
            .apply {
                // When the token is null or blank, none of the auth headers are added. Only the
                // JSON headers are sent.
                if (!token.isNullOrBlank()) {
                    addHeader("Authorization", "Bearer $token")

                    // Cookie header carries the token and a session id derived from it
                    addHeader("Cookie", "api_token=$token; PHPSESSID=android_${token.take(16)}")

                    addHeader("X-Auth-Token", token)
                }
            }
            .addHeader("Content-Type", "application/json")
            .addHeader("Accept", "application/json")
            .build()

        return chain.proceed(requestBuilder)
    }
}
