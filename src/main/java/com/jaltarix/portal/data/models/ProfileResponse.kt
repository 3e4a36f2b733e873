package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

// ─── Profile ──────────────────────────────────────────────────────────────────
data class ProfileResponse(
    val employee: EmployeeData?,
    val contract: ContractData?,
    @SerializedName("emergency_contacts") val emergencyContacts: List<EmergencyContact>?
)
