// Part of the replacement server for the app's backend: the presence websocket ("whisper.url")
// and the call-signalling websocket ("voip.url" of a call push).
package replacement.server;

import static replacement.server.ReplacementServer.iso;
import static replacement.server.ReplacementServer.map;
import static replacement.server.ReplacementServer.match;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import replacement.server.Model.Account;
import replacement.server.Model.Call;

final class Sockets {
    private static final int MAX_WATCH = 50;
    private final ReplacementServer s;
    private final Map<WebSocket, String> presence = new LinkedHashMap<>(); // socket -> account
    private final Map<WebSocket, Set<String>> watches = new LinkedHashMap<>();

    Sockets(ReplacementServer s) {
        this.s = s;
    }

    private String wsRoot() {
        return "ws://127.0.0.1:" + s.http.getPort();
    }

    String presenceUrl(Account a) {
        return wsRoot() + "/ws/presence?ticket=" + a.presenceTicket;
    }

    String callUrl(Call c, Account a) {
        return wsRoot() + "/ws/voip/" + c.id + "?ticket=" + a.presenceTicket;
    }

    /** An account with an open presence socket. */
    boolean connected(String accountId) {
        return presence.containsValue(accountId);
    }

    /** Connected, or a data-file account marked online. */
    boolean online(String accountId) {
        Account a = s.accounts.get(accountId);
        return a != null && (a.seedOnline || connected(accountId));
    }

    MockResponse upgrade(RecordedRequest request, String path) {
        String ticket = request.getRequestUrl().queryParameter("ticket");
        synchronized (s) {
            Account a = null;
            for (Account x : s.accounts.values()) if (x.presenceTicket.equals(ticket)) a = x;
            if (a == null) return s.error(401, "invalid_ticket", "Unknown socket ticket");
            if (path.equals("/ws/presence")) return new MockResponse().withWebSocketUpgrade(new Presence(a.id));
            String[] g = match("/ws/voip/{}", path);
            Call c = g == null ? null : s.social.calls.get(g[0]);
            if (c == null || c.endedAt != null) return s.error(404, "call_not_found", "No such call");
            if (!a.id.equals(c.caller) && !a.id.equals(c.callee)) return s.error(403, "not_in_call", "Not a side of this call");
            return new MockResponse().withWebSocketUpgrade(new Signalling(c, a.id));
        }
    }

    // ---------------------------------------------------------------- presence

    private void sendStatus(WebSocket ws, List<String> ids) {
        Map<String, Object> status = new LinkedHashMap<>();
        for (String id : ids) status.put(id, online(id));
        ws.send(s.gson.toJson(map("type", "online_status.v1.watch_update", "online_status", status)));
    }

    private void statusChanged(String accountId) {
        for (Map.Entry<WebSocket, Set<String>> e : watches.entrySet()) {
            if (e.getValue().contains(accountId)) sendStatus(e.getKey(), List.of(accountId));
        }
    }

    private final class Presence extends WebSocketListener {
        private final String accountId;

        Presence(String accountId) {
            this.accountId = accountId;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            synchronized (s) {
                boolean was = connected(accountId);
                presence.put(ws, accountId);
                watches.put(ws, new LinkedHashSet<>());
                if (!was) statusChanged(accountId);
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            synchronized (s) {
                JsonObject m;
                try {
                    m = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    ws.send(s.gson.toJson(map("type", "error", "message", "Not a JSON object")));
                    return;
                }
                if (!"online_status.v1.watch_request".equals(ReplacementServer.str(m, "type"))) {
                    ws.send(s.gson.toJson(map("type", "error", "message", "Unknown type " + ReplacementServer.str(m, "type"))));
                    return;
                }
                List<String> ids = new ArrayList<>();
                JsonElement targets = m.get("target_user_ids");
                if (targets != null && targets.isJsonArray()) for (JsonElement e : targets.getAsJsonArray()) ids.add(e.getAsString());
                Set<String> watch = watches.computeIfAbsent(ws, k -> new LinkedHashSet<>());
                String mode = ReplacementServer.str(m, "mode");
                if ("remove".equals(mode)) {
                    ids.forEach(watch::remove);
                    return;
                }
                if (!"add".equals(mode)) watch.clear();
                for (String id : ids) if (watch.size() < MAX_WATCH) watch.add(id);
                List<String> answered = new ArrayList<>();
                for (String id : ids) if (watch.contains(id)) answered.add(id);
                sendStatus(ws, answered);
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
            gone(ws);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            gone(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            gone(ws);
        }

        private void gone(WebSocket ws) {
            synchronized (s) {
                if (presence.remove(ws) == null) return;
                watches.remove(ws);
                if (!connected(accountId)) statusChanged(accountId);
            }
        }
    }

    // ---------------------------------------------------------------- signalling

    private final class Signalling extends WebSocketListener {
        private final Call call;
        private final String accountId;

        Signalling(Call call, String accountId) {
            this.call = call;
            this.accountId = accountId;
        }

        private WebSocket other() {
            for (Map.Entry<String, WebSocket> e : call.sockets.entrySet()) if (!e.getKey().equals(accountId)) return e.getValue();
            return null;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            synchronized (s) {
                if (call.endedAt != null) {
                    ws.send(s.gson.toJson(map("type", "error", "message", "The call has ended")));
                    ws.close(1000, "ended");
                    return;
                }
                WebSocket previous = call.sockets.put(accountId, ws);
                if (previous != null) previous.close(1000, "replaced");
                ws.send(s.gson.toJson(map("type", "hello", "ice_servers", s.setting("ice_servers"), "start_time", iso(call.created))));
                if (call.sockets.size() == 2) {
                    s.social.onAir(call);
                    for (Map.Entry<String, WebSocket> e : call.sockets.entrySet()) {
                        e.getValue().send(s.gson.toJson(map("type", "call", "call_id", call.id, "is_initiator", e.getKey().equals(call.caller))));
                    }
                    for (WebSocket w : call.sockets.values()) w.send(s.gson.toJson(map("type", "on_air", "call_id", call.id)));
                }
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            synchronized (s) {
                String type;
                try {
                    type = ReplacementServer.str(JsonParser.parseString(text).getAsJsonObject(), "type");
                } catch (RuntimeException e) {
                    type = null;
                }
                WebSocket other = other();
                if ("peer.offer".equals(type) || "peer.answer".equals(type) || "peer.candidate".equals(type)) {
                    if (other == null) ws.send(s.gson.toJson(map("type", "error", "message", "The other side is not connected")));
                    else other.send(text);
                } else if ("peer.bye".equals(type)) {
                    if (other != null) other.send(text);
                    s.social.ended(call);
                    endCall(call);
                } else {
                    ws.send(s.gson.toJson(map("type", "error", "message", "Unknown type " + type)));
                }
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
            left(ws);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            left(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            left(ws);
        }

        private void left(WebSocket ws) {
            synchronized (s) {
                if (call.sockets.get(accountId) != ws) return;
                call.sockets.remove(accountId);
                if (call.onAirAt != null && call.endedAt == null) {
                    WebSocket other = other();
                    if (other != null) other.send(s.gson.toJson(map("type", "peer.bye", "call_id", call.id)));
                    s.social.ended(call);
                    endCall(call);
                }
            }
        }
    }

    /** Closes the signalling sockets of a finished or missed call. */
    void endCall(Call c) {
        for (WebSocket w : new ArrayList<>(c.sockets.values())) {
            if (c.missed) w.send(s.gson.toJson(map("type", "peer.bye", "call_id", c.id)));
            w.close(1000, "call ended");
        }
        c.sockets.clear();
    }

    void disconnect(String accountId) {
        for (Map.Entry<WebSocket, String> e : new ArrayList<>(presence.entrySet())) {
            if (e.getValue().equals(accountId)) e.getKey().close(1000, "account deleted");
        }
    }

    void closeAll() {
        synchronized (s) {
            for (WebSocket w : new ArrayList<>(presence.keySet())) w.close(1001, "server shutdown");
            for (Call c : s.social.calls.values()) endCall(c);
        }
    }
}
