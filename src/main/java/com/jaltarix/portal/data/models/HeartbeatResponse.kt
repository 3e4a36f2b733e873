package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

// ---- Presence ----
data class HeartbeatResponse(
    val success: Boolean,
    @SerializedName("online_users") val onlineUsers: List<Int>
)
