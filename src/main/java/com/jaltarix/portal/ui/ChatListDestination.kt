package com.jaltarix.portal.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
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
private class ChatListDestination(
    private val chatViewModel: ChatViewModel,
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
  override operator fun invoke(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "C94@3955L220:Navigation.kt#ndiymt")
    if (isTraceInProgress()) {
      traceEventStart(246659372, changed, -1, "com.jaltarix.portal.ui.MyHRNavHost.<anonymous>.<anonymous> (Navigation.kt:94)")
    }
    // Each tap pushes a chat route built from the conversation id and name. The final 0 leaves no
    // parameter to its default.
    ChatListScreen(
      onNavigateToChat = { id, name ->
        navController.navigate(Screen.Chat.createRoute(id, name))
      },
      viewModel = chatViewModel,
      composer,
      0b01000000,
      0b00
    )
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
