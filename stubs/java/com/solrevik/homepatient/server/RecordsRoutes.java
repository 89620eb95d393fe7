package com.solrevik.homepatient.server;

import static com.solrevik.homepatient.server.ReplacementServer.fail;
import static com.solrevik.homepatient.server.ReplacementServer.ok;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Personal file and records endpoints (ApiService2 add/update base info, ReportService,
 * ManagerService). Shared tables: "baseInfo" (one row per userId, keys as entity.BaseInfo; read by
 * HomeRoutes' user/baseInfo.json), "reports" (userId, id, reportType "0" check / "1" exam /
 * "2" record, visitingTime, sendingTime, picturePath (comma list), symptomDescription, readType
 * ("1" = answered by the steward, with analysisContent/proposalContent), recordUrl; rows with a
 * classType came from a hospital, not from the app), "cases" (userId, id, sendingTime,
 * symptomDescription, linkPath) and "managerTeam" (managerId plus the keys of
 * entity.ManagerTeamInfo), filled from stubs/data/manager_team.json at start.
 */
public final class RecordsRoutes implements ReplacementServer.Routes {

    static final String BASE = "/app/";
    static final String DATA = "stubs/data/manager_team.json";
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());

    private ReplacementServer server;

    @Override
    public void register(ReplacementServer s) {
        server = s;
        try (Reader in = Files.newBufferedReader(Paths.get(DATA), StandardCharsets.UTF_8)) {
            List<Map<String, Object>> team = server.gson.fromJson(in, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            server.table("managerTeam").addAll(team);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
        server.route(BASE + "user/addBaseInfo.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                return saveBaseInfo(json(r), true);
            }
        });
        server.route(BASE + "user/updateBaseInfo.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                return saveBaseInfo(json(r), false);
            }
        });
        server.route(BASE + "report/list.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                return ok(reports(r, "reportType", false));
            }
        });
        server.route(BASE + "report/classList.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                return ok(reports(r, "classType", true));
            }
        });
        server.route(BASE + "report/stewardList.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                if (r.param("reportType") != null) {
                    return ok(reports(r, "reportType", false));
                }
                List<Map<String, Object>> answered = new ArrayList<>();
                for (Map<String, Object> row : reports(r, null, false)) {
                    if ("1".equals(row.get("readType"))) {
                        answered.add(row);
                    }
                }
                return ok(answered);
            }
        });
        server.route(BASE + "report/caseList.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                return ok(rows("cases", "userId", user(r.param("userId"))));
            }
        });
        server.route(BASE + "report/detail.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                Map<String, Object> row = byId(r.param("id"));
                return row == null ? fail("记录不存在") : ok(row);
            }
        });
        server.route(BASE + "report/add.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                Map<String, Object> sent = json(r);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(IDS.incrementAndGet()));
                row.put("userId", user((String) sent.get("userId")));
                row.put("readType", "0");
                row.put("sendingTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                copyReport(sent, row);
                server.table("reports").add(row);
                return ok(row.get("id"));
            }
        });
        server.route(BASE + "report/update.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                Map<String, Object> sent = json(r);
                // The app sends the record id under a blank key.
                Map<String, Object> row = byId(String.valueOf(sent.get(sent.containsKey("id") ? "id" : "")));
                if (row == null) {
                    return fail("记录不存在");
                }
                copyReport(sent, row);
                return ok(row.get("id"));
            }
        });
        server.route(BASE + "report/delete.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                Map<String, Object> row = byId(r.param("id"));
                if (row == null) {
                    return fail("记录不存在");
                }
                server.table("reports").remove(row);
                server.table("cases").remove(row);
                return ok(row.get("id"));
            }
        });
        server.route(BASE + "manager/team.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                return ok(rows("managerTeam", "managerId", r.param("managerId")));
            }
        });
    }

    private Object saveBaseInfo(Map<String, Object> sent, boolean add) {
        String user = user((String) sent.get("userId"));
        List<Map<String, Object>> table = server.table("baseInfo");
        synchronized (table) {
            Map<String, Object> row = null;
            for (Map<String, Object> r : table) {
                if (user.equals(r.get("userId"))) {
                    row = r;
                }
            }
            if (row == null && !add) {
                return fail("档案不存在");
            }
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("id", String.valueOf(IDS.incrementAndGet()));
                table.add(row);
            }
            for (Map.Entry<String, Object> e : sent.entrySet()) {
                if (!e.getKey().isEmpty() && !"token".equals(e.getKey()) && !"id".equals(e.getKey())) {
                    row.put(e.getKey(), e.getValue() instanceof Double ? String.valueOf(((Double) e.getValue()).intValue()) : e.getValue());
                }
            }
            row.put("userId", user);
            return ok(row.get("id"));
        }
    }

    private static void copyReport(Map<String, Object> sent, Map<String, Object> row) {
        for (String key : new String[]{"reportType", "visitingTime", "picturePath", "symptomDescription"}) {
            Object value = sent.get(key);
            if (value != null) {
                row.put(key, value instanceof Double ? String.valueOf(((Double) value).intValue()) : String.valueOf(value));
            }
        }
    }

    /** The caller's records: hospital ones (with a classType) or the app's own, of the asked type. */
    private List<Map<String, Object>> reports(ReplacementServer.Request r, String typeKey, boolean hospital) {
        String type = typeKey == null ? null : r.param(typeKey);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows("reports", "userId", user(r.param("userId")))) {
            boolean fromHospital = row.get("classType") != null;
            if (fromHospital == hospital && (type == null || type.equals(String.valueOf(row.get(typeKey))))) {
                out.add(row);
            }
        }
        return out;
    }

    private List<Map<String, Object>> rows(String name, String key, String value) {
        List<Map<String, Object>> table = server.table(name);
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (table) {
            for (Map<String, Object> row : table) {
                if (value != null && value.equals(String.valueOf(row.get(key)))) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    private Map<String, Object> byId(String id) {
        for (String name : new String[]{"reports", "cases"}) {
            List<Map<String, Object>> found = rows(name, "id", id);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /** A user id, or the token of a signed-in user, as the user id. */
    private String user(String value) {
        List<Map<String, Object>> users = server.table("users");
        synchronized (users) {
            for (Map<String, Object> u : users) {
                if (value != null && value.equals(u.get("token"))) {
                    return (String) u.get("userId");
                }
            }
        }
        return value == null ? "" : value;
    }

    private Map<String, Object> json(ReplacementServer.Request r) {
        Map<String, Object> map = server.gson.fromJson(r.param("json"), new TypeToken<Map<String, Object>>() {
        }.getType());
        return map == null ? new LinkedHashMap<String, Object>() : map;
    }
}
