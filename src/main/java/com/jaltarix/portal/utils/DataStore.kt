package com.jaltarix.portal.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "myhr_session")

/** The app's preferences DataStore, where SessionManager keeps the session. */
fun Context.getDataStore(): DataStore<Preferences> = sessionDataStore
