/*
 * Carries a device token as device_token; platform defaults to android.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class PushTokenRequest(
    @SerializedName("device_token") val deviceToken: String,
    val platform: String = "android"
)
