package com.jaltarix.portal.ui.screens.leave

// Accepts a value and ignores it.
internal object NoOpStringCallback : Function1<String, Unit> {
    override fun invoke(value: String) {
    }
}
