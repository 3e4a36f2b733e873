// HR API replacement: profile, dashboard and clock in/out for the caller.
package hrapi;

import com.google.gson.*;
import java.time.*;
import java.util.*;
import static hrapi.HrApiStub.*;

class HomeApi {
    static void register(Map<String, Route> routes) {
        routes.put("profile.php", HomeApi::profile);
        routes.put("dashboard.php", HomeApi::dashboard);
        routes.put("clock-status.php", HomeApi::clockStatus);
        routes.put("clock-in.php", HomeApi::clockIn);
        routes.put("clock-out.php", HomeApi::clockOut);
    }

    /** The employee row. */
    static JsonObject employee(Req r, int id) {
        return r.byId("employees", id).deepCopy();
    }

    /** A time entry with its worked hours (clock-out minus clock-in minus breaks); null while open. */
    static JsonObject entry(JsonObject t) {
        if (!has(t, "clock_out")) return put(t.deepCopy(), "total_hours", null);
        long minutes = Duration.between(time(s(t, "clock_in")), time(s(t, "clock_out"))).toMinutes() - i(t, "break_minutes");
        return put(t.deepCopy(), "total_hours", round2(Math.max(0, minutes) / 60.0));
    }

    static JsonObject openEntry(Req r) {
        return r.mine("time_entries").filter(t -> s(t, "clock_out") == null).findFirst().orElse(null);
    }

    static JsonElement profile(Req r) {
        // The contract row holds hours, dates and cost centre; title, type, department and manager come from the employee.
        JsonObject c = r.mine("contracts").findFirst().orElseThrow().deepCopy(), e = r.byId("employees", r.emp());
        JsonObject m = r.byId("employees", i(e, "line_manager_id"));
        put(c, "job_title", e.get("job_title"), "employment_type", e.get("employment_type"), "department_name", e.get("department"),
                "line_manager_name", m == null ? null : s(m, "first_name") + " " + s(m, "surname"));
        JsonArray contacts = list(r.mine("emergency_contacts"));
        return obj("employee", employee(r, r.emp()), "contract", c, "emergency_contacts", contacts);
    }

    static JsonElement dashboard(Req r) {
        String today = LocalDate.now().toString();
        return obj("employee", employee(r, r.emp()),
                "holiday_entitlement", LeaveApi.entitlement(r),
                "upcoming_shifts", list(r.mine("shifts").filter(x -> s(x, "shift_date").compareTo(today) >= 0)
                        .sorted(RotaApi.ORDER).limit(7).map(x -> RotaApi.shift(r, x))),
                "pending_leave", list(r.mine("leave_requests").filter(x -> "pending".equalsIgnoreCase(s(x, "status")))
                        .sorted(Comparator.comparing(x -> s(x, "start_date"))).map(x -> LeaveApi.leave(r, x))),
                "next_leave", LeaveApi.nextLeave(r),
                "recent_timesheets", list(r.mine("time_entries")
                        .sorted(Comparator.comparing((JsonObject x) -> s(x, "clock_in")).reversed()).limit(5).map(HomeApi::entry)));
    }

    static JsonElement clockStatus(Req r) {
        String today = LocalDate.now().toString();
        JsonArray todayShifts = list(r.mine("shifts").filter(x -> today.equals(s(x, "shift_date"))).sorted(RotaApi.ORDER).map(x -> RotaApi.shift(r, x)));
        JsonObject open = openEntry(r);
        if (open == null) return obj("clocked_in", false, "today_shifts", todayShifts);
        long minutes = Duration.between(time(s(open, "clock_in")), LocalDateTime.now()).toMinutes();
        JsonObject shift = r.byId("shifts", i(open, "shift_id"));
        return obj("clocked_in", true, "entry_id", i(open, "id"), "clock_in", s(open, "clock_in"),
                "elapsed_hours", round2(minutes / 60.0), "elapsed_minutes", minutes,
                "shift_type_name", shift == null ? null : s(RotaApi.shift(r, shift), "shift_type_name"),
                "today_shifts", todayShifts);
    }

    static JsonElement clockIn(Req r) {
        JsonObject open = openEntry(r);
        if (open != null)
            return obj("success", false, "message", "You are already clocked in since " + s(open, "clock_in").substring(11, 16));
        String today = LocalDate.now().toString();
        int asked = i(r.body(), "shift_id"); // 0 when not sent: then today's first shift, if any
        JsonObject shift = r.mine("shifts").filter(x -> asked == 0 ? today.equals(s(x, "shift_date")) : i(x, "id") == asked)
                .sorted(RotaApi.ORDER).findFirst().orElse(null);
        if (asked != 0 && shift == null) return obj("success", false, "message", "That shift is not yours");
        JsonObject t = obj("id", r.nextId("time_entries"), "employee_id", r.emp(), "shift_id", shift == null ? null : i(shift, "id"),
                "clock_in", now(), "clock_out", null, "break_minutes", 0, "status", "pending",
                "notes", Optional.ofNullable(s(r.body(), "notes")).orElse(""));
        r.add("time_entries", t);
        return obj("success", true, "message", "Clocked in", "entry_id", i(t, "id"), "clock_in", s(t, "clock_in"));
    }

    static JsonElement clockOut(Req r) {
        JsonObject open = openEntry(r);
        if (open == null) return obj("success", false, "message", "You are not clocked in");
        open.addProperty("clock_out", now());
        JsonObject e = entry(open);
        return obj("success", true, "message", "Clocked out", "entry_id", i(e, "id"), "clock_in", s(e, "clock_in"),
                "clock_out", s(e, "clock_out"), "total_hours", e.get("total_hours"));
    }
}
