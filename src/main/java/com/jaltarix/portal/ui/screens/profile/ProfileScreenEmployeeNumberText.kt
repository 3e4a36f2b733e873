/*
 * Shows the employee number after a "#" prefix, as medium body text with padding.
 */
package com.jaltarix.portal.ui.screens.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jaltarix.portal.data.models.EmployeeData

@Composable
private fun ProfileScreenEmployeeNumberText(emp: EmployeeData?) {
    // If emp is null, the elvis fallback leaves only the "# " prefix on screen.
    Text(
        text = "# ${emp?.employeeNumber ?: ""}",
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)
    )
}
