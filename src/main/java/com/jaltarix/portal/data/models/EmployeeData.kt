package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

// ---- Employee ----
data class EmployeeData(
    val id: Int?,
    @SerializedName("first_name") val firstName: String?,
    val surname: String?,
    @SerializedName("employee_number") val employeeNumber: String?,
    val email: String?,
    @SerializedName("job_title") val jobTitle: String?,
    val department: String?,
    @SerializedName("profile_photo") val profilePhoto: String?,
    val status: String?,
    @SerializedName("employment_type") val employmentType: String?,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("date_of_birth") val dateOfBirth: String?,
    @SerializedName("personal_email") val personalEmail: String?,
    @SerializedName("personal_mobile") val personalMobile: String?,
    @SerializedName("home_address_line1") val homeAddressLine1: String?,
    @SerializedName("home_address_line2") val homeAddressLine2: String?,
    @SerializedName("home_address_city") val homeAddressCity: String?,
    val county: String?,
    @SerializedName("home_address_postcode") val homeAddressPostcode: String?,
    val gender: String?,
    @SerializedName("marital_status") val maritalStatus: String?,
    val nationality: String?,
    @SerializedName("national_insurance_number") val nationalInsuranceNumber: String?,
    @SerializedName("line_manager_id") val lineManagerId: Int?,
    @SerializedName("department_id") val departmentId: Int?,
)
