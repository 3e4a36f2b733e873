/*
 * Renders a padded, evenly spaced row with two labelled columns, one for department and one for
 * length of service, split by a vertical divider. The department comes from the employee record,
 * then the contract, then a dash. The service text is passed in already formatted.
 */
package com.jaltarix.portal.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.jaltarix.portal.data.models.ContractData
import com.jaltarix.portal.data.models.EmployeeData
import com.jaltarix.portal.ui.theme.dividerColor
import com.jaltarix.portal.ui.theme.textSecondary

/**
 * Both records may be null. Only the department column reads them, while the service column
 * depends solely on serviceLength.
 */
@Composable
fun ProfileDetailsRow(emp: EmployeeData?, contract: ContractData?, serviceLength: String) {

    // Top alignment keeps both icons on one line even when one value wraps onto more lines than
    // the other.
    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Department
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
            // A null description marks the icon as decorative, so accessibility services skip it
            // and rely on the label below.
            Icon(Icons.Default.Business, contentDescription = null, modifier = Modifier.size(24.dp))
            Spacer(Modifier.height(4.dp))
            Text(
                "DEPARTMENT",
                style = MaterialTheme.typography.labelLarge.copy(color = textSecondary)
            )
            // The ?: chain falls through only on null. For example, emp = null with departmentName
            // "Finance" shows "Finance", and if both are null it shows "–". An empty department
            // string is shown as is.
            Text(
                text = emp?.department ?: contract?.departmentName ?: "–",
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                textAlign = TextAlign.Center
            )
        }

        // The divider has a fixed 60dp height, so it does not stretch if wrapped text makes a
        // column taller.
        VerticalDivider(
            modifier = Modifier.height(60.dp),
            color = dividerColor
        )

        // Service
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
            Icon(Icons.Default.CalendarMonth, contentDescription = null, modifier = Modifier.size(24.dp))
            Spacer(Modifier.height(4.dp))
            Text(
                "SERVICE",
                style = MaterialTheme.typography.labelLarge.copy(color = textSecondary)
            )

            // Unlike the department, this value has no fallback and is displayed unchanged.
            Text(
                text = serviceLength,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                textAlign = TextAlign.Center
            )
        }
    }
}
