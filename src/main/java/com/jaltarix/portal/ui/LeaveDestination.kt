package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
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
private class LeaveDestination(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
  override operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "C112@4774L83:Navigation.kt#ndiymt")
    if (isTraceInProgress()) {
      traceEventStart(1650528558, changed, -1, "com.jaltarix.portal.ui.MyHRNavHost.<anonymous>.<anonymous> (Navigation.kt:112)")
    }
    // The second parameter is left to its default (mask 2).
    LeaveScreen(
      onNavigateToRequestLeave = {
        navController.navigate(Screen.RequestLeave.route)
      },
      null,
      composer,
      0,
      2
    )
    // Closes the trace only when one was started under the same check above.
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
