/*
 * Wraps popBackStack on the given controller as a plain () -> Unit callback, discarding its
 * Boolean result.
 */
package com.jaltarix.portal.ui

import androidx.navigation.NavHostController

internal class PopBackStackAction(
  private val navController: NavHostController,
) : () -> Unit {
  override operator fun invoke() {
    navController.popBackStack()
  }
}
