/*
 * Keeps only digits and '.' from typed input and stores the result in hours; "7h.5" becomes "7.5".
 */
package com.jaltarix.portal.ui.screens.leave

import androidx.compose.runtime.MutableState

internal class HoursInputFilter(private val hours: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(input: String) {
        val filtered = input.filter { it.isDigit() || it == '.' }
        hours.value = filtered
    }
}
