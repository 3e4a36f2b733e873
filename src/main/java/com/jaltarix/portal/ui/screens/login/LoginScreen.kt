/*
 * Shows the login form, hands the entered username and password to AuthViewModel.login, then
 * reflects loginState: an error message under the fields, and a spinner in place of the button
 * while loading. Editing either field calls resetLoginState, so a stale error clears as soon as
 * the user types. The API Debug button calls onOpenDebug and is shown in every state.
 */
package com.jaltarix.portal.ui.screens.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.jaltarix.portal.R
import com.jaltarix.portal.ui.theme.leaveRed
import com.jaltarix.portal.ui.theme.offWhite
import com.jaltarix.portal.viewmodel.AuthViewModel
import com.jaltarix.portal.viewmodel.LoginState

@Composable
fun LoginScreen(viewModel: AuthViewModel, onOpenDebug: () -> Unit) {
    val state by viewModel.loginState.collectAsState()
    // rememberSaveable keeps both fields across rotation and process recreation.
    var username by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    Column(
        modifier = Modifier.fillMaxSize().background(offWhite).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
        OutlinedTextField(
            value = username,
            onValueChange = { username = it; viewModel.resetLoginState() },
            label = { Text("Username") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it; viewModel.resetLoginState() },
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth()
        )
        (state as? LoginState.Error)?.let { Text(it.message, color = leaveRed) }
        // Replacing the button with the spinner stops a second login from starting while one is in
        // flight.
        if (state is LoginState.Loading) {
            CircularProgressIndicator()
        } else {
            // The username needs at least one non-space character, but the password only needs one
            // character of any kind, so a password made of spaces is accepted.
            Button(
                onClick = { viewModel.login(username, password) },
                enabled = username.isNotBlank() && password.isNotEmpty(),
                modifier = Modifier.fillMaxWidth()
            ) { Text("Log in") }
        }
        TextButton(onClick = onOpenDebug) { Text("API Debug") }
    }
}
