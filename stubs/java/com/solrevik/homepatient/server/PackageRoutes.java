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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Service packages, orders and payment (ApiService calls of activity/sign). Package types, packages,
 * care teams, the service phone and the starting balance come from stubs/data/packages.json.
 * Shared tables: "patients" (uid, userName, phone, address), "balances" (userId, balance),
 * "orders" (orderId, userId, packageId, hospitalId, payPrice, serviceItemId, sharing, status
 * "unpaid" | "paid", payType: the last way of paying asked for), "awards" (the submitted award records). Paying by balance ("0")
 * takes the price off the balance, marks the order paid and adds the package to the user's
 * "signedPackages" row (see HomeRoutes). Alipay ("3") and WeChat ("2") only sign the order; their
 * stand-ins never pay, so the order stays unpaid.
 */
public final class PackageRoutes implements ReplacementServer.Routes {

    static final String BASE = "/app/";
    static final String DATA = "stubs/data/packages.json";

    private ReplacementServer server;
    private Map<String, Object> data;

    @Override
    public void register(final ReplacementServer s) {
        server = s;
        load();
        route("package/types.json", r -> ok(data.get("types")));
        route("package/search.json", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : list("packages")) {
                if (r.param("tName") == null || r.param("tName").equals(p.get("tName"))) found.add(p);
            }
            // selectType 1: cheapest first, 2: dearest first, else as held.
            String sort = String.valueOf(r.param("selectType"));
            if (sort.equals("1") || sort.equals("2")) {
                found.sort(Comparator.comparingDouble(p -> Double.parseDouble((String) p.get("price"))));
                if (sort.equals("2")) Collections.reverse(found);
            }
            int page = number(r.param("page"), 1), size = number(r.param("pageSize"), 10);
            int from = Math.min(found.size(), (page - 1) * size);
            return ok(new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
        });
        route("package/phone.json", r -> {
            Map<String, Object> phone = new LinkedHashMap<>();
            phone.put("tel", data.get("servicePhone"));
            return ok(phone);
        });
        route("team/list.json", r -> {
            double lat = decimal(r.param("lat")), lon = decimal(r.param("lon"));
            List<Map<String, Object>> teams = new ArrayList<>();
            for (Map<String, Object> t : list("teams")) {
                Map<String, Object> team = new LinkedHashMap<>(t);
                // Distance in metres from the caller, only when the caller sent a position.
                team.put("distance", lat == 0 && lon == 0 ? "" : String.valueOf(Math.round(metres(lat, lon,
                        ((Number) t.get("lat")).doubleValue(), ((Number) t.get("lon")).doubleValue()))));
                teams.add(team);
            }
            if (lat != 0 || lon != 0) teams.sort(Comparator.comparingDouble(t -> Double.parseDouble((String) t.get("distance"))));
            return ok(teams);
        });
        route("patient/info.json", r -> ok(patient(user(r.param("userId"), r.param("token")))));
        route("patient/update.json", r -> {
            Map<String, Object> sent = json(r);
            Map<String, Object> row = patient(String.valueOf(sent.get("uid")));
            for (String key : new String[]{"userName", "phone", "address"}) row.put(key, sent.get(key));
            return ok("");
        });
        route("order/create.json", r -> {
            Map<String, Object> sent = json(r);
            String user = user(str(sent.get("userId")), str(sent.get("token")));
            Map<String, Object> pkg = find("packages", "packageId", str(sent.get("packageId")));
            if (user == null || pkg == null) return fail("订单信息不全");
            Map<String, Object> order = new LinkedHashMap<>(sent);
            order.remove("token");
            order.put("userId", user);
            order.put("orderId", "o" + System.nanoTime());
            order.put("status", "unpaid");
            server.table("orders").add(order);
            return ok(order.get("orderId"));
        });
        route("account/balance.json", r -> ok(balanceRow(user(r.param("userId"), r.param("token"))).get("balance")));
        route("order/pay.json", r -> {
            Map<String, Object> order = find(server.table("orders"), "orderId", r.param("orderId"));
            if (order == null) return fail("订单不存在");
            if ("paid".equals(order.get("status"))) return fail("订单已支付");
            Map<String, Object> sign = new LinkedHashMap<>();
            String type = r.param("payType");
            order.put("payType", type);
            if ("0".equals(type)) {
                Map<String, Object> account = balanceRow(str(order.get("userId")));
                synchronized (account) {
                    double balance = Double.parseDouble(str(account.get("balance")));
                    double price = Double.parseDouble(str(order.get("payPrice")));
                    if (balance < price) return fail("余额不足");
                    account.put("balance", String.valueOf(balance - price));
                }
                order.put("status", "paid");
                sign(order);
            } else if ("3".equals(type)) {
                // A real Alipay app-payment order string carries the app_id, the order details
                // inside biz_content, and a signature. This one holds only out_trade_no and
                // total_amount, with no signature.
                sign.put("data", "out_trade_no=" + order.get("orderId") + "&total_amount=" + order.get("payPrice"));
            } else {
                // In WeChat Pay, the prepayId comes back from WeChat's unified-order call, and
                // sign is computed over the other fields with the merchant key. Here, the prepayId
                // is built from the order id, and appId, partnerId and sign are fixed strings.
                sign.put("appId", "wx-standin");
                sign.put("partnerId", "standin");
                sign.put("prepayId", "prepay-" + order.get("orderId"));
                sign.put("nonceStr", Long.toHexString(System.nanoTime()));
                sign.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                sign.put("packages", "Sign=WXPay");
                sign.put("sign", "standin");
            }
            return ok(sign);
        });
        route("order/award.json", r -> {
            server.table("awards").add(json(r));
            return ok("");
        });
    }

    private void route(String path, ReplacementServer.Handler handler) {
        server.route(BASE + path, handler);
    }

    private void load() {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(DATA)), StandardCharsets.UTF_8)) {
            data = server.gson.fromJson(in, new TypeToken<Map<String, Object>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    /** The user's package row in HomeRoutes' "signedPackages" table, filled from the paid order. */
    private void sign(Map<String, Object> order) {
        Map<String, Object> pkg = find("packages", "packageId", str(order.get("packageId")));
        Map<String, Object> team = find("teams", "hospitalId", str(order.get("hospitalId")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", order.get("userId"));
        row.put("pName", pkg.get("pName"));
        row.put("linkPath", pkg.get("linkPath"));
        row.put("tel", data.get("servicePhone"));
        row.put("orderTime", String.valueOf(System.currentTimeMillis()));
        row.put("endTime", String.valueOf(System.currentTimeMillis() + 86400000L * number(str(pkg.get("duration")), 0)));
        if (team != null) {
            row.put("hosName", team.get("hosName"));
            row.put("depName", team.get("depName"));
            row.put("title", team.get("title"));
            row.put("docName", team.get("realName"));
            row.put("docPhone", team.get("tel"));
            row.put("docAvatar", team.get("avatar"));
            row.put("managerId", team.get("docId"));
        }
        List<Map<String, Object>> signed = server.table("signedPackages");
        synchronized (signed) {
            signed.removeIf(p -> order.get("userId").equals(p.get("userId")));
            signed.add(row);
        }
    }

    private Map<String, Object> patient(String user) {
        Map<String, Object> row = find(server.table("patients"), "uid", user);
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("uid", user);
            Map<String, Object> u = find(server.table("users"), "userId", user);
            row.put("userName", u == null ? null : u.get("userName"));
            row.put("phone", u == null ? null : u.get("phone"));
            row.put("address", null);
            server.table("patients").add(row);
        }
        return row;
    }

    private Map<String, Object> balanceRow(String user) {
        List<Map<String, Object>> rows = server.table("balances");
        synchronized (rows) {
            Map<String, Object> row = find(rows, "userId", user);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("userId", user);
                row.put("balance", data.get("balance"));
                rows.add(row);
            }
            return row;
        }
    }

    /** The caller's user id: a userId or token that a signed-in user holds, else the userId sent. */
    private String user(String userId, String token) {
        List<Map<String, Object>> users = server.table("users");
        synchronized (users) {
            for (Map<String, Object> u : users) {
                if ((userId != null && userId.equals(u.get("userId"))) || (token != null && token.equals(u.get("token")))) {
                    return str(u.get("userId"));
                }
            }
        }
        return userId;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    private Map<String, Object> find(String key, String field, String value) {
        return find(list(key), field, value);
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String field, String value) {
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                if (value != null && value.equals(str(row.get(field)))) return row;
            }
        }
        return null;
    }

    private Map<String, Object> json(ReplacementServer.Request r) {
        Map<String, Object> m = server.gson.fromJson(r.param("json"), new TypeToken<Map<String, Object>>() {}.getType());
        return m == null ? new LinkedHashMap<String, Object>() : m;
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double decimal(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
