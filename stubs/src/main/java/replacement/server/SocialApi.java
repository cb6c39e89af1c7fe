// Part of the replacement server for the app's backend: other people (discover deck, profiles,
// hearts, passes, hyper match, matches, likes-me), chat rooms and messages, calls, and pushes.
package replacement.server;

import static replacement.server.ReplacementServer.iso;
import static replacement.server.ReplacementServer.map;
import static replacement.server.ReplacementServer.match;
import static replacement.server.ReplacementServer.noContent;
import static replacement.server.ReplacementServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import okhttp3.mockwebserver.MockResponse;
import replacement.server.Model.Account;
import replacement.server.Model.Call;
import replacement.server.Model.Item;
import replacement.server.Model.Message;
import replacement.server.Model.Room;
import replacement.server.ReplacementServer.ApiError;
import replacement.server.ReplacementServer.Req;

final class SocialApi {
    static final String NEW_MATCH = "chat.tags.new_match";
    static final String NEW_DM_MATCH = "chat.tags.new_dm_match";
    static final String MISSED_CALL = "chat.tags.missed_call";
    static final String UNREAD = "chat.tags.unread";
    static final String TAG_HEART = "interact.tags.heart";
    static final String TAG_DOUBLE_HEART = "interact.tags.double_heart";
    static final String TAG_HYPER_MATCH = "interact.tags.hyper_match";
    static final int PAGE = 20;

    /** One heart, double heart or pass from one account to another. */
    static final class Interaction {
        String kind; // heart, double_heart, pass
        String context;
        Instant at = Instant.now();
        boolean boosted;
    }

    private final ReplacementServer s;
    final Map<String, Map<String, Interaction>> sent = new HashMap<>(); // from -> to -> interaction
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Call> calls = new LinkedHashMap<>();

    SocialApi(ReplacementServer s) {
        this.s = s;
    }

    MockResponse route(Req r) {
        String p = r.path;
        String m = r.method;
        switch (m + " " + p) {
            case "GET user/randomized/": return deck(r);
            case "GET interact/me/hypermatch": return hyperMatch(r);
            case "POST interact/me/like/": return interact(r, "heart");
            case "POST interact/me/superlike/": return interact(r, "double_heart");
            case "POST interact/me/pass/": return interact(r, "pass");
            case "GET user/premium/likeby/": return likedBy(r);
            case "GET chat/rooms": return roomList(r, "rooms");
            case "GET chat/matches": return roomList(r, "matches");
            case "GET chat/missed-calls": return roomList(r, "missed");
            case "GET chat/calls": return callHistory(r);
            default: break;
        }
        String[] g;
        if ((g = match("chat/rooms/{}", p)) != null) {
            Room room = myRoom(r.auth(), g[0]);
            if (m.equals("GET")) return s.json(200, roomJson(r.me, room));
            if (m.equals("PATCH")) return patchRoom(r, room);
            if (m.equals("DELETE")) return deleteRoom(r, room);
        }
        if ((g = match("chat/rooms/{}/messages", p)) != null) {
            Room room = myRoom(r.auth(), g[0]);
            if (m.equals("GET")) return messages(r, room);
            if (m.equals("POST")) return s.json(201, messageJson(send(r, room)));
        }
        if (m.equals("POST") && (g = match("chat/rooms/{}/call", p)) != null) return returnCall(r, myRoom(r.auth(), g[0]));
        if (m.equals("GET") && (g = match("chat/dm/{}", p)) != null) return s.json(200, roomJson(r.auth(), dmRoom(r.auth(), g[0])));
        if (m.equals("POST") && (g = match("chat/dm/{}/messages", p)) != null) {
            Room room = dmRoom(r.auth(), g[0]);
            return s.json(201, messageJson(send(r, room)));
        }
        return null;
    }

    // ---------------------------------------------------------------- profiles

    Map<String, Object> profileBase(Account a, boolean own) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uniq_id", a.id);
        m.put("nickname", a.nickname);
        m.put("gender", a.gender);
        m.put("age", age(a));
        m.put("birth_date", a.birthDate == null ? null : LocalDate.parse(a.birthDate).getYear());
        m.put("bio", a.bio);
        m.put("job_company", a.jobCompany);
        m.put("job_role", a.jobRole);
        m.put("education", a.education);
        m.put("videos", s.media.contents(a, true, own));
        m.put("images", s.media.contents(a, false, own));
        m.put("context", "");
        m.put("last_timezone", a.timezone);
        m.put("last_country", a.country);
        m.put("prompts", s.promptsOf(a));
        m.put("informationFieldBasic", s.fieldsOf(a, "basic", own));
        m.put("informationFieldKeywords", s.fieldsOf(a, "keywords", own));
        m.put("informationFieldIntro", s.fieldsOf(a, "intro", own));
        return m;
    }

    Map<String, Object> profileBase(Account a) {
        return profileBase(a, true);
    }

    /** A profile as another account sees it. */
    Map<String, Object> peer(Account viewer, Account t) {
        Map<String, Object> m = profileBase(t, false);
        m.put("first_content", s.media.firstContent(t));
        m.put("context", "srn:discover:" + viewer.id + ":" + t.id);
        m.put("distance_km", distanceKm(viewer, t));
        Room room = roomBetween(viewer.id, t.id);
        m.put("chat_room_id", room == null ? null : room.id);
        m.put("interaction", map("in", map("tags", tagsOf(t.id, viewer.id, false)), "out", map("tags", tagsOf(viewer.id, t.id, true))));
        return m;
    }

    private List<String> tagsOf(String from, String to, boolean all) {
        List<String> tags = new ArrayList<>();
        Interaction i = sent.getOrDefault(from, Collections.emptyMap()).get(to);
        if (i == null) return tags;
        if (i.kind.equals("heart") && all) tags.add(TAG_HEART);
        if (i.kind.equals("double_heart")) tags.add(TAG_DOUBLE_HEART);
        if (i.boosted && !i.kind.equals("pass")) tags.add(TAG_HYPER_MATCH);
        return tags;
    }

    static Integer age(Account a) {
        return a.birthDate == null ? null : Period.between(LocalDate.parse(a.birthDate), LocalDate.now(ZoneOffset.UTC)).getYears();
    }

    static Double distanceKm(Account a, Account b) {
        if (a.lat == null || a.lon == null || b.lat == null || b.lon == null) return null;
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLon = Math.toRadians(b.lon - a.lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) * 10) / 10.0;
    }

    // ---------------------------------------------------------------- discover

    private boolean visible(Account me, Account t) {
        if (t == me || !t.signedUp || t.gender == null || !t.punishment.equals("N")) return false;
        if ((me.prefMale || me.prefFemale) && !(t.gender.equals("M") ? me.prefMale : me.prefFemale)) return false;
        if ((t.prefMale || t.prefFemale) && me.gender != null && !(me.gender.equals("M") ? t.prefMale : t.prefFemale)) return false;
        Integer age = age(t);
        if (age != null && (age < me.prefAgeLow || age > me.prefAgeHigh)) return false;
        Double d = distanceKm(me, t);
        if (me.prefLocation > 0 && d != null && d > me.prefLocation) return false;
        Room room = roomBetween(me.id, t.id);
        return room == null || !room.matched;
    }

    private MockResponse deck(Req r) {
        Account me = r.auth();
        int count = r.query("count") == null ? 10 : Integer.parseInt(r.query("count"));
        if (count <= 0) count = 10;
        int days = r.query("recent_days") == null ? 0 : Integer.parseInt(r.query("recent_days"));
        boolean duplicates = "true".equalsIgnoreCase(r.query("duplicates"));
        String cursor = r.query("cursor");
        List<Account> deck = new ArrayList<>();
        Instant since = Instant.now().minus(days, ChronoUnit.DAYS);
        for (Account t : s.accounts.values()) {
            if (!visible(me, t)) continue;
            if (days > 0 && t.lastActive.isBefore(since)) continue;
            if (!duplicates && sent.getOrDefault(me.id, Collections.emptyMap()).containsKey(t.id)) continue;
            deck.add(t);
        }
        Collections.shuffle(deck, new Random((me.id + LocalDate.now(ZoneOffset.UTC)).hashCode()));
        deck.sort(Comparator.comparing((Account t) -> !active(t, "hyper_match_enabled")));
        int from = 0;
        if (cursor != null) {
            for (int i = 0; i < deck.size(); i++) if (deck.get(i).id.equals(cursor)) from = i + 1;
        }
        List<Object> out = new ArrayList<>();
        for (int i = from; i < deck.size() && out.size() < count; i++) out.add(peer(me, deck.get(i)));
        return s.json(200, out);
    }

    boolean active(Account a, String item) {
        Item i = a.inventory.get(item);
        Instant now = Instant.now();
        return i != null && i.activation != null && !i.activation.isAfter(now) && (i.expiration == null || i.expiration.isAfter(now));
    }

    /** Takes one of an item; 402 when there is none left. */
    void consume(Account a, String item) {
        Item i = a.inventory.get(item);
        if (i == null || i.count <= 0) throw new ApiError(402, "not_enough_items", "No " + item + " left");
        i.count--;
        push(a, "inventory.v2.must_refresh_inventory", null, map("priority", "normal"), null);
    }

    private MockResponse hyperMatch(Req r) {
        Account me = r.auth();
        if (active(me, "hyper_match_enabled")) return s.json(200, map("result", "success"));
        Item i = me.inventory.get("hyper_match");
        if (i == null || i.count <= 0) return s.json(200, map("result", "fail"));
        consume(me, "hyper_match");
        Item on = me.inventory.computeIfAbsent("hyper_match_enabled", k -> new Item());
        on.activation = Instant.now();
        on.expiration = on.activation.plus(s.setting("hyper_match_minutes").getAsLong(), ChronoUnit.MINUTES);
        on.count = 1;
        return s.json(200, map("result", "success"));
    }

    private MockResponse interact(Req r, String kind) {
        Account me = r.auth();
        JsonObject b = r.json();
        Account t = s.accounts.get(str(b, "to_user"));
        if (t == null) throw new ApiError(404, "user_not_found", "No such user " + str(b, "to_user"));
        if (t == me) throw new ApiError(400, "invalid_target", "You can not interact with yourself");
        if (kind.equals("heart") && !active(me, "slide_plus") && !active(me, "slide_premium")) consume(me, "heart");
        if (kind.equals("double_heart")) consume(me, "double_heart");
        Interaction i = new Interaction();
        i.kind = kind;
        i.context = str(b, "context");
        i.boosted = active(me, "hyper_match_enabled");
        sent.computeIfAbsent(me.id, k -> new HashMap<>()).put(t.id, i);
        boolean matched = false;
        if (!kind.equals("pass")) {
            Interaction back = sent.getOrDefault(t.id, Collections.emptyMap()).get(me.id);
            Room existing = roomBetween(me.id, t.id);
            if (back != null && !back.kind.equals("pass") && (existing == null || !existing.matched)) {
                matchUp(me, t, i, back);
                matched = true;
            } else if (existing == null || !existing.matched) {
                boolean dbl = kind.equals("double_heart");
                push(t, dbl ? "interact.v2.new_double_heart" : "interact.v2.new_heart", "vana://heartme",
                        map("target", map("id", me.id)),
                        notification(dbl ? "Double heart!" : "New heart", me.nickname + (dbl ? " double hearted you" : " hearted you"), me));
            }
        }
        return s.json(201, map("to_user", t.id, "kind", kind, "matched", matched));
    }

    /** Makes a match between the account that just hearted and the one that hearted before. */
    private void matchUp(Account trigger, Account other, Interaction mine, Interaction theirs) {
        Room room = roomBetween(trigger.id, other.id);
        if (room == null) room = newRoom(trigger.id, other.id);
        room.matched = true;
        room.tagsOf(trigger.id).add(NEW_MATCH);
        room.tagsOf(other.id).add(NEW_MATCH);
        if (theirs.kind.equals("double_heart")) room.tagsOf(trigger.id).add(TAG_DOUBLE_HEART);
        if (mine.kind.equals("double_heart")) room.tagsOf(other.id).add(TAG_DOUBLE_HEART);
        if (theirs.boosted) room.tagsOf(trigger.id).add(TAG_HYPER_MATCH);
        if (mine.boosted) room.tagsOf(other.id).add(TAG_HYPER_MATCH);
        if (s.sockets.connected(trigger.id) && s.sockets.connected(other.id)) {
            startCall(room, trigger, other, "interact.v2.match_call", "match_call.tags.is_trigger");
        } else {
            for (Account[] pair : new Account[][]{{trigger, other}, {other, trigger}}) {
                push(pair[0], "interact.v2.new_match", "vana://chatroom?id=" + room.id,
                        map("id", room.id, "target", map("id", pair[1].id)),
                        notification("It's a match!", "You and " + pair[1].nickname + " hearted each other", pair[1]));
            }
        }
    }

    private MockResponse likedBy(Req r) {
        Account me = r.auth();
        List<Map.Entry<String, Interaction>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Interaction>> e : sent.entrySet()) {
            Interaction i = e.getValue().get(me.id);
            Account from = s.accounts.get(e.getKey());
            if (i == null || i.kind.equals("pass") || from == null) continue;
            if (sent.getOrDefault(me.id, Collections.emptyMap()).containsKey(from.id)) continue;
            list.add(Map.entry(from.id, i));
        }
        list.sort((x, y) -> y.getValue().at.compareTo(x.getValue().at));
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, Interaction> e : list) items.add(peer(me, s.accounts.get(e.getKey())));
        return s.json(200, page(items, r.query("cursor")));
    }

    /** {next, previous, results, count, total_count}; the cursor is the offset. */
    static Map<String, Object> page(List<Object> items, String cursor) {
        int from = 0;
        try {
            if (cursor != null && !cursor.isEmpty()) from = Math.max(0, Integer.parseInt(cursor));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "invalid_cursor", "Invalid cursor " + cursor);
        }
        int to = Math.min(items.size(), from + PAGE);
        List<Object> results = from >= items.size() ? new ArrayList<>() : items.subList(from, to);
        return map("next", to < items.size() ? String.valueOf(to) : null,
                "previous", from > 0 ? String.valueOf(Math.max(0, from - PAGE)) : null,
                "results", results, "count", items.size(), "total_count", items.size());
    }

    // ---------------------------------------------------------------- rooms and messages

    Room roomBetween(String x, String y) {
        for (Room room : rooms.values()) {
            if (room.has(x) && room.has(y) && room.deletedFor.isEmpty()) return room;
        }
        return null;
    }

    private Room newRoom(String x, String y) {
        Room room = new Room();
        room.id = s.newId("r");
        room.a = x;
        room.b = y;
        rooms.put(room.id, room);
        return room;
    }

    private Room myRoom(Account me, String id) {
        Room room = rooms.get(id);
        if (room == null || !room.has(me.id) || room.deletedFor.contains(me.id)) throw new ApiError(404, "room_not_found", "No such chat room");
        return room;
    }

    private Room dmRoom(Account me, String userId) {
        Account t = s.accounts.get(userId);
        if (t == null || t == me) throw new ApiError(404, "user_not_found", "No such user " + userId);
        Room room = roomBetween(me.id, t.id);
        return room != null ? room : newRoom(me.id, t.id);
    }

    Map<String, Object> roomJson(Account viewer, Room room) {
        Account other = s.accounts.get(room.other(viewer.id));
        Message last = room.messages.isEmpty() ? null : room.messages.get(room.messages.size() - 1);
        return map("id", room.id, "srn", "srn:chat:room:" + room.id, "created_time", iso(room.created),
                "partner", other == null ? null : peer(viewer, other),
                "tags", new ArrayList<>(room.tagsOf(viewer.id)),
                "last_message", last == null ? null : messageJson(last));
    }

    static Map<String, Object> messageJson(Message m) {
        return map("id", m.id, "srn", "srn:chat:message:" + m.id, "created", iso(m.created),
                "sender", map("id", m.sender, "srn", "srn:user:" + m.sender),
                "content", map("type", m.type, "status", m.status, "text", m.text, "prompt", m.prompt));
    }

    private Instant lastActivity(Room room) {
        return room.messages.isEmpty() ? room.created : room.messages.get(room.messages.size() - 1).created;
    }

    private MockResponse roomList(Req r, String which) {
        Account me = r.auth();
        String tag = r.query("tag");
        List<Room> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (!room.has(me.id) || room.deletedFor.contains(me.id) || !s.accounts.containsKey(room.other(me.id))) continue;
            boolean include;
            switch (which) {
                case "matches":
                    include = room.matched && (tag == null || room.tagsOf(me.id).contains(tag));
                    break;
                case "missed":
                    include = room.tagsOf(me.id).contains(MISSED_CALL);
                    break;
                default:
                    include = !room.messages.isEmpty() || room.tagsOf(me.id).contains(MISSED_CALL);
                    break;
            }
            if (include) list.add(room);
        }
        list.sort((x, y) -> lastActivity(y).compareTo(lastActivity(x)));
        List<Object> items = new ArrayList<>();
        for (Room room : list) items.add(roomJson(me, room));
        return s.json(200, page(items, r.query("cursor")));
    }

    private MockResponse patchRoom(Req r, Room room) {
        JsonElement remove = r.json().get("tags.remove");
        if (remove == null || !remove.isJsonArray()) throw new ApiError(400, "invalid_request", "tags.remove is a list");
        for (JsonElement e : remove.getAsJsonArray()) room.tagsOf(r.me.id).remove(e.getAsString());
        return s.json(200, roomJson(r.me, room));
    }

    private MockResponse deleteRoom(Req r, Room room) {
        room.deletedFor.add(room.a);
        room.deletedFor.add(room.b);
        Account other = s.accounts.get(room.other(r.me.id));
        if (other != null) push(other, "chat.v2.update_chatroom", "vana://matchlist", map("chatroom", room.id), null);
        return noContent();
    }

    private MockResponse messages(Req r, Room room) {
        room.tagsOf(r.me.id).remove(UNREAD);
        List<Object> items = new ArrayList<>();
        for (int i = room.messages.size() - 1; i >= 0; i--) items.add(messageJson(room.messages.get(i)));
        return s.json(200, page(items, r.query("cursor")));
    }

    private Message send(Req r, Room room) {
        Account me = r.me;
        Account other = s.accounts.get(room.other(me.id));
        if (other == null) throw new ApiError(404, "user_not_found", "The other account is gone");
        JsonObject content = r.json().has("content") && r.json().get("content").isJsonObject() ? r.json().getAsJsonObject("content") : null;
        String text = str(content, "text");
        if (text == null || text.trim().isEmpty() || text.length() > 1000) throw new ApiError(400, "invalid_message", "A message has 1 to 1000 characters");
        String type = str(content, "type") == null ? "plain_text" : str(content, "type");
        if (!type.equals("plain_text") && !type.equals("prompt")) throw new ApiError(400, "invalid_message", "Unknown message type " + type);
        boolean firstFromMe = room.messages.stream().noneMatch(m -> m.sender.equals(me.id));
        if (!room.matched && firstFromMe) {
            consume(me, "direct_message");
            room.tagsOf(other.id).add(NEW_DM_MATCH);
        }
        Message m = new Message();
        m.id = s.newId("m");
        m.sender = me.id;
        m.type = type;
        m.text = text;
        if (type.equals("prompt") && content.has("prompt") && content.get("prompt").isJsonObject()) {
            JsonObject pr = content.getAsJsonObject("prompt");
            JsonObject form = pr.has("form") && pr.get("form").isJsonObject() ? pr.getAsJsonObject("form") : new JsonObject();
            m.prompt = map("form", map("id", str(form, "id"), "question", str(form, "question")), "answer", str(pr, "answer"));
        }
        room.messages.add(m);
        room.tagsOf(me.id).remove(NEW_MATCH);
        room.tagsOf(me.id).remove(NEW_DM_MATCH);
        room.tagsOf(other.id).add(UNREAD);
        Map<String, Object> firstContent = s.media.firstContent(me);
        push(other, "chat.v1.deprecated.text_message", "vana://chatroom?id=" + room.id,
                map("chatroom", room.id,
                        "sent_user", map("uniq_id", me.id, "nickname", me.nickname, "first_content", firstContent),
                        "content", text, "is_viewed", false, "created", iso(m.created)),
                notification(me.nickname, text, me));
        return m;
    }

    // ---------------------------------------------------------------- calls

    private MockResponse returnCall(Req r, Room room) {
        Account me = r.me;
        Account other = s.accounts.get(room.other(me.id));
        if (other == null) throw new ApiError(404, "user_not_found", "The other account is gone");
        for (Call c : calls.values()) {
            if (c.endedAt == null && !c.missed && (c.caller.equals(me.id) || c.callee.equals(me.id))) {
                throw new ApiError(409, "call_in_progress", "A call is already going on");
            }
        }
        consume(me, "return_call");
        room.tagsOf(me.id).remove(MISSED_CALL);
        startCall(room, me, other, "chat.v2.return_call", "return_call.tags.is_trigger");
        return noContent();
    }

    /** Opens a call: both sides get the call push with their own signalling URL. */
    Call startCall(Room room, Account caller, Account callee, String type, String triggerTag) {
        Call c = new Call();
        c.id = s.newId("c");
        c.roomId = room.id;
        c.caller = caller.id;
        c.callee = callee.id;
        c.kind = type;
        int ring = s.setting("ring_seconds").getAsInt();
        c.ringExpires = c.created.plusSeconds(ring);
        calls.put(c.id, c);
        for (Account[] pair : new Account[][]{{caller, callee}, {callee, caller}}) {
            boolean isCaller = pair[0] == caller;
            List<String> tags = isCaller ? List.of(triggerTag) : List.of();
            Map<String, Object> voip = map("id", c.id, "url", s.sockets.callUrl(c, pair[0]),
                    "ring", map("expiration_time", iso(c.ringExpires), "duration", Duration.ofSeconds(ring).toString()),
                    "vibe_check", map("duration", Duration.ofSeconds(s.setting("vibe_check_seconds").getAsLong()).toString()));
            push(pair[0], type, "vana://chatroom?id=" + room.id, map("target", map("id", pair[1].id), "voip", voip, "tags", tags),
                    isCaller ? null : notification(pair[1].nickname, "is calling you", pair[1]));
        }
        s.later(ring * 1000L, () -> ringOut(c));
        return c;
    }

    private void ringOut(Call c) {
        if (c.onAirAt != null || c.endedAt != null) return;
        c.missed = true;
        c.endedAt = Instant.now();
        Room room = rooms.get(c.roomId);
        Account callee = s.accounts.get(c.callee);
        Account caller = s.accounts.get(c.caller);
        if (room != null) {
            Message m = new Message();
            m.id = s.newId("m");
            m.sender = c.caller;
            m.type = "call_status";
            m.status = "call_status";
            m.text = "Missed call";
            room.messages.add(m);
            room.tagsOf(c.callee).add(MISSED_CALL);
        }
        if (callee != null && caller != null) {
            push(callee, "chat.v2.missed_calls_notification", "vana://missedcalllist", map("chatroom", c.roomId),
                    notification("Missed call", "You missed a call from " + caller.nickname, caller));
        }
        s.sockets.endCall(c);
    }

    /** Both sides joined the signalling socket. */
    void onAir(Call c) {
        if (c.onAirAt == null) c.onAirAt = Instant.now();
    }

    /** One side left or said bye. */
    void ended(Call c) {
        if (c.endedAt != null) return;
        c.endedAt = Instant.now();
        Room room = rooms.get(c.roomId);
        if (c.onAirAt != null && room != null) {
            Message m = new Message();
            m.id = s.newId("m");
            m.sender = c.caller;
            m.type = "call_status";
            m.status = "on_air";
            m.text = Duration.between(c.onAirAt, c.endedAt).truncatedTo(ChronoUnit.SECONDS).toString();
            room.messages.add(m);
            for (String u : List.of(c.caller, c.callee)) {
                Account a = s.accounts.get(u);
                if (a != null) push(a, "chat.v2.update_chatroom", "vana://chatroom?id=" + room.id, map("chatroom", room.id), null);
            }
        }
    }

    private MockResponse callHistory(Req r) {
        Account me = r.auth();
        List<Call> list = new ArrayList<>();
        for (Call c : calls.values()) if (c.caller.equals(me.id) || c.callee.equals(me.id)) list.add(c);
        Collections.reverse(list);
        List<Object> items = new ArrayList<>();
        for (Call c : list) {
            Room room = rooms.get(c.roomId);
            String peerId = c.caller.equals(me.id) ? c.callee : c.caller;
            Account peer = s.accounts.get(peerId);
            Instant end = c.endedAt == null ? Instant.now() : c.endedAt;
            Duration d = c.onAirAt == null ? Duration.ZERO : Duration.between(c.onAirAt, end).truncatedTo(ChronoUnit.SECONDS);
            items.add(map("created_time", iso(c.created), "room_srn", "srn:chat:room:" + c.roomId,
                    "peer_role", peerId.equals(c.caller) ? "trigger" : "target", "on_aired", c.onAirAt != null,
                    "room", room == null ? null : map("id", room.id, "srn", "srn:chat:room:" + room.id, "created_time", iso(room.created),
                            "partner", peer == null ? null : peer(me, peer), "tags", new ArrayList<>(room.tagsOf(me.id))),
                    "duration", d.toString()));
        }
        return s.json(200, page(items, r.query("cursor")));
    }

    // ---------------------------------------------------------------- pushes

    Map<String, Object> notification(String title, String body, Account about) {
        Map<String, Object> first = about == null ? null : s.media.firstContent(about);
        return map("title", title, "body", body, "image", first == null ? null : first.get("thumbnail"));
    }

    /** Sends a push to every device of an account through the registered sinks. */
    void push(Account to, String type, String link, Map<String, Object> payload, Map<String, Object> notification) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("id", s.newId("p"));
        if (link != null) data.put("link", link);
        if (notification != null) data.put("in_app_notification", s.gson.toJson(notification));
        data.put("payload", s.gson.toJson(payload == null ? new LinkedHashMap<>() : payload));
        Map<String, String> logged = new LinkedHashMap<>(data);
        logged.put("to_user", to.id);
        s.pushLog.add(Collections.unmodifiableMap(logged));
        List<String> devices = new ArrayList<>(to.fcmTokens);
        String userId = to.id;
        s.executor.execute(() -> {
            for (String token : devices) {
                for (PushSink sink : s.sinks) {
                    try {
                        sink.deliver(token, userId, Collections.unmodifiableMap(data));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /** Drops what belongs to a deleted account. */
    void forget(Account a) {
        sent.remove(a.id);
        for (Map<String, Interaction> m : sent.values()) m.remove(a.id);
        for (Room room : rooms.values()) {
            if (room.has(a.id)) {
                room.deletedFor.add(room.a);
                room.deletedFor.add(room.b);
            }
        }
    }
}
