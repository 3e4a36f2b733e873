// HR API replacement: shifts and the monthly rota.
package hrapi;

import com.google.gson.*;
import java.time.*;
import java.util.*;
import static hrapi.HrApiStub.*;

class RotaApi {
    static final Comparator<JsonObject> ORDER = Comparator.comparing((JsonObject x) -> s(x, "shift_date"))
            .thenComparing(x -> Objects.toString(s(x, "start_time"), ""));

    static void register(Map<String, Route> routes) { routes.put("rota.php", RotaApi::rota); }

    /** A shift with its type's name, colour, times and place, its hours and the employee's name. */
    static JsonObject shift(Req r, JsonObject x) {
        JsonObject type = r.byId("shift_types", i(x, "type_id")), e = r.byId("employees", i(x, "employee_id"));
        String start = s(type, "start_time"), end = s(type, "end_time");
        long minutes = Duration.between(LocalTime.parse(start), LocalTime.parse(end)).toMinutes();
        return put(x.deepCopy(), "start_time", start, "end_time", end, "hours", round2((minutes < 0 ? minutes + 1440 : minutes) / 60.0),
                "location", s(type, "location"), "shift_type_name", s(type, "name"), "shift_color", s(type, "color"),
                "first_name", s(e, "first_name"), "surname", s(e, "surname"));
    }

    static JsonElement rota(Req r) {
        LocalDate today = LocalDate.now();
        boolean full = "full".equalsIgnoreCase(r.q("view"));
        int year = r.q("year") == null ? today.getYear() : Integer.parseInt(r.q("year"));
        int month = r.q("month") == null ? today.getMonthValue() : Integer.parseInt(r.q("month"));
        YearMonth ym = YearMonth.of(year, month);
        String first = ym.atDay(1).toString(), last = ym.atEndOfMonth().toString(), prefix = ym + "-";
        JsonArray shifts = list(r.rows("shifts")
                .filter(x -> (full || i(x, "employee_id") == r.emp()) && s(x, "shift_date").startsWith(prefix))
                .sorted(ORDER).map(x -> shift(r, x)));
        JsonArray leave = list(r.rows("leave_requests")
                .filter(l -> (full || i(l, "employee_id") == r.emp()) && "approved".equalsIgnoreCase(s(l, "status"))
                        && s(l, "start_date").compareTo(last) <= 0 && s(l, "end_date").compareTo(first) >= 0)
                .sorted(Comparator.comparing(l -> s(l, "start_date"))).map(l -> LeaveApi.leave(r, l)));
        // Published weeks: the Mondays of the weeks touching this month up to the published-until date.
        String until = s(r.stub().data(), "rota_published_until");
        JsonArray weeks = new JsonArray();
        for (LocalDate w = ym.atDay(1).with(DayOfWeek.MONDAY); !w.isAfter(ym.atEndOfMonth()); w = w.plusWeeks(1))
            if (w.toString().compareTo(until) <= 0) weeks.add(w.toString());
        return obj("year", year, "month", month, "view", full ? "full" : "my", "shifts", shifts,
                "approved_leave", leave, "published_weeks", weeks);
    }
}
