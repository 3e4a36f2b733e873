/*
 * Shows the chat screen for one conversation, reading its id and name from the back stack entry's
 * arguments and popping this controller's stack when the screen asks to go back.
 */
package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jaltarix.portal.ui.screens.chat.ChatScreen
import com.jaltarix.portal.viewmodel.ChatViewModel

internal class ChatDestination(
    private val chatViewModel: ChatViewModel,
    private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    // The id arrives as a string, so toIntOrNull turns "42" into 42 and "abc" into null.
    val conversationId = backStackEntry.arguments?.getString("conversationId")?.toIntOrNull()
    // Nothing is shown when the conversation id is missing or not a number.
    if (conversationId != null) {
      // A missing name falls back to an empty string instead of hiding the screen.
      val conversationName = backStackEntry.arguments?.getString("conversationName") ?: ""
      ChatScreen(
        conversationId = conversationId,
        conversationName = conversationName,
        onBack = { navController.popBackStack() },
        viewModel = chatViewModel
      )
    }
  }
}
