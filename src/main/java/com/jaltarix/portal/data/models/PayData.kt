/*
 * Gson model of pay figures for the month named by month_name: rate, pay frequency, effective-from
 * date, gross pay, and approved versus pending hours, all nullable.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

data class PayData(
    val rate: Double?,
    @SerializedName("pay_frequency")   val payFrequency: String?,
    @SerializedName("effective_from")  val effectiveFrom: String?,
    @SerializedName("gross_pay")       val grossPay: Double?,
    @SerializedName("approved_hours")  val approvedHours: Double?,
    @SerializedName("pending_hours")   val pendingHours: Double?,
    @SerializedName("month_name")      val monthName: String?
)
