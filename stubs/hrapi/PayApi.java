// HR API replacement: timesheets, pay, payslips and push tokens.
package hrapi;

import com.google.gson.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.*;
import static hrapi.HrApiStub.*;

class PayApi {
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.UK);

    static void register(Map<String, Route> routes) {
        routes.put("timesheets.php", PayApi::timesheets);
        routes.put("payslips.php", PayApi::payslips);
        routes.put("push-token.php", PayApi::pushToken);
    }

    static JsonObject rate(Req r) { return r.mine("pay_rates").findFirst().orElse(new JsonObject()); }

    /** The caller's time entries that started on a day from..to (inclusive), oldest first. */
    static List<JsonObject> entries(Req r, LocalDate from, LocalDate to) {
        return r.mine("time_entries").filter(t -> {
            LocalDate day = time(s(t, "clock_in")).toLocalDate();
            return !day.isBefore(from) && !day.isAfter(to);
        }).sorted(Comparator.comparing(t -> s(t, "clock_in"))).map(HomeApi::entry).toList();
    }

    static double total(List<JsonObject> entries, String status) {
        return round2(entries.stream().filter(t -> status == null || status.equalsIgnoreCase(s(t, "status")))
                .mapToDouble(t -> d(t, "total_hours")).sum());
    }

    static JsonElement timesheets(Req r) {
        LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
        List<JsonObject> week = entries(r, monday, monday.plusDays(6));
        List<JsonObject> month = entries(r, today.withDayOfMonth(1), YearMonth.from(today).atEndOfMonth());
        JsonObject rate = rate(r);
        double approved = total(month, "approved"), pending = total(month, "pending");
        return obj("pay", obj("rate", rate.get("rate"), "pay_frequency", rate.get("pay_frequency"),
                        "effective_from", rate.get("effective_from"), "gross_pay", round2(d(rate, "rate") * (approved + pending)),
                        "approved_hours", approved, "pending_hours", pending, "month_name", today.format(MONTH)),
                "week", obj("entries", week, "total_hours", total(week, null),
                        "week_start", monday.toString(), "week_end", monday.plusDays(6).toString()),
                "month", obj("entries", month, "total_hours", total(month, null)));
    }

    /** Stored hours, rate and deductions; the totals and net pay are worked out from them. */
    static JsonObject payslip(Req r, JsonObject p) {
        double rate = d(rate(r), "rate");
        double hourly = round2(d(p, "hours_hourly") * rate), leave = round2(d(p, "hours_annual_leave") * rate);
        double gross = round2(hourly + leave), pension = d(p, "pretax_deductions_pension");
        double taxes = round2(d(p, "employee_taxes_paye") + d(p, "employee_taxes_ni"));
        return put(p.deepCopy(), "time_period", LocalDate.parse(s(p, "pay_date")).format(MONTH),
                "hours_total", round2(d(p, "hours_hourly") + d(p, "hours_annual_leave")), "gross_pay_total", gross,
                "gross_pay_hourly", hourly, "gross_pay_annual_leave", leave, "pretax_deductions_total", pension,
                "adjusted_gross", round2(gross - pension), "employee_taxes_total", taxes, "aftertax_deductions_total", 0.0,
                "net_pay", round2(gross - pension - taxes));
    }

    static JsonElement payslips(Req r) {
        return obj("payslips", list(r.mine("payslips").sorted(Comparator.comparing((JsonObject p) -> s(p, "pay_date")).reversed())
                .map(p -> payslip(r, p))));
    }

    static JsonElement pushToken(Req r) {
        String token = s(r.body(), "device_token");
        if (token == null || token.isBlank()) throw new Fail(400, "device_token is required");
        JsonArray tokens = r.stub().data().getAsJsonArray("push_tokens");
        boolean post = r.method().equals("POST");
        // POST takes the token over for the caller; DELETE removes it only from the caller.
        boolean removed = tokens.asList().removeIf(x -> token.equals(s(x.getAsJsonObject(), "device_token"))
                && (post || i(x.getAsJsonObject(), "employee_id") == r.emp()));
        if (!post) return obj("success", removed, "message", removed ? "Push token removed" : "Push token not found"); // DELETE
        tokens.add(obj("employee_id", r.emp(), "device_token", token,
                "platform", Objects.requireNonNullElse(s(r.body(), "platform"), "android"), "updated_at", now()));
        return obj("success", true, "message", "Push token registered");
    }
}
