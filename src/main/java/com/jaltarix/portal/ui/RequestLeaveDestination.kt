package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jaltarix.portal.ui.screens.leave.RequestLeaveScreen

/**
 * Content for the leave request form. Back pops this entry and returns to the route that pushed
 * it, such as the leave screen.
 */
private class RequestLeaveDestination(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
  override operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "C115@4928L61:Navigation.kt#ndiymt")
    if (isTraceInProgress()) {
      traceEventStart(-1942504145, changed, -1, "com.jaltarix.portal.ui.MyHRNavHost.<anonymous>.<anonymous> (Navigation.kt:115)")
    }
    // The second parameter is left to its default (mask 2).
    RequestLeaveScreen(
      onBack = { navController.popBackStack() },
      null,
      composer,
      0,
      2
    )
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
