package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

// ============================================================
// EMPLOYEE MODELS
// ============================================================

data class ContractData(
    val id: Int?,
    @SerializedName("job_title")        val jobTitle: String?,
    @SerializedName("employment_type")  val employmentType: String?,
    @SerializedName("department_name")  val departmentName: String?,
    @SerializedName("line_manager_name") val lineManagerName: String?,
    @SerializedName("contracted_hours") val contractedHours: Double?,
    @SerializedName("effective_from")   val effectiveFrom: String?,
    @SerializedName("cost_center")      val costCenter: String?
)
