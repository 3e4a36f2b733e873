/*
 * Shows the leave screen and pushes RequestLeave on top, keeping the Leave entry on the stack,
 * where RequestLeaveDestination finds it for its shared view model.
 */
package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jaltarix.portal.ui.screens.leave.LeaveScreen

internal class LeaveDestination(
    private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    LeaveScreen(
      onRequestLeave = {
        navController.navigate(Screen.RequestLeave.route)
      }
    )
  }
}
