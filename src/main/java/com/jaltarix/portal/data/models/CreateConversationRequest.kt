/*
 * Request body naming one employee, sent under the employee_id key.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class CreateConversationRequest(
    @SerializedName("employee_id") val employeeId: Int
)
