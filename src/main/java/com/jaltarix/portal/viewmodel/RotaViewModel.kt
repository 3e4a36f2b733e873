package com.jaltarix.portal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.jaltarix.portal.data.api.ApiService
import com.jaltarix.portal.data.models.RotaResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the shown month (1-based), the selected day and the my/full rota mode. Every change of
 * month or mode reloads the rota; selecting a day only changes selectedDay.
 */
@HiltViewModel
class RotaViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    private val _uiState = MutableStateFlow<RotaUiState>(RotaUiState.Loading)
    val uiState: StateFlow<RotaUiState> = _uiState

    private val _isFullRota = MutableStateFlow(false)
    val isFullRota: StateFlow<Boolean> = _isFullRota

    private val today = Calendar.getInstance()

    private val _year = MutableStateFlow(today.get(Calendar.YEAR))
    val year: StateFlow<Int> = _year

    private val _month = MutableStateFlow(today.get(Calendar.MONTH) + 1)
    val month: StateFlow<Int> = _month

    private val _selectedDay = MutableStateFlow(today.get(Calendar.DAY_OF_MONTH))
    val selectedDay: StateFlow<Int> = _selectedDay

    private var loadJob: Job? = null

    init { load() }

    fun load() {
        // Only the latest request may set the state, so a slow earlier month can't overwrite it.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = RotaUiState.Loading
            try {
                val resp = api.getRota(if (_isFullRota.value) "full" else "my", _year.value, _month.value)
                val body = resp.body()?.takeIf { resp.isSuccessful && it.isJsonObject }?.asJsonObject
                // A refusal may also come as a 2xx body with success = false.
                _uiState.value = if (body != null && body.get("success")?.asBoolean != false) {
                    RotaUiState.Success(Gson().fromJson(body, RotaResponse::class.java))
                } else {
                    RotaUiState.Error(body?.get("message")?.asString ?: "Failed to load rota (HTTP ${resp.code()})")
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _uiState.value = RotaUiState.Error(e.message ?: "Network error")
            }
        }
    }

    fun toggleFullRota() {
        _isFullRota.value = !_isFullRota.value
        load()
    }

    fun previousMonth() {
        if (_month.value == 1) { _month.value = 12; _year.value -= 1 } else _month.value -= 1
        load()
    }

    fun nextMonth() {
        if (_month.value == 12) { _month.value = 1; _year.value += 1 } else _month.value += 1
        load()
    }

    fun selectDay(day: Int) { _selectedDay.value = day }
}
