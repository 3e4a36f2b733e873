/*
 * Gson model of a chat colleague. @SerializedName maps the snake_case keys, and only id and
 * isOnline are declared non-null.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class ChatEmployee(
    val id: Int,
    @SerializedName("first_name") val firstName: String?,
    val surname: String?,
    @SerializedName("job_title") val jobTitle: String?,
    @SerializedName("is_online") val isOnline: Boolean,
    @SerializedName("last_seen") val lastSeen: String?
)
