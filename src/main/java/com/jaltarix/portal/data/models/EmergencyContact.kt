/*
 * Maps one emergency contact from JSON, binding the two telephone fields to snake_case keys.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class EmergencyContact(
    val id: Int?,
    val name: String?,
    val relationship: String?,
    @SerializedName("daytime_telephone") val daytimeTelephone: String?,
    @SerializedName("evening_telephone") val eveningTelephone: String?
)
