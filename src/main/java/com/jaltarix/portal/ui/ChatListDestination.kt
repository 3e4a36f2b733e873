/*
 * Shows the conversation list with the supplied chat view model and turns a tap into a push of
 * that chat's route, so back returns to the list.
 */
package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jaltarix.portal.ui.screens.chat.ChatListScreen
import com.jaltarix.portal.viewmodel.ChatViewModel

internal class ChatListDestination(
    private val chatViewModel: ChatViewModel,
    private val navController: NavHostController,
) {
  /**
   * Neither the animation scope nor the back stack entry is read here.
   */
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    // Each tap pushes a chat route built from the conversation id and name.
    ChatListScreen(
      onConversationClick = { id, name ->
        navController.navigate(Screen.Chat.createRoute(id, name))
      },
      viewModel = chatViewModel
    )
  }
}
