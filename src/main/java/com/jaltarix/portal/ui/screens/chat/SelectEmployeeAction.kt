/*
 * Binds one employee to a selection callback as a no-argument function that calls the callback
 * with that employee.
 */
package com.jaltarix.portal.ui.screens.chat

import com.jaltarix.portal.data.models.ChatEmployee

private class SelectEmployeeAction(
    private val onSelect: (ChatEmployee) -> Unit,
    private val emp: ChatEmployee,
) : () -> Unit {
    override fun invoke() {
        onSelect(emp)
    }
}
