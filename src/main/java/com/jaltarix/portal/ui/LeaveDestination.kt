package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jaltarix.portal.ui.screens.leave.LeaveScreen

/**
 * Content for the leave route. Requesting leave pushes the request route on top, so its back
 * action returns here.
 */
internal class LeaveDestination(
    private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    sourceInformation(currentComposer, "C112@4774L83:Navigation.kt#ndiymt")
    if (isTraceInProgress()) {
      traceEventStart(1650528558, 0, -1, "com.jaltarix.portal.ui.MyHRNavHost.<anonymous>.<anonymous> (Navigation.kt:112)")
    }
    LeaveScreen(
      onRequestLeave = {
        navController.navigate(Screen.RequestLeave.route)
      }
    )
    // Closes the trace only when one was started under the same check above.
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
