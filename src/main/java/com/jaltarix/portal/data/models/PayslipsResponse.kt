package com.jaltarix.portal.data.models

// ─── Payslips ─────────────────────────────────────────────────────────────────
data class PayslipsResponse(val payslips: List<Payslip>)
