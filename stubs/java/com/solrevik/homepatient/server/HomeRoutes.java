/*
 * Loads article types and articles from a JSON file when registered, throwing
 * IllegalStateException if it cannot be read, then registers handlers under /app/. Loading gives
 * each article a detailLink to a local HTML page and adds one "science" message per article and
 * one app version row. Most handlers first map the userId or token parameter to a user id through
 * the shared "users" table, and fall back to the raw userId parameter. The collect handler toggles
 * a (user, article) row, and isCollected is "0" when collected and "1" when not. Message lists
 * merge the user's rows and rows with no user with messages built from "reports", sort them by
 * createTime descending, and cut them into pages using 1-based page and size parameters (size
 * defaults to 10), each accepted under several names.
 */
package com.solrevik.homepatient.server;

import static com.solrevik.homepatient.server.ReplacementServer.fail;
import static com.solrevik.homepatient.server.ReplacementServer.ok;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Home, health-science and message endpoints (ApiService, ApiService2.getBaseInfo,
 * ApiService3, MessageService). Article types and articles come from stubs/data/articles.json.
 * Shared tables:
 * "baseInfo" (one row per userId, keys as entity.BaseInfo), "signedPackages" (one row per userId,
 * keys as entity.SignPackage; endTime in ms), "appVersions" (version, linkUrl; the last row is the
 * current release), "collections" (userId, articleId), "messages" (userId, or none for everybody;
 * category "system" | "science" | "report"; title, content, pic, createTime (ms), articleID,
 * detailLink, reportId). Every article held yields a "science" message when the server starts;
 * every report in RecordsRoutes' "reports" table yields a "report" message for its user.
 */
public final class HomeRoutes implements ReplacementServer.Routes {

    static final String BASE = "/app/";
    static final String DATA = "stubs/data/articles.json";

    private ReplacementServer server;
    private final List<Map<String, Object>> types = new ArrayList<>();
    private final List<Map<String, Object>> articles = new ArrayList<>();

    @Override
    public void register(final ReplacementServer s) {
        server = s;
        load();
        server.route(BASE + "user/baseInfo.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                Map<String, Object> row = rowOf("baseInfo", user(r));
                return ok(row != null ? row : new LinkedHashMap<String, Object>());
            }
        });
        server.route(BASE + "sign/package.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                Map<String, Object> row = rowOf("signedPackages", user(r));
                if (row == null) {
                    return ok(new LinkedHashMap<String, Object>());
                }
                Map<String, Object> p = new LinkedHashMap<>(row);
                long end = Long.parseLong(String.valueOf(row.get("endTime")));
                p.put("lastDays", String.valueOf(Math.max(0, (end - System.currentTimeMillis()) / 86400000L)));
                // A row exists only for a signed package; the app shows the order day as written.
                p.putIfAbsent("pRid", "P" + row.get("userId"));
                String ordered = String.valueOf(row.get("orderTime"));
                if (ordered.matches("\\d{10,}")) {
                    p.put("orderTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(ordered))));
                }
                return ok(p);
            }
        });
        server.route(BASE + "version/check.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                List<Map<String, Object>> versions = server.table("appVersions");
                synchronized (versions) {
                    return ok(versions.isEmpty() ? null : versions.get(versions.size() - 1));
                }
            }
        });
        server.route(BASE + "version/apk/", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                return ("APK " + r.path.substring((BASE + "version/apk/").length())).getBytes(StandardCharsets.UTF_8);
            }
        });
        server.route(BASE + "article/types.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                return ok(types);
            }
        });
        server.route(BASE + "article/list.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                String user = user(r);
                String type = r.param("type");
                boolean collectedOnly = "1".equals(r.param("isCollect"));
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> a : articles) {
                    boolean collected = collection(user, (String) a.get("id")) != null;
                    if ((type == null || "-1".equals(type) || type.equals(a.get("type"))) && (!collectedOnly || collected)) {
                        Map<String, Object> item = new LinkedHashMap<>(a);
                        item.put("isCollected", collected ? "0" : "1");
                        found.add(item);
                    }
                }
                return ok(page(r, found));
            }
        });
        server.route(BASE + "article/collect.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                String user = user(r);
                String id = r.param("articleId");
                if (article(id) == null) {
                    return fail("文章不存在");
                }
                List<Map<String, Object>> table = server.table("collections");
                Map<String, Object> row = collection(user, id);
                Map<String, Object> answer = new LinkedHashMap<>();
                if (row != null) {
                    table.remove(row);
                    answer.put("isCollected", "1");
                } else {
                    row = new LinkedHashMap<>();
                    row.put("userId", user);
                    row.put("articleId", id);
                    table.add(row);
                    answer.put("isCollected", "0");
                }
                return ok(answer);
            }
        });
        server.route(BASE + "article/page/", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) throws IOException {
                Map<String, Object> a = article(r.path.substring((BASE + "article/page/").length()).replace(".html", ""));
                String html = a == null ? "<html><body>404</body></html>"
                        : "<html><body><h3>" + a.get("title") + "</h3><p>" + a.get("contentAbstract") + "</p></body></html>";
                r.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return null;
            }
        });
        server.route(BASE + "message/center.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                String user = user(r);
                List<Object> centre = new ArrayList<>();
                String[][] kinds = {{"system", "6"}, {"report", "8"}, {"science", "5"}};
                for (String[] kind : kinds) {
                    List<Map<String, Object>> list = messages(user, kind[0]);
                    if (!list.isEmpty()) {
                        Map<String, Object> latest = list.get(0);
                        centre.add(msg(kind[1], (String) latest.get("title"), (String) latest.get("content"), null));
                    }
                }
                Map<String, Object> sign = rowOf("signedPackages", user);
                if (sign != null) {
                    centre.add(msg("9", (String) sign.get("docName"), "", (String) sign.get("docPhone")));
                }
                return ok(centre);
            }
        });
        String[] categories = {"system", "science", "report"};
        for (final String category : categories) {
            server.route(BASE + "message/" + category + ".json", new ReplacementServer.Handler() {
                @Override
                public Object handle(ReplacementServer.Request r) {
                    String user = user(r);
                    List<Object> list = new ArrayList<>();
                    for (Map<String, Object> m : messages(user, category)) {
                        Map<String, Object> item = new LinkedHashMap<>(m);
                        if (m.get("articleID") != null) {
                            item.put("isCollected", collection(user, (String) m.get("articleID")) != null ? "0" : "1");
                        }
                        list.add(item);
                    }
                    return ok(page(r, list));
                }
            });
        }
    }

    /** Reads the article types and articles, links each article's page, and publishes it. */
    private void load() {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(DATA)), StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> data = server.gson.fromJson(in,
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            types.addAll(data.get("types"));
            for (Map<String, Object> a : data.get("articles")) {
                a.put("detailLink", "http://127.0.0.1:" + server.port() + BASE + "article/page/" + a.get("id") + ".html");
                articles.add(a);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("category", "science");
                m.put("title", a.get("title"));
                m.put("content", a.get("contentAbstract"));
                m.put("createTime", a.get("updateTime"));
                m.put("articleID", a.get("id"));
                m.put("detailLink", a.get("detailLink"));
                server.table("messages").add(m);
            }
            Map<String, Object> release = new LinkedHashMap<>();
            release.put("version", "1.0");
            release.put("linkUrl", "http://127.0.0.1:" + server.port() + BASE + "version/apk/1.0.apk");
            server.table("appVersions").add(release);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    /** The caller's user id: the userId or token parameter, either of which may carry a token. */
    private String user(ReplacementServer.Request r) {
        String[] values = {r.param("userId"), r.param("token")};
        List<Map<String, Object>> users = server.table("users");
        synchronized (users) {
            for (String v : values) {
                for (Map<String, Object> u : users) {
                    if (v != null && (v.equals(u.get("userId")) || v.equals(u.get("token")))) {
                        return (String) u.get("userId");
                    }
                }
            }
        }
        return values[0];
    }

    private Map<String, Object> rowOf(String table, String user) {
        List<Map<String, Object>> rows = server.table(table);
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                if (user != null && user.equals(row.get("userId"))) {
                    return row;
                }
            }
        }
        return null;
    }

    private Map<String, Object> article(String id) {
        for (Map<String, Object> a : articles) {
            if (a.get("id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    private Map<String, Object> collection(String user, String articleId) {
        List<Map<String, Object>> rows = server.table("collections");
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                if (row.get("userId") != null && row.get("userId").equals(user) && row.get("articleId").equals(articleId)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The user's messages of one category, newest first. */
    private List<Map<String, Object>> messages(String user, String category) {
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> rows = server.table("messages");
        synchronized (rows) {
            for (Map<String, Object> m : rows) {
                if (category.equals(m.get("category")) && (m.get("userId") == null || m.get("userId").equals(user))) {
                    found.add(m);
                }
            }
        }
        if ("report".equals(category)) {
            found.addAll(reportMessages(user));
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(String.valueOf(b.get("createTime"))),
                Long.parseLong(String.valueOf(a.get("createTime")))));
        return found;
    }

    /** One message per report the user added (RecordsRoutes' "reports"), and per answer to one. */
    private List<Map<String, Object>> reportMessages(String user) {
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> rows = server.table("reports");
        synchronized (rows) {
            for (Map<String, Object> r : rows) {
                if (user == null || !user.equals(r.get("userId")) || r.get("sendingTime") == null) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("category", "report");
                m.put("title", "1".equals(r.get("readType")) ? "报告已解读" : "报告已上传");
                m.put("content", r.get("symptomDescription"));
                try {
                    m.put("createTime", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                            .parse(String.valueOf(r.get("sendingTime"))).getTime()));
                } catch (java.text.ParseException e) {
                    m.put("createTime", "0");
                }
                m.put("reportId", r.get("id"));
                found.add(m);
            }
        }
        return found;
    }

    private static Map<String, Object> msg(String type, String title, String content, String phone) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("title", title);
        m.put("content", content);
        m.put("phone", phone);
        return m;
    }

    /** One page of a list: 1-based page number, page size (default 10). */
    private static List<Object> page(ReplacementServer.Request r, List<Object> all) {
        int page = number(r, 1, "page", "pageNo", "pageIndex", "currentPage");
        int size = number(r, 10, "pageSize", "rows", "size");
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int number(ReplacementServer.Request r, int fallback, String... names) {
        for (String name : names) {
            if (r.param(name) != null && !r.param(name).isEmpty()) {
                return Integer.parseInt(r.param(name));
            }
        }
        return fallback;
    }
}
