package com.solrevik.homepatient.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replaces the RongCloud chat service for the io.rong stand-in (POST form routes under rong/).
 * A client connects with the rongCloudToken that sign-in issued to a user of table "users"; its
 * chat id is that user's phone (else userId), since the app addresses the care team by phone.
 * Sent messages are kept in table "chat_messages", typing notices in "chat_typing" (they last 6 s).
 */
public final class ChatRoutes implements ReplacementServer.Routes {

    private static final long TYPING_MS = 6000;
    private long nextId;

    @Override
    public void register(final ReplacementServer server) {
        server.route("/rong/connect", r -> {
            String user = userOf(server, r.param("token"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", user == null ? 31004 : 200);
            if (user != null) answer.put("userId", user);
            return answer;
        });
        server.route("/rong/send", r -> {
            String user = require(server, r);
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (this) {
                m.put("id", ++nextId);
            }
            m.put("senderUserId", user);
            m.put("targetId", r.param("targetId"));
            m.put("type", r.param("type"));
            m.put("objectName", r.param("objectName"));
            m.put("content", r.param("content"));
            m.put("pushContent", r.param("pushContent"));
            m.put("sentTime", System.currentTimeMillis());
            server.table("chat_messages").add(m);
            return m;
        });
        server.route("/rong/messages", r -> {
            String user = require(server, r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : snapshot(server.table("chat_messages"))) {
                if (r.param("type").equals(m.get("type")) && peer(m, user) != null && peer(m, user).equals(r.param("targetId"))) list.add(m);
            }
            return Collections.singletonMap("messages", list);
        });
        server.route("/rong/poll", r -> {
            String user = require(server, r);
            long since = Long.parseLong(r.param("since"));
            List<Map<String, Object>> messages = new ArrayList<>();
            for (Map<String, Object> m : snapshot(server.table("chat_messages"))) {
                if (((Number) m.get("id")).longValue() > since && user.equals(m.get("targetId"))) messages.add(m);
            }
            List<Map<String, Object>> typing = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Map<String, Object> t : snapshot(server.table("chat_typing"))) {
                if (user.equals(t.get("targetId")) && now - ((Number) t.get("time")).longValue() < TYPING_MS) typing.add(t);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("messages", messages);
            answer.put("typing", typing);
            return answer;
        });
        server.route("/rong/typing", r -> {
            String user = require(server, r);
            List<Map<String, Object>> table = server.table("chat_typing");
            synchronized (table) {
                table.removeIf(t -> user.equals(t.get("userId")) && r.param("targetId").equals(t.get("targetId")));
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("userId", user);
                t.put("targetId", r.param("targetId"));
                t.put("type", r.param("type"));
                t.put("typingContentType", r.param("typingContentType"));
                t.put("time", System.currentTimeMillis());
                table.add(t);
            }
            return Collections.singletonMap("code", 200);
        });
        server.route("/rong/conversations", r -> {
            String user = require(server, r);
            Map<String, Map<String, Object>> last = new LinkedHashMap<>();
            for (Map<String, Object> m : snapshot(server.table("chat_messages"))) {
                String peer = peer(m, user);
                if (peer != null) {
                    String key = m.get("type") + "/" + peer;
                    last.remove(key);
                    last.put(key, m);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>(last.values());
            Collections.reverse(list);
            return Collections.singletonMap("conversations", list);
        });
    }

    /** The other side of a message for this user, or null when the user is not in it. */
    private static String peer(Map<String, Object> m, String user) {
        if (user.equals(m.get("senderUserId"))) return (String) m.get("targetId");
        if (user.equals(m.get("targetId"))) return (String) m.get("senderUserId");
        return null;
    }

    private static String require(ReplacementServer server, ReplacementServer.Request r) {
        String user = userOf(server, r.param("token"));
        if (user == null) throw new IllegalArgumentException("unknown chat token");
        return user;
    }

    /** The chat id of the user whose rongCloudToken this is, or null. */
    static String userOf(ReplacementServer server, String token) {
        if (token == null || token.isEmpty()) return null;
        for (Map<String, Object> u : snapshot(server.table("users"))) {
            if (token.equals(u.get("rongCloudToken"))) {
                Object id = u.get("phone") != null ? u.get("phone") : u.get("userId");
                return id == null ? null : String.valueOf(id);
            }
        }
        return null;
    }

    private static List<Map<String, Object>> snapshot(List<Map<String, Object>> table) {
        synchronized (table) {
            return new ArrayList<>(table);
        }
    }
}
