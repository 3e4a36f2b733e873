/*
 * Loads the signed-in user's profile into a StateFlow that the screen observes, and handles
 * logout. The load runs once when the view model is built and again on each retry, and each run
 * passes through Loading before it ends in Success or Error. Logout first tries to unregister the
 * device's push token with the server, then clears the stored session whatever that call did.
 */
package com.jaltarix.portal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltarix.portal.data.api.ApiService
import com.jaltarix.portal.utils.SessionManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val api: ApiService,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _uiState = MutableStateFlow<ProfileUiState>(ProfileUiState.Loading)
    val uiState: StateFlow<ProfileUiState> = _uiState

    init { load() }

    fun load() {
        viewModelScope.launch {
            _uiState.value = ProfileUiState.Loading
            try {
                val resp = api.getProfile()
                // A successful response with no body counts as a failure, so Success never holds a
                // null profile.
                _uiState.value = if (resp.isSuccessful && resp.body() != null) {
                    ProfileUiState.Success(resp.body()!!)
                } else {
                    ProfileUiState.Error("Failed to load profile")
                }
            } catch (e: Exception) {
                // An exception becomes an Error with its own message, or "Unknown error" when the
                // exception carries none.
                _uiState.value = ProfileUiState.Error(e.message ?: "Unknown error")
            }
        }
    }

    fun retry() = load()

    fun logout() {
        viewModelScope.launch {
            try {
                // Unregistered while the session still holds the auth token the call needs.
                val push = sessionManager.getPushToken()
                if (!push.isNullOrBlank()) api.unregisterPushToken(mapOf("device_token" to push))
            } catch (_: Exception) {
            }
            // This sits outside the try, so it still runs when the unregister call throws, and a
            // network failure never keeps the user logged in.
            sessionManager.clearSession()
        }
    }
}
