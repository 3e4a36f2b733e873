// HR API replacement: leave requests and holiday entitlement.
package hrapi;

import com.google.gson.*;
import java.time.LocalDate;
import java.util.*;
import static hrapi.HrApiStub.*;

class LeaveApi {
    static void register(Map<String, Route> routes) {
        routes.put("leave.php", LeaveApi::leaveList);
        routes.put("leave-submit.php", LeaveApi::submit);
    }

    /** A leave request with the other names the app reads its type and hours under, and the owner's name. */
    static JsonObject leave(Req r, JsonObject l) {
        JsonObject e = r.byId("employees", i(l, "employee_id"));
        return put(l.deepCopy(), "leave_type", l.get("request_type"), "hours_requested", l.get("hours"),
                "first_name", s(e, "first_name"), "surname", s(e, "surname"));
    }

    static double hours(Req r, String status) {
        return round2(r.mine("leave_requests").filter(l -> status.equalsIgnoreCase(s(l, "status"))).mapToDouble(l -> d(l, "hours")).sum());
    }

    /** Total from the data; used = approved, pending = pending; remaining = total - used - pending. */
    static JsonObject entitlement(Req r) {
        double total = r.mine("holiday_entitlements").mapToDouble(x -> d(x, "total_hours")).findFirst().orElse(0);
        double used = hours(r, "approved"), pending = hours(r, "pending");
        return obj("total_hours", total, "used_hours", used, "pending_hours", pending, "remaining_hours", round2(total - used - pending));
    }

    /** The caller's first approved leave that has not ended yet. */
    static JsonObject nextLeave(Req r) {
        String today = LocalDate.now().toString();
        return r.mine("leave_requests")
                .filter(l -> "approved".equalsIgnoreCase(s(l, "status")) && s(l, "end_date").compareTo(today) >= 0)
                .min(Comparator.comparing(l -> s(l, "start_date"))).map(l -> leave(r, l)).orElse(null);
    }

    static JsonElement leaveList(Req r) {
        String status = Optional.ofNullable(r.q("status")).orElse("all");
        return obj("entitlement", entitlement(r),
                "leave_requests", list(r.mine("leave_requests")
                        .filter(l -> status.equalsIgnoreCase("all") || status.equalsIgnoreCase(s(l, "status")))
                        .sorted(Comparator.comparing((JsonObject l) -> s(l, "start_date")).reversed()).map(l -> leave(r, l))),
                "next_leave", nextLeave(r));
    }

    static JsonElement submit(Req r) {
        JsonObject b = r.body();
        LocalDate start, end;
        try {
            start = LocalDate.parse(String.valueOf(s(b, "start_date")));
            end = LocalDate.parse(String.valueOf(s(b, "end_date")));
        } catch (RuntimeException e) {
            return obj("success", false, "message", "Dates must be given as yyyy-MM-dd");
        }
        if (end.isBefore(start)) return obj("success", false, "message", "End date cannot be before start date");
        double hours = d(b, "hours");
        if (!(hours > 0)) return obj("success", false, "message", "Hours must be greater than 0");
        String type = Optional.ofNullable(s(b, "request_type")).filter(t -> !t.isBlank()).orElse("Annual Leave");
        r.add("leave_requests", obj("id", r.nextId("leave_requests"), "employee_id", r.emp(), "request_type", type,
                "start_date", start.toString(), "end_date", end.toString(), "hours", hours, "status", "pending",
                "reason", Objects.toString(s(b, "reason"), ""), "created_at", now()));
        return obj("success", true, "message", "Leave request submitted");
    }
}
