/*
 * Gson model of a single payslip that maps the server's snake_case JSON keys onto camelCase
 * properties through @SerializedName. Amounts and hours are kept as Doubles, and dates and codes
 * stay as raw Strings that nothing here parses.
 */
package com.jaltarix.portal.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only id has a non-nullable type; every other property is nullable, so a key that is missing or
 * sent as null yields null and callers must handle it. The annotation strings, not the Kotlin
 * names, decide which JSON key fills each property. Renaming a property is harmless, but editing
 * an annotation breaks that binding.
 */
data class Payslip(
    val id: Int,
    @SerializedName("pay_date")                    val payDate: String?,
    @SerializedName("time_period")                 val timePeriod: String?,
    @SerializedName("tax_code")                    val taxCode: String?,
    @SerializedName("ni_letter")                   val niLetter: String?,
    @SerializedName("hours_total")                 val hoursTotal: Double?,
    @SerializedName("hours_hourly")                val hoursHourly: Double?,
    @SerializedName("hours_annual_leave")          val hoursAnnualLeave: Double?,
    @SerializedName("gross_pay_total")             val grossPayTotal: Double?,
    @SerializedName("gross_pay_hourly")            val grossPayHourly: Double?,
    @SerializedName("gross_pay_annual_leave")      val grossPayAnnualLeave: Double?,
    @SerializedName("pretax_deductions_total")     val pretaxDeductionsTotal: Double?,
    @SerializedName("pretax_deductions_pension")   val pretaxDeductionsPension: Double?,
    @SerializedName("adjusted_gross")              val adjustedGross: Double?,
    @SerializedName("employee_taxes_total")        val employeeTaxesTotal: Double?,
    @SerializedName("employee_taxes_paye")         val employeeTaxesPaye: Double?,
    @SerializedName("employee_taxes_ni")          val employeeTaxesNi: Double?,
    @SerializedName("aftertax_deductions_total")   val aftertaxDeductionsTotal: Double?,
    @SerializedName("net_pay")                     val netPay: Double?,
    @SerializedName("employer_taxes_ni")           val employerTaxesNi: Double?,
    @SerializedName("employer_contributions_pension") val employerContributionsPension: Double?
)
