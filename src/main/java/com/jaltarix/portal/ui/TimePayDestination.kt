package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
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
private class TimePayDestination(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
  override operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "C118@5055L130:Navigation.kt#ndiymt")
    if (isTraceInProgress()) {
      traceEventStart(-1240569552, changed, -1, "com.jaltarix.portal.ui.MyHRNavHost.<anonymous>.<anonymous> (Navigation.kt:118)")
    }
    // The second parameter is left to its default (mask 2).
    TimePayScreen(
      onNavigateToDetail = { id ->
        navController.navigate(Screen.PayslipDetail.createRoute(id))
      },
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
