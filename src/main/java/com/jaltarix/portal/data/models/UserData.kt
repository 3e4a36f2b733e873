/*
 * Describes a user's account and employee profile parsed by Gson; only id and username are
 * non-nullable.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only employee_id differs from its property name; the other annotations repeat the name.
 */
data class UserData(
    val id: Int,
    val username: String,
    val role: String?,
    @SerializedName("employee_id")
    val employeeId: Int?,
    @SerializedName("firstName")
    val firstName: String?,
    val surname: String?,
    val email: String?,
    @SerializedName("jobTitle")
    val jobTitle: String?,
    @SerializedName("employeeNumber")
    val employeeNumber: String?,
    val department: String?
)
