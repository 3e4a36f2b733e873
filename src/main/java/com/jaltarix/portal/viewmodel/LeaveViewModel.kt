/*
 * Loads leave records through ApiService for a status filter and submits new leave requests,
 * exposing each outcome as read-only StateFlows. Loading and submitting report on separate flows,
 * so a failed submit leaves the displayed list as it was. setFilter stores the filter before it
 * loads. A successful submit reloads using that stored filter, which keeps the list consistent
 * with selectedFilter. Construction starts the first load with "all".
 */
package com.jaltarix.portal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltarix.portal.data.api.ApiService
import com.jaltarix.portal.data.models.LeaveSubmitRequest

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LeaveViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    private val _uiState = MutableStateFlow<LeaveUiState>(LeaveUiState.Loading)
    val uiState: StateFlow<LeaveUiState> = _uiState

    private val _submitState = MutableStateFlow<SubmitState>(SubmitState.Idle)
    val submitState: StateFlow<SubmitState> = _submitState

    private val _selectedFilter = MutableStateFlow("all")
    val selectedFilter: StateFlow<String> = _selectedFilter

    init { load() }

    fun load(status: String = "all") {
        viewModelScope.launch {
            _uiState.value = LeaveUiState.Loading
            try {
                val resp = api.getLeave(status)
                // A non-success HTTP status and an empty body both end in the same generic error,
                // while thrown exceptions such as network failures keep their own message.
                if (resp.isSuccessful && resp.body() != null) {
                    _uiState.value = LeaveUiState.Success(resp.body()!!)
                } else {
                    _uiState.value = LeaveUiState.Error("Failed to load leave")
                }
            } catch (e: Exception) {
                _uiState.value = LeaveUiState.Error(e.message ?: "Unknown error")
            }
        }
    }

    fun setFilter(filter: String) {
        _selectedFilter.value = filter
        load(filter)
    }

    fun submitLeave(startDate: String, endDate: String, hours: Double, reason: String, type: String = "Annual Leave") {
        viewModelScope.launch {
            _submitState.value = SubmitState.Loading
            try {
                val resp = api.submitLeave(LeaveSubmitRequest(startDate, endDate, hours, reason, type))
                // Success needs both an HTTP success and a body whose success flag is true;
                // otherwise the server's message is shown when the body has one.
                if (resp.isSuccessful && resp.body()?.success == true) {
                    _submitState.value = SubmitState.Success
                    // Refreshes with the selected filter, so the list still matches it.
                    load(_selectedFilter.value) // refresh
                } else {
                    _submitState.value = SubmitState.Error(resp.body()?.message ?: "Failed to submit")
                }
            } catch (e: Exception) {
                _submitState.value = SubmitState.Error(e.message ?: "Network error")
            }
        }
    }

    /**
     * Puts the submit flow back to Idle, so an observer does not react to the same Success or
     * Error again.
     */
    fun resetSubmitState() { _submitState.value = SubmitState.Idle }
}
