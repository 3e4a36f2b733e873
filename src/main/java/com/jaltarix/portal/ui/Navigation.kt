/*
 * Defines the app's routes and the composables that switch between the login flow and the tabbed
 * main screen. MyHRApp reads two flags from AuthViewModel and picks one of three branches. Each
 * branch that navigates owns its own NavController, so the login and main back stacks never mix
 * and are dropped when their branch leaves composition. MainScaffold builds one ChatViewModel per
 * session and shares it with the chat destinations and the unread badge, while MyHRNavHost maps
 * each route to its screen.
 */
package com.jaltarix.portal.ui

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.jaltarix.portal.R
import com.jaltarix.portal.ui.components.MyHRCard
import com.jaltarix.portal.ui.screens.DebugScreen
import com.jaltarix.portal.ui.screens.login.LoginScreen
import com.jaltarix.portal.ui.screens.profile.ProfileScreen
import com.jaltarix.portal.ui.screens.rota.RotaScreen
import com.jaltarix.portal.ui.screens.timepay.PayslipDetailScreen
import com.jaltarix.portal.viewmodel.AuthViewModel
import com.jaltarix.portal.viewmodel.ChatViewModel
import com.jaltarix.portal.viewmodel.SessionViewModels

/**
 * These are the route strings for the NavHosts. The two routes with braces are patterns whose
 * arguments createRoute fills in.
 */
sealed class Screen(val route: String) {
    object Login : Screen("login")
    object Debug : Screen("debug")
    object Dashboard : Screen("dashboard")
    object Rota : Screen("rota")
    object Leave : Screen("leave")
    object RequestLeave : Screen("request_leave")
    object ChatList : Screen("chat_list")
    object Chat : Screen("chat/{conversationId}/{conversationName}") {
        /**
         * The name is encoded so that a slash or space cannot split the route: "Team A/B" becomes
         * "Team%20A%2FB", which still matches the two-argument pattern.
         */
        fun createRoute(id: Int, name: String) = "chat/$id/${Uri.encode(name)}"
    }
    object More : Screen("more")
    object TimePay : Screen("time_pay")
    object PayslipDetail : Screen("payslip/{payslipId}") {
        /**
         * The id goes in as text, and the destination reads it back with toIntOrNull.
         */
        fun createRoute(id: Int) = "payslip/$id"
    }
    object Profile : Screen("profile")
}

/**
 * The splash logo stays until the stored session has been read; then the login screen or, with a
 * session, the tabs. Clearing the session anywhere returns here to the login screen.
 */
@Composable
fun MyHRApp(authViewModel: AuthViewModel = hiltViewModel()) {
    val isReady by authViewModel.isReady.collectAsState()
    val isLoggedIn by authViewModel.isLoggedIn.collectAsState()
    // isReady is tested first, so the logged-in flag is ignored until the stored session has been
    // read.
    when {
        !isReady -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Image(painterResource(R.drawable.ic_splash_logo), contentDescription = null)
        }
        !isLoggedIn -> LoginNavHost(authViewModel)
        else -> MainScaffold()
    }
}

@Composable
private fun LoginNavHost(authViewModel: AuthViewModel) {
    // This controller lives only while logged out. A login removes the whole host, so none of this
    // back stack carries into the session.
    val navController = rememberNavController()
    NavHost(navController, startDestination = Screen.Login.route) {
        composable(Screen.Login.route) {
            LoginScreen(authViewModel, onOpenDebug = { navController.navigate(Screen.Debug.route) })
        }
        composable(Screen.Debug.route) { DebugScreen(onLogout = PopBackStackAction(navController)) }
    }
}

/**
 * label is a string resource id, read with stringResource each time the bar is drawn.
 */
private class Tab(val screen: Screen, val label: Int, val icon: ImageVector)

private val tabs = listOf(
    Tab(Screen.Dashboard, R.string.tab_dashboard, Icons.Default.Home),
    Tab(Screen.Rota, R.string.tab_rota, Icons.Default.CalendarMonth),
    Tab(Screen.Leave, R.string.tab_leave, Icons.Default.DateRange),
    Tab(Screen.ChatList, R.string.tab_chat, Icons.Default.Email),
    Tab(Screen.More, R.string.tab_more, Icons.Default.Menu),
)

@Composable
private fun MainScaffold() {
    val navController = rememberNavController()
    // One ChatViewModel for the chat list, the open chat and the tab's unread badge, for as long as
    // the session lasts: logout clears it, and the next login gets a new one.
    val activity = LocalContext.current as ComponentActivity
    /**
     * This composable sits outside any NavHost, so viewModel() resolves against the activity, and
     * the same SessionViewModels comes back after a rotation.
     */
    val session: SessionViewModels = viewModel()
    /**
     * A rotation also disposes this composable. The isChangingConfigurations check keeps the
     * session store through that case and clears it only when the scaffold truly leaves.
     */
    DisposableEffect(session) { onDispose { if (!activity.isChangingConfigurations) session.viewModelStore.clear() } }
    val chatViewModel = remember(session) {
        // ViewModelProvider returns the ChatViewModel already in the session store, or else makes
        // one with the activity's factory and creation extras so its dependencies are supplied.
        ViewModelProvider(session.viewModelStore, activity.defaultViewModelProviderFactory, activity.defaultViewModelCreationExtras)[ChatViewModel::class.java]
    }
    val totalUnread by chatViewModel.totalUnread.collectAsState()
    val current by navController.currentBackStackEntryAsState()
    Scaffold(
        bottomBar = {
            NavigationBar {
                // A tab is marked selected only when the current route equals its own exactly. On
                // a chat or payslip route, no tab is highlighted.
                tabs.forEach { tab ->
                    NavigationBarItem(
                        selected = current?.destination?.route == tab.screen.route,
                        onClick = {
                            navController.navigate(tab.screen.route) {
                                // Each tab opens on its own screen, whatever was open before.
                                popUpTo(Screen.Dashboard.route)
                                // popUpTo keeps Dashboard at the bottom of the stack. Single-top
                                // then stops a second tap on the current tab from pushing another
                                // copy.
                                launchSingleTop = true
                            }
                        },
                        icon = {
                            BadgedBox(badge = {
                                if (tab.screen == Screen.ChatList && totalUnread > 0) Badge { Text("$totalUnread") }
                            }) { Icon(tab.icon, contentDescription = null) }
                        },
                        label = { Text(stringResource(tab.label)) }
                    )
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(padding)) {
            // The chat destinations receive the session's ChatViewModel rather than creating their
            // own.
            MyHRNavHost(navController, chatViewModel)
        }
    }
}

@Composable
fun MyHRNavHost(navController: NavHostController, chatViewModel: ChatViewModel) {
    NavHost(navController, startDestination = Screen.Dashboard.route) {
        // Each destination object is created when its entry composes, then invoked with that
        // entry's scope and back stack entry.
        composable(Screen.Dashboard.route) { DashboardDestination(navController)(this, it) }
        composable(Screen.Rota.route) { RotaScreen() }
        composable(Screen.ChatList.route) { ChatListDestination(chatViewModel, navController)(this, it) }
        composable(Screen.Chat.route) { ChatDestination(chatViewModel, navController)(this, it) }
        composable(Screen.Leave.route) { LeaveDestination(navController)(this, it) }
        composable(Screen.RequestLeave.route) { RequestLeaveDestination(navController)(this, it) }
        composable(Screen.TimePay.route) { TimePayDestination(navController)(this, it) }
        // payslipId falls back to -1 when the argument is missing or not a number.
        // getBackStackEntry throws if no Time & Pay entry is on the back stack, so this route
        // needs that entry beneath it.
        composable(Screen.PayslipDetail.route) { entry ->
            // The detail reads the payslips that Time & Pay loaded after the password check.
            PayslipDetailScreen(
                payslipId = entry.arguments?.getString("payslipId")?.toIntOrNull() ?: -1,
                onBack = PopBackStackAction(navController),
                viewModel = hiltViewModel(navController.getBackStackEntry(Screen.TimePay.route))
            )
        }
        composable(Screen.More.route) { MoreDestination(navController)(this, it) }
        // Force Logout clears the session, which takes the app back to the login screen.
        composable(Screen.Debug.route) { DebugScreen() }
        composable(Screen.Profile.route) {
            // Logout clears the session, which takes the app back to the login screen.
            ProfileScreen(onBack = PopBackStackAction(navController), onLogout = {})
        }
    }
}

@Composable
fun MoreScreen(onNavigateToPayslip: () -> Unit, onNavigateToProfile: () -> Unit, onNavigateToDebug: () -> Unit) {
    Column(Modifier.padding(16.dp)) {
        Text("More", modifier = Modifier.padding(bottom = 16.dp))
        MoreItem("Time & Pay", onNavigateToPayslip)
        MoreItem("Profile", onNavigateToProfile)
        MoreItem("API Debug", onNavigateToDebug)
    }
}

@Composable
private fun MoreItem(label: String, onClick: () -> Unit) {
    // MyHRCard adds fillMaxWidth after this modifier. The card therefore spans the column, and the
    // 12dp gap sits below it, outside the click area.
    MyHRCard(Modifier.padding(bottom = 12.dp).clickable(onClick = onClick)) {
        Text(label, modifier = Modifier.padding(16.dp))
    }
}
