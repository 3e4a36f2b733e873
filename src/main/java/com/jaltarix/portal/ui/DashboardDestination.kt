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
import com.jaltarix.portal.ui.screens.dashboard.DashboardScreen

/**
 * Content for the dashboard route. Leave and payslip taps push their routes onto the shared
 * controller, so back returns to the dashboard.
 */
internal class DashboardDestination(
    private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    sourceInformation(currentComposer, "C87@3630L203:Navigation.kt#ndiymt")
    if (isTraceInProgress()) {
      traceEventStart(-1157209814, 0, -1, "com.jaltarix.portal.ui.MyHRNavHost.<anonymous>.<anonymous> (Navigation.kt:87)")
    }
    DashboardScreen(
      onNavigateToLeave = {
        navController.navigate(Screen.Leave.route)
      },
      onNavigateToPayslip = {
        navController.navigate(Screen.TimePay.route)
      }
    )
    // Ends the trace opened above; both calls test isTraceInProgress, so they run or skip
    // together.
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
