/*
 * A no-argument callback that sets the given MutableState to true, so composables reading that
 * state recompose.
 */
package com.jaltarix.portal.ui.screens.leave

import androidx.compose.runtime.MutableState

internal class ShowStartPickerAction(private val showStartPicker: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showStartPicker.value = true
    }
}
