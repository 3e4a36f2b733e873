/*
 * Tracks whether a user is signed in and how the current login attempt is going, exposing both to
 * the UI as read-only StateFlows. Signed-in status follows the token stored by SessionManager,
 * which is collected for the ViewModel's lifetime. A successful login saves the token and profile,
 * marks the user signed in, then registers the device's push token in the background. Logout tries
 * to unregister that push token before clearing the session.
 */
package com.jaltarix.portal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.jaltarix.portal.data.api.ApiService
import com.jaltarix.portal.data.models.LoginRequest
import com.jaltarix.portal.data.models.PushTokenRequest
import com.jaltarix.portal.utils.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val api: ApiService,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn

    private val _isReady = MutableStateFlow(false)
    val isReady: StateFlow<Boolean> = _isReady

    private val _loginState = MutableStateFlow<LoginState>(LoginState.Idle)
    val loginState: StateFlow<LoginState> = _loginState

    init {
        viewModelScope.launch {
            // Follows the stored token, so clearing the session anywhere also logs the app out.
            sessionManager.getTokenFlow().collect { token ->
                _isLoggedIn.value = !token.isNullOrBlank()
                // isReady stays false until the stored token has been read once, and nothing in
                // this class sets it back to false.
                _isReady.value = true
            }
        }
    }

    fun login(username: String, password: String) {
        viewModelScope.launch {
            _loginState.value = LoginState.Loading
            try {
                // Only the username is trimmed, here and when saved; the password is sent exactly
                // as typed.
                val response = api.login(LoginRequest(username = username.trim(), password = password))
                // Any non-2xx status gives the same fixed message, whatever the server returned.
                if (!response.isSuccessful) {
                    _loginState.value = LoginState.Error("Invalid credentials")
                    return@launch
                }
                val body = response.body()
                // A 2xx reply still fails if the body is missing, success is false, or there is no
                // token; the server's message is shown when one is given.
                if (body == null || !body.success || body.token == null) {
                    _loginState.value = LoginState.Error(body?.message ?: "Login failed")
                    return@launch
                }
                // If user is null, the token is still saved and every profile field is saved as
                // null.
                val u = body.user
                sessionManager.saveSession(
                    token = body.token,
                    employeeId = u?.employeeId,
                    firstName = u?.firstName,
                    surname = u?.surname,
                    jobTitle = u?.jobTitle,
                    employeeNumber = u?.employeeNumber,
                    department = u?.department,
                    email = u?.email,
                    username = username.trim()
                )
                // Set right away instead of waiting for the token flow to report the saved token.
                _isLoggedIn.value = true
                _loginState.value = LoginState.Success
                // Auto-register FCM push token after login
                registerPushToken()
            } catch (e: Exception) {
                // Any other exception, including one thrown while saving the session, ends the
                // attempt with its message.
                _loginState.value = LoginState.Error("Network error: ${e.message}")
            }
        }
    }

    /**
     * Runs in its own coroutine, so login reaches Success first. Any failure is swallowed,
     * including a null token failing the !! check. The token is stored locally only once the
     * register call returns without throwing.
     */
    private fun registerPushToken() {
        viewModelScope.launch {
            try {
                val token = FirebaseMessaging.getInstance().token.await()
                api.registerPushToken(PushTokenRequest(deviceToken = token!!, platform = "android"))
                sessionManager.savePushToken(token)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The stored push token is read and unregistered before the session is cleared. Failures are
     * ignored so logout still completes.
     */
    fun logout() {
        viewModelScope.launch {
            try {
                val push = sessionManager.getPushToken()
                if (!push.isNullOrBlank()) api.unregisterPushToken(mapOf("device_token" to push))
            } catch (e: Exception) {
            }
            sessionManager.clearSession()
            _isLoggedIn.value = false
            _loginState.value = LoginState.Idle
        }
    }

    /**
     * Returns the login state to Idle after the UI has dealt with a Success or Error.
     */
    fun resetLoginState() { _loginState.value = LoginState.Idle }
}
