/*
 * Tests RotaViewModel against a proxy ApiService that accepts only getRota. The proxy records each
 * call's view, year and month and returns whatever reply currently holds. Main is
 * UnconfinedTestDispatcher, so each navigation call has finished its load before the next line,
 * and calls.last() and uiState can be checked at once. The file also checks parseDay.
 */
package com.jaltarix.portal.rota

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jaltarix.portal.data.api.ApiService
import com.jaltarix.portal.ui.screens.rota.parseDay
import com.jaltarix.portal.viewmodel.RotaUiState
import com.jaltarix.portal.viewmodel.RotaViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import retrofit2.Response

/** The view model's month/mode rules and load outcomes, against a fake ApiService answering getRota. */
@OptIn(ExperimentalCoroutinesApi::class)
class RotaViewModelTest {
    /**
     * One entry per getRota call: view mode, year and month.
     */
    private val calls = mutableListOf<Triple<String, Int, Int>>()
    /**
     * Tests can replace this. The default is a successful December 2024 "my" rota with one shift
     * and one published week, whatever month is asked for.
     */
    private var reply: () -> Response<JsonElement> = {
        Response.success(JsonParser.parseString(
            """{"year":2024,"month":12,"view":"my","published_weeks":["2024-12-02"],"approved_leave":[],
               "shifts":[{"id":7,"shift_date":"2024-12-24","start_time":"09:00:00","shift_type_name":"Day"}]}"""))
    }
    /**
     * A call to any other ApiService method fails this assertion.
     */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, a ->
        assertEquals("getRota", m.name)
        calls += Triple(a[0] as String, a[1] as Int, a[2] as Int)
        reply()
    } as ApiService

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun monthChangesCrossYearEndsAndEachChangeReloads() {
        val vm = RotaViewModel(api)
        val startYear = vm.year.value
        // Steps forward from the current month to December; starting in March, for example, that
        // is nine steps.
        repeat(12 - vm.month.value) { vm.nextMonth() }
        assertEquals(Triple("my", startYear, 12), calls.last())
        // One step past December wraps to January of the next year.
        vm.nextMonth()
        assertEquals(Triple("my", startYear + 1, 1), calls.last())
        vm.previousMonth()
        vm.previousMonth()
        assertEquals(Triple("my", startYear, 11), calls.last())
        repeat(10) { vm.previousMonth() }
        // Ten back steps from November reach January, and one more wraps to December of the
        // previous year.
        vm.previousMonth()
        assertEquals(Triple("my", startYear - 1, 12), calls.last())
        // Toggling switches the view to "full" and reloads the same month.
        vm.toggleFullRota()
        assertEquals(Triple("full", startYear - 1, 12), calls.last())
        // Selecting a day changes only the selected day; year and month stay the same.
        vm.selectDay(3)
        assertEquals(3, vm.selectedDay.value)
        assertEquals(startYear - 1, vm.year.value)
        assertEquals(12, vm.month.value)
        // The state holds the fixed reply's December 2024 data even when another month was asked
        // for, because the fake ignores its arguments.
        val data = (vm.uiState.value as RotaUiState.Success).data
        assertEquals("2024-12-24", data.shifts.single().shiftDate)
        assertEquals(listOf("2024-12-02"), data.publishedWeeks)
    }

    @Test
    fun refusedFailedAndThrownLoadsEndInError() {
        // For an HTTP error the text is built from the status code; the body's message is not
        // used.
        reply = { Response.error(401, """{"success":false,"message":"Unauthorized"}""".toResponseBody()) }
        val vm = RotaViewModel(api)
        assertEquals(RotaUiState.Error("Failed to load rota (HTTP 401)"), vm.uiState.value)
        // A successful response whose body says success false turns the body's message into the
        // error.
        reply = { Response.success(JsonParser.parseString("""{"success":false,"message":"Rota not published"}""")) }
        vm.load()
        assertEquals(RotaUiState.Error("Rota not published"), vm.uiState.value)
        // A thrown exception turns its message into the error text.
        reply = { throw RuntimeException("connection refused") }
        vm.nextMonth()
        assertEquals(RotaUiState.Error("connection refused"), vm.uiState.value)
    }

    @Test
    fun parseDayKeepsOnlyDatesOfTheShownMonth() {
        assertEquals(24, parseDay("2024-12-24", 2024, 12))
        // The same month of a different year is rejected too.
        assertNull(parseDay("2025-12-24", 2024, 12))
        assertNull(parseDay("2024-02-30", 2024, 2)) // lenient roll-over into March
        assertNull(parseDay("not a date", 2024, 12))
    }
}
