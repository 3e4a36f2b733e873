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
import com.jaltarix.portal.ui.screens.chat.ChatListScreen
import com.jaltarix.portal.viewmodel.ChatViewModel

/**
 * Content for the chat list. It uses the ChatViewModel handed in, so the caller decides which
 * instance it shares.
 */
internal class ChatListDestination(
    private val chatViewModel: ChatViewModel,
    private val navController: NavHostController,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    sourceInformation(currentComposer, "C94@3955L220:Navigation.kt#ndiymt")
    if (isTraceInProgress()) {
      traceEventStart(246659372, 0, -1, "com.jaltarix.portal.ui.MyHRNavHost.<anonymous>.<anonymous> (Navigation.kt:94)")
    }
    // Each tap pushes a chat route built from the conversation id and name.
    ChatListScreen(
      onConversationClick = { id, name ->
        navController.navigate(Screen.Chat.createRoute(id, name))
      },
      viewModel = chatViewModel
    )
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
