// HR API replacement: conversations, messages and presence.
package hrapi;

import com.google.gson.*;
import java.time.LocalDateTime;
import java.util.*;
import java.util.stream.*;
import static hrapi.HrApiStub.*;

class ChatApi {
    static void register(Map<String, Route> routes) {
        routes.put("chat-list.php", ChatApi::chatList);
        routes.put("chat-messages.php", ChatApi::messages);
        routes.put("chat-send.php", ChatApi::send);
        routes.put("chat-create.php", ChatApi::create);
        routes.put("chat-heartbeat.php", ChatApi::heartbeat);
        routes.put("chat-deleted.php", ChatApi::delete);
    }

    static Fail refuse(int code, String error) { return new Fail(code, obj("success", false, "error", error)); }

    static Set<Integer> ids(JsonObject o, String k) {
        Set<Integer> set = new LinkedHashSet<>();
        o.getAsJsonArray(k).forEach(x -> set.add(x.getAsInt()));
        return set;
    }

    static String lastSeen(Req r, int emp) { return s(r.stub().data().getAsJsonObject("heartbeats"), String.valueOf(emp)); }

    static boolean online(Req r, int emp) {
        String seen = lastSeen(r, emp);
        return seen != null && time(seen).isAfter(LocalDateTime.now().minusMinutes(5));
    }

    static JsonObject person(Req r, int id) {
        JsonObject e = r.byId("employees", id);
        return obj("id", id, "first_name", s(e, "first_name"), "surname", s(e, "surname"), "job_title", s(e, "job_title"),
                "is_online", online(r, id), "last_seen", lastSeen(r, id));
    }

    static Stream<JsonObject> messagesOf(Req r, int conv) {
        return r.rows("chat_messages").filter(m -> i(m, "conversation_id") == conv).sorted(Comparator.comparingInt(m -> i(m, "id")));
    }

    static boolean deleted(JsonObject m) { return m.has("is_deleted") && m.get("is_deleted").getAsBoolean(); }

    static boolean unread(Req r, JsonObject m) {
        return i(m, "sender_id") != r.emp() && !deleted(m) && !ids(m, "read_by").contains(r.emp());
    }

    /** A conversation as the caller sees it: the other participants, the last message, its unread count. */
    static JsonObject conversation(Req r, JsonObject c) {
        JsonObject last = messagesOf(r, i(c, "id")).reduce((a, b) -> b).orElse(null);
        return obj("id", i(c, "id"), "is_team", c.get("is_team"), "name", c.get("name"),
                "participants", list(ids(c, "participants").stream().filter(p -> p != r.emp()).map(p -> person(r, p))),
                "last_message", last == null ? null : deleted(last) ? "Message deleted" : s(last, "body"),
                "last_message_at", last == null ? s(c, "created_at") : s(last, "created_at"),
                "unread_count", messagesOf(r, i(c, "id")).filter(m -> unread(r, m)).count());
    }

    static JsonObject message(Req r, JsonObject m) {
        JsonObject e = r.byId("employees", i(m, "sender_id")), o = m.deepCopy();
        Set<Integer> readers = ids(m, "read_by");
        readers.remove(i(m, "sender_id"));
        o.remove("read_by"); // is_read: own message read by someone else, or another's read by the caller
        return put(o, "sender_name", s(e, "first_name") + " " + s(e, "surname"),
                "sender_initials", s(e, "first_name").substring(0, 1) + s(e, "surname").substring(0, 1),
                "body", deleted(m) ? null : s(m, "body"), "message_type", Objects.toString(s(m, "message_type"), "text"),
                "is_deleted", deleted(m), "is_read", i(m, "sender_id") == r.emp() ? !readers.isEmpty() : readers.contains(r.emp()));
    }

    /** The conversation, if the caller takes part in it; else 404 or 403. */
    static JsonObject joined(Req r, int id) {
        JsonObject c = r.byId("chat_conversations", id);
        if (c == null) throw refuse(404, "Conversation not found");
        if (!ids(c, "participants").contains(r.emp())) throw refuse(403, "You are not in this conversation");
        return c;
    }

    static JsonElement chatList(Req r) {
        return obj("conversations", list(r.rows("chat_conversations").filter(c -> ids(c, "participants").contains(r.emp()))
                        .map(c -> conversation(r, c))
                        .sorted(Comparator.comparing((JsonObject c) -> Objects.toString(s(c, "last_message_at"), "")).reversed())),
                "employees", list(r.rows("employees").filter(e -> i(e, "id") != r.emp()).map(e -> person(r, i(e, "id")))));
    }

    static JsonElement messages(Req r) {
        int id = Integer.parseInt(r.q("conversation_id"));
        JsonObject c = joined(r, id);
        JsonArray out = list(messagesOf(r, id).map(m -> message(r, m)));
        messagesOf(r, id).filter(m -> !ids(m, "read_by").contains(r.emp())).forEach(m -> m.getAsJsonArray("read_by").add(r.emp()));
        return obj("messages", out, "conversation", conversation(r, c));
    }

    static JsonElement send(Req r) {
        JsonObject c = joined(r, i(r.body(), "conversation_id"));
        String body = Objects.toString(s(r.body(), "body"), "").trim();
        if (body.isEmpty()) return obj("success", false, "error", "Message is empty");
        JsonObject m = obj("id", r.nextId("chat_messages"), "conversation_id", i(c, "id"), "sender_id", r.emp(), "body", body,
                "message_type", s(r.body(), "message_type"), "created_at", now(), "read_by", List.of(r.emp()));
        r.add("chat_messages", m);
        return obj("success", true, "message", message(r, m));
    }

    static JsonElement create(Req r) {
        int other = i(r.body(), "employee_id");
        if (other == r.emp()) throw new Fail(400, "You cannot start a conversation with yourself");
        if (r.byId("employees", other) == null) throw new Fail(404, "Employee not found");
        Set<Integer> pair = Set.of(r.emp(), other);
        JsonObject c = r.rows("chat_conversations")
                .filter(x -> !x.get("is_team").getAsBoolean() && ids(x, "participants").equals(pair)).findFirst().orElse(null);
        if (c == null) {
            c = obj("id", r.nextId("chat_conversations"), "is_team", false, "name", null,
                    "participants", List.of(r.emp(), other), "created_at", now());
            r.add("chat_conversations", c);
        }
        return conversation(r, c);
    }

    static JsonElement heartbeat(Req r) {
        r.stub().data().getAsJsonObject("heartbeats").addProperty(String.valueOf(r.emp()), now());
        return obj("success", true, "online_users", r.rows("employees").map(e -> i(e, "id")).filter(id -> online(r, id)).toList());
    }

    static JsonElement delete(Req r) {
        JsonObject m = r.byId("chat_messages", i(r.body(), "message_id"));
        if (m == null) throw refuse(404, "Message not found");
        joined(r, i(m, "conversation_id"));
        if (i(m, "sender_id") != r.emp()) throw refuse(403, "Only the sender may delete a message");
        m.addProperty("is_deleted", true);
        return obj("success", true);
    }
}
