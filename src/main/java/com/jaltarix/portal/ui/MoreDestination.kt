package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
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
  }
}
