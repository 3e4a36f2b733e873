/*
 * Stores and reads the signed-in user's session in a Preferences DataStore obtained from the
 * application context. saveSession writes the auth token and profile fields in one edit. Each
 * getter reads one snapshot of the current preferences, and clearSession removes the session keys.
 * Writers and readers share only the keys declared in the companion object, so a value is found
 * only under the key it was written with. getTokenFlow is the only method that keeps emitting as
 * the stored token changes.
 */
package com.jaltarix.portal.utils

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

@Singleton
class SessionManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    suspend fun saveSession(
        token:          String,
        employeeId:     Int?,
        firstName:      String?,
        surname:        String?,
        jobTitle:       String?,
        employeeNumber: String?,
        department:     String?,
        email:          String?,
        username:       String? = null
    ) {
        val ds = context.getDataStore()
        // All fields are written in a single edit, so readers see either the previous values or
        // the new ones, never a mix of both.
        ds.edit { prefs ->
            prefs[KEY_TOKEN]           = token
            // A null employeeId leaves any previously stored id in place. The string fields below
            // differ: on null they are overwritten with an empty string.
            employeeId?.let { prefs[KEY_EMPLOYEE_ID] = it }
            prefs[KEY_FIRST_NAME]      = firstName      ?: ""
            prefs[KEY_SURNAME]         = surname        ?: ""
            prefs[KEY_JOB_TITLE]       = jobTitle       ?: ""
            prefs[KEY_EMPLOYEE_NUMBER] = employeeNumber ?: ""
            prefs[KEY_DEPARTMENT]      = department     ?: ""
            prefs[KEY_EMAIL]           = email          ?: ""
            prefs[KEY_USERNAME]        = username       ?: ""
        }
    }

    /**
     * firstOrNull takes the current stored value and stops collecting. The result is null when the
     * key was never written or has been removed.
     */
    suspend fun getToken(): String? =
        context.getDataStore().data.map { it[KEY_TOKEN] }.firstOrNull()

    /**
     * Unlike getToken, this keeps emitting the token whenever the preferences change, including
     * null after clearSession.
     */
    fun getTokenFlow(): Flow<String?> =
        context.getDataStore().data.map { it[KEY_TOKEN] }

    suspend fun getFirstName(): String? =
        context.getDataStore().data.map { it[KEY_FIRST_NAME] }.firstOrNull()

    suspend fun saveFirstName(value: String) {
        context.getDataStore().edit { it[KEY_FIRST_NAME] = value }
    }

    suspend fun saveSurname(value: String) {
        context.getDataStore().edit { it[KEY_SURNAME] = value }
    }

    suspend fun getSurname(): String? =
        context.getDataStore().data.map { it[KEY_SURNAME] }.firstOrNull()

    /**
     * Missing names become empty strings and the joined result is trimmed. So first "Ana" with no
     * surname gives "Ana", and neither name set gives "".
     */
    suspend fun getFullName(): String {
        val prefs = context.getDataStore().data.firstOrNull()
        val first = prefs?.get(KEY_FIRST_NAME) ?: ""
        val last  = prefs?.get(KEY_SURNAME)    ?: ""
        return "$first $last".trim()
    }

    suspend fun getEmployeeId(): Int? =
        context.getDataStore().data.map { it[KEY_EMPLOYEE_ID] }.firstOrNull()

    suspend fun getEmail(): String? =
        context.getDataStore().data.map { it[KEY_EMAIL] }.firstOrNull()

    suspend fun getUsername(): String? =
        context.getDataStore().data.map { it[KEY_USERNAME] }.firstOrNull()

    /**
     * A token that is empty or only whitespace counts as logged out, the same as a missing one.
     */
    suspend fun isLoggedIn(): Boolean {
        val token = getToken()
        return !token.isNullOrBlank()
    }

    suspend fun savePayslipPin(pin: String) {
        context.getDataStore().edit { it[KEY_PAYSLIP_PIN] = pin }
    }

    suspend fun getPayslipPin(): String? =
        context.getDataStore().data.map { it[KEY_PAYSLIP_PIN] }.firstOrNull()

    // Push token; clearSession() removes it as well.
    suspend fun savePushToken(token: String) {
        context.getDataStore().edit { it[KEY_PUSH_TOKEN] = token }
    }

    suspend fun getPushToken(): String? =
        context.getDataStore().data.map { it[KEY_PUSH_TOKEN] }.firstOrNull()

    /**
     * The username and payslip PIN keys are not removed here, so they remain stored after this
     * call.
     */
    suspend fun clearSession() {
        context.getDataStore().edit { prefs ->
            prefs.remove(KEY_TOKEN)
            prefs.remove(KEY_EMPLOYEE_ID)
            prefs.remove(KEY_FIRST_NAME)
            prefs.remove(KEY_SURNAME)
            prefs.remove(KEY_JOB_TITLE)
            prefs.remove(KEY_EMPLOYEE_NUMBER)
            prefs.remove(KEY_DEPARTMENT)
            prefs.remove(KEY_EMAIL)
            prefs.remove(KEY_PUSH_TOKEN)
        }
    }

    /**
     * The strings are the stored key names. Renaming one means values already saved under the old
     * name are no longer read.
     */
    companion object {
        val KEY_TOKEN           = stringPreferencesKey("auth_token")
        val KEY_EMPLOYEE_ID     = intPreferencesKey("employee_id")
        val KEY_FIRST_NAME      = stringPreferencesKey("first_name")
        val KEY_SURNAME         = stringPreferencesKey("surname")
        val KEY_JOB_TITLE       = stringPreferencesKey("job_title")
        val KEY_EMPLOYEE_NUMBER = stringPreferencesKey("employee_number")
        val KEY_DEPARTMENT      = stringPreferencesKey("department")
        val KEY_EMAIL           = stringPreferencesKey("email")
        val KEY_USERNAME        = stringPreferencesKey("username")
        val KEY_PAYSLIP_PIN     = stringPreferencesKey("payslip_pin")
        val KEY_PUSH_TOKEN      = stringPreferencesKey("push_token")
    }
}
