/*
 * Shows TimePayScreen and turns a selected item's id into a PayslipDetail route pushed on this
 * controller, so back returns to that screen.
 */
package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jaltarix.portal.ui.screens.timepay.TimePayScreen

internal class TimePayDestination(
    private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    TimePayScreen(
      onNavigateToDetail = { id ->
        navController.navigate(Screen.PayslipDetail.createRoute(id))
      }
    )
  }
}
