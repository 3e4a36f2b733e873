/*
 * Shows the dashboard and maps its two shortcuts to pushes of the Leave and TimePay routes, so
 * back from either returns to the dashboard.
 */
package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jaltarix.portal.ui.screens.dashboard.DashboardScreen

internal class DashboardDestination(
    private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    DashboardScreen(
      onNavigateToLeave = {
        navController.navigate(Screen.Leave.route)
      },
      onNavigateToPayslip = {
        navController.navigate(Screen.TimePay.route)
      }
    )
  }
}
