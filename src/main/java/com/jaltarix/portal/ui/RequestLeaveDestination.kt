package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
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
    sourceInformation(currentComposer, "C115@4928L61:Navigation.kt#ndiymt")
    if (isTraceInProgress()) {
      traceEventStart(-1942504145, 0, -1, "com.jaltarix.portal.ui.MyHRNavHost.<anonymous>.<anonymous> (Navigation.kt:115)")
    }
    RequestLeaveScreen(
      onBack = { navController.popBackStack() },
      // Shares the Leave tab's view model, so its list shows the new request on return.
      viewModel = hiltViewModel(navController.getBackStackEntry(Screen.Leave.route))
    )
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
