/*
 * Shows one payslip's full breakdown in Compose. PayslipDetailScreen collects the view model's
 * payslips state, picks the payslip whose id matches the argument, and shows a loading view until
 * one is found. PayslipDetail then builds a scrolling column: a header card with three headline
 * figures (drawn by NetPayStat), titled cards of label/value rows (PayslipSection and
 * PayslipLineItem), a dark net-pay banner and employer contributions. Missing amounts show as
 * zero, and missing tax or NI codes show as "N/A". This file keeps no state of its own apart from
 * the remembered scroll position.
 */
package com.jaltarix.portal.ui.screens.timepay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jaltarix.portal.data.models.Payslip
import com.jaltarix.portal.ui.components.LoadingView
import com.jaltarix.portal.ui.components.MyHRCard
import com.jaltarix.portal.ui.components.SectionDivider
import com.jaltarix.portal.ui.theme.black
import com.jaltarix.portal.ui.theme.dividerColor
import com.jaltarix.portal.ui.theme.offWhite
import com.jaltarix.portal.ui.theme.textPrimary
import com.jaltarix.portal.ui.theme.textSecondary
import com.jaltarix.portal.ui.theme.white
import com.jaltarix.portal.viewmodel.PayslipsState
import com.jaltarix.portal.viewmodel.TimePayViewModel

@Composable
fun PayslipDetailScreen(
    payslipId: Int,
    onBack: () -> Unit,
    viewModel: TimePayViewModel = hiltViewModel()
) {
    // collectAsState subscribes to the flow, so each new payslipsState value recomposes the screen
    // and repeats the lookup below.
    val state by viewModel.payslipsState.collectAsState()
    // The result is null in two cases: the state is not Success, or the loaded list has no payslip
    // with this id. For example, a Success state holding ids 3 and 7 with payslipId 5 gives null,
    // the same as a loading state.
    val payslip = (state as? PayslipsState.Success)?.payslips?.find { it.id == payslipId }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Payslip Detail", style = MaterialTheme.typography.titleLarge) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = white)
            )
        },
        containerColor = offWhite
    ) { padding ->
        if (payslip == null) {
            // The Scaffold padding is applied here as well, so the loading view sits below the top
            // bar rather than behind it.
            LoadingView(Modifier.padding(padding))
            // Returning from the content lambda keeps the null payslip from reaching
            // PayslipDetail. That call relies on the smart cast to a non-null Payslip.
            return@Scaffold
        }

        PayslipDetail(payslip = payslip, modifier = Modifier.padding(padding))
    }
}

@Composable
fun PayslipDetail(payslip: Payslip, modifier: Modifier = Modifier) {
    // Modifier order matters here. The caller's padding comes first and stays outside the scroll,
    // while the 16dp padding comes after verticalScroll and scrolls with the cards.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // ── Header summary ──────────────────────────────────────────────────
        MyHRCard {
            Column(
                modifier = Modifier.padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The time period label is preferred. Only when it is null does the header fall
                // back to formatPayDate applied to payDate.
                Text(
                    text = payslip.timePeriod ?: formatPayDate(payslip.payDate),
                    style = MaterialTheme.typography.headlineMedium
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "Tax Code: ${payslip.taxCode ?: "N/A"} • NI: ${payslip.niLetter ?: "N/A"}",
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(Modifier.height(16.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // String.format without a Locale argument uses the device's default locale and
                    // adds no grouping separator. So 1234.5 renders as "1234.50", or "1234,50" in
                    // a comma-decimal locale, and a null total renders "0.00".
                    NetPayStat("Gross Pay", "£${String.format("%.2f", payslip.grossPayTotal ?: 0.0)}")
                    VerticalDivider(modifier = Modifier.height(48.dp), color = dividerColor)
                    NetPayStat("Net Pay", "£${String.format("%.2f", payslip.netPay ?: 0.0)}", highlight = true)
                    VerticalDivider(modifier = Modifier.height(48.dp), color = dividerColor)
                    // This header figure sums only pre-tax deductions and employee taxes, with a
                    // null part counting as 0. For example, 120.00 and 310.45 give "£430.45".
                    // After-tax deductions are not added here.
                    NetPayStat("Deductions", "£${String.format("%.2f", (payslip.pretaxDeductionsTotal ?: 0.0) + (payslip.employeeTaxesTotal ?: 0.0))}")
                }
            }
        }

        // ── Hours Section ───────────────────────────────────────────────────
        PayslipSection(title = "Hours") {
            // Hours are interpolated with Double's own toString rather than %.2f. So 37.5 shows as
            // "37.5h", 40 shows as "40.0h", and null shows as "0.0h".
            PayslipLineItem("Total Hours", "${payslip.hoursTotal ?: 0.0}h")
            SectionDivider()
            PayslipLineItem("Hourly", "${payslip.hoursHourly ?: 0.0}h")
            SectionDivider()
            PayslipLineItem("Annual Leave", "${payslip.hoursAnnualLeave ?: 0.0}h")
        }

        // ── Earnings Section ────────────────────────────────────────────────
        PayslipSection(title = "Earnings") {
            PayslipLineItem("Gross Pay", "£${String.format("%.2f", payslip.grossPayTotal ?: 0.0)}", bold = true)
            SectionDivider()
            PayslipLineItem("Hourly Pay", "£${String.format("%.2f", payslip.grossPayHourly ?: 0.0)}")
            SectionDivider()
            PayslipLineItem("Annual Leave Pay", "£${String.format("%.2f", payslip.grossPayAnnualLeave ?: 0.0)}")
        }

        // ── Pre-tax Deductions ──────────────────────────────────────────────
        PayslipSection(title = "Pre-Tax Deductions") {
            PayslipLineItem("Total", "£${String.format("%.2f", payslip.pretaxDeductionsTotal ?: 0.0)}", bold = true)
            SectionDivider()
            PayslipLineItem("Pension", "£${String.format("%.2f", payslip.pretaxDeductionsPension ?: 0.0)}")
            SectionDivider()
            PayslipLineItem("Adjusted Gross", "£${String.format("%.2f", payslip.adjustedGross ?: 0.0)}")
        }

        // ── Employee Taxes ──────────────────────────────────────────────────
        PayslipSection(title = "Employee Taxes") {
            PayslipLineItem("Total", "£${String.format("%.2f", payslip.employeeTaxesTotal ?: 0.0)}", bold = true)
            SectionDivider()
            PayslipLineItem("PAYE", "£${String.format("%.2f", payslip.employeeTaxesPaye ?: 0.0)}")
            SectionDivider()
            PayslipLineItem("National Insurance", "£${String.format("%.2f", payslip.employeeTaxesNi ?: 0.0)}")
        }

        // ── After-tax Deductions ────────────────────────────────────────────
        if ((payslip.aftertaxDeductionsTotal ?: 0.0) > 0) {
            PayslipSection(title = "After-Tax Deductions") {
                PayslipLineItem("Total", "£${String.format("%.2f", payslip.aftertaxDeductionsTotal ?: 0.0)}", bold = true)
            }
        }

        // ── Net Pay ─────────────────────────────────────────────────────────
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
            color = black
        ) {
            // SpaceBetween pins the label to the left edge and the amount to the right across the
            // banner's full width.
            Row(
                modifier = Modifier.padding(20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("NET PAY", style = MaterialTheme.typography.titleMedium.copy(color = white))
                // This uses the same netPay formatting as the header's Net Pay stat, so both
                // places show identical text for the same payslip.
                Text(
                    text = "£${String.format("%.2f", payslip.netPay ?: 0.0)}",
                    style = MaterialTheme.typography.headlineLarge.copy(color = white)
                )
            }
        }

        // ── Employer Contributions ──────────────────────────────────────────
        PayslipSection(title = "Employer Contributions") {
            PayslipLineItem("Employer NI", "£${String.format("%.2f", payslip.employerTaxesNi ?: 0.0)}")
            SectionDivider()
            PayslipLineItem("Employer Pension", "£${String.format("%.2f", payslip.employerContributionsPension ?: 0.0)}")
        }

        // This adds to the column's 12dp spacing, leaving extra space below the last card when it
        // is scrolled to the end.
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Draws a title in upper case above a MyHRCard and runs the caller's content inside that card.
 * Because content is a ColumnScope extension, it can place its rows and dividers directly in the
 * card without wrapping them in another Column.
 */
@Composable
fun PayslipSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column {
        Text(
            text = title.uppercase(),
            style = MaterialTheme.typography.labelLarge.copy(color = textSecondary),
            modifier = Modifier.padding(start = 4.dp, bottom = 6.dp)
        )
        MyHRCard {
            content()
        }
    }
}

/**
 * Draws one row with the label on the left and the value on the right. The bold flag changes both
 * texts: true gives a semibold label and a bold value, both bodyLarge. False gives a bodyMedium
 * label in textSecondary and a plain bodyLarge value.
 */
@Composable
fun PayslipLineItem(label: String, value: String, bold: Boolean = false) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(label, style = if (bold) MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold) else MaterialTheme.typography.bodyMedium.copy(color = textSecondary))
        Text(value, style = if (bold) MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold) else MaterialTheme.typography.bodyLarge)
    }
}

/**
 * Stacks a large bold value above a small label, centred in its column. The highlight flag only
 * swaps the value colour from textPrimary to black, and the header uses it for Net Pay alone.
 */
@Composable
fun NetPayStat(label: String, value: String, highlight: Boolean = false) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = value,
            style = MaterialTheme.typography.headlineSmall.copy(
                color = if (highlight) black else textPrimary,
                fontWeight = FontWeight.Bold
            )
        )
        Text(text = label, style = MaterialTheme.typography.bodySmall)
    }
}
