package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jaltarix.portal.ui.screens.dashboard.DashboardScreen

/**
 * Content for the dashboard route. Leave and payslip taps push their routes onto the shared
 * controller, so back returns to the dashboard.
 */
private class DashboardDestination(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
  override operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "C87@3630L203:Navigation.kt#ndiymt")
    if (isTraceInProgress()) {
      traceEventStart(-1157209814, changed, -1, "com.jaltarix.portal.ui.MyHRNavHost.<anonymous>.<anonymous> (Navigation.kt:87)")
    }
    // The third parameter is left to its default (mask 4).
    DashboardScreen(
      onNavigateToLeave = {
        navController.navigate(Screen.Leave.route)
      },
      onNavigateToPayslip = {
        navController.navigate(Screen.TimePay.route)
      },
      null,
      composer,
      0,
      4
    )
    // Ends the trace opened above; both calls test isTraceInProgress, so they run or skip
    // together.
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
