package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jaltarix.portal.ui.screens.leave.RequestLeaveScreen

/**
 * Content for the leave request form. Back pops this entry and returns to the route that pushed
 * it, such as the leave screen.
 */
internal class RequestLeaveDestination(
    private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    RequestLeaveScreen(
      onBack = { navController.popBackStack() },
      // Shares the Leave tab's view model, so its list shows the new request on return.
      viewModel = hiltViewModel(navController.getBackStackEntry(Screen.Leave.route))
    )
  }
}
