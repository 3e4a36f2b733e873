/*
 * Holds a duration split into day, hour, minute and second counts.
 */
package com.jaltarix.portal.ui.screens.dashboard

data class TimeLeft(val days: Long, val hours: Long, val minutes: Long, val seconds: Long)
