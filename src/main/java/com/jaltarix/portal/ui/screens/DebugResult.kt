package com.jaltarix.portal.ui.screens

/**
 * One line of the debug screen: what was checked, whether it passed, and the raw detail.
 */
data class DebugResult(
    val label: String,
    val success: Boolean,
    val detail: String
)
