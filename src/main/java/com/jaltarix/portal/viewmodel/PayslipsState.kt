/*
 * Models the payslip screen's state: loading, a loaded list of Payslip, or an error message.
 */
package com.jaltarix.portal.viewmodel

import com.jaltarix.portal.data.models.Payslip

sealed class PayslipsState {
    object Loading : PayslipsState()
    data class Success(val payslips: List<Payslip>) : PayslipsState()
    data class Error(val message: String) : PayslipsState()
}
