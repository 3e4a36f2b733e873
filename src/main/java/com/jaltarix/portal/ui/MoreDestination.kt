package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Content for the More route. Both callbacks push a new route onto this controller, so pressing
 * back returns to More.
 */
private class MoreDestination(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
  override operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "C149@6189L181:Navigation.kt#ndiymt")
    if (isTraceInProgress()) {
      traceEventStart(-201457535, changed, -1, "com.jaltarix.portal.ui.MyHRNavHost.<anonymous>.<anonymous> (Navigation.kt:149)")
    }
    MoreScreen(
      onNavigateToPayslip = {
        navController.navigate(Screen.TimePay.route)
      },
      onNavigateToProfile = {
        navController.navigate(Screen.Profile.route)
      },
      composer,
      0
    )
    // Guarded by the same check as the start call, so trace start and end stay paired.
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
