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
import com.jaltarix.portal.ui.screens.timepay.TimePayScreen

/**
 * Content for the TimePay route, which the dashboard and More screens both push. Choosing a
 * payslip pushes a detail route built from its id.
 */
internal class TimePayDestination(
    private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    sourceInformation(currentComposer, "C118@5055L130:Navigation.kt#ndiymt")
    if (isTraceInProgress()) {
      traceEventStart(-1240569552, 0, -1, "com.jaltarix.portal.ui.MyHRNavHost.<anonymous>.<anonymous> (Navigation.kt:118)")
    }
    TimePayScreen(
      onNavigateToDetail = { id ->
        navController.navigate(Screen.PayslipDetail.createRoute(id))
      }
    )
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
