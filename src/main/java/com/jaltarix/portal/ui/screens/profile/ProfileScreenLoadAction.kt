/*
 * Wraps a ProfileViewModel as a no-argument function, so each invoke calls its load().
 */
package com.jaltarix.portal.ui.screens.profile

import com.jaltarix.portal.viewmodel.ProfileViewModel

private class ProfileScreenLoadAction(
    private val viewModel: ProfileViewModel
) : () -> Unit {
    override fun invoke() = viewModel.load()
}
