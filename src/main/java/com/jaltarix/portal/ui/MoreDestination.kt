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

/**
 * Content for the More route. The callbacks push a new route onto this controller, so pressing
 * back returns to More.
 */
internal class MoreDestination(
    private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    sourceInformation(currentComposer, "C149@6189L181:Navigation.kt#ndiymt")
    if (isTraceInProgress()) {
      traceEventStart(-201457535, 0, -1, "com.jaltarix.portal.ui.MyHRNavHost.<anonymous>.<anonymous> (Navigation.kt:149)")
    }
    MoreScreen(
      onNavigateToPayslip = {
        navController.navigate(Screen.TimePay.route)
      },
      onNavigateToProfile = {
        navController.navigate(Screen.Profile.route)
      },
      onNavigateToDebug = {
        navController.navigate(Screen.Debug.route)
      }
    )
    // Guarded by the same check as the start call, so trace start and end stay paired.
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
