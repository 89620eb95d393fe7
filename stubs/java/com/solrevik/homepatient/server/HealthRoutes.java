/*
 * Loads drug categories, drugs, departments and guides from a JSON file when registered (printing
 * a message and keeping an empty map if it cannot be read) and adds three handlers to the shared
 * server. The SOAP handler finds the action name and its child elements in the request body with
 * regular expressions and turns elements that hold string items into lists. It then dispatches
 * through soap and wraps the returned text, or an empty element for null, in a response envelope.
 * Add actions other than AddEcgData append a row to the shared "healthData" table and reply with
 * the count of that customer's rows of the same type, and history reads those rows back newest
 * first. Uploads decode base64 pictures into "attachmentFiles", which the attachments handler
 * serves by name. Unknown SOAP actions give the empty result and unknown JSON methods give "-1".
 */
package com.solrevik.homepatient.server;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The health service (seehealth.network.HealthServiceClient): SOAP actions at /AppInterface.asmx,
 * answered as {@code <{Action}Result>text</{Action}Result>} (the empty form {@code <{Action}Result />}
 * when there is nothing), the JSON methods at /Json/GetJsonResult.aspx?method=, and the attachment
 * pictures it hands out under /files/attachments/. Tables: "healthData" (customerId, type code,
 * time "yyyy-MM-dd HH:mm" and the fields the history returns), "persons" (PersonInfo.Data keys),
 * "attachments" (Attachmentinfo keys), "attachmentFiles" (name, bytes), "ecg". Drug categories,
 * drugs and clinical guides come from stubs/data/health.json.
 */
public final class HealthRoutes implements ReplacementServer.Routes {

    static final String DATA = "stubs/data/health.json";
    private static final Pattern ACTION = Pattern.compile("<soap:Body>\\s*<(\\w+)[^>]*>(.*)</\\1>", Pattern.DOTALL);
    private static final Pattern ELEMENT = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL);
    private static final Pattern STRING = Pattern.compile("<string>(.*?)</string>", Pattern.DOTALL);

    private ReplacementServer server;
    private Map<String, List<Map<String, Object>>> data = new HashMap<>();
    private int nextId = 1;

    @Override
    public void register(ReplacementServer s) {
        server = s;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(DATA)), StandardCharsets.UTF_8)) {
            data = server.gson.fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        } catch (IOException e) {
            System.err.println("health data not read: " + e);
        }
        server.route("/AppInterface.asmx", r -> {
            Matcher m = ACTION.matcher(r.bodyText());
            if (!m.find()) {
                r.send(500, "text/plain", "no action".getBytes(StandardCharsets.UTF_8));
                return null;
            }
            String action = m.group(1);
            Map<String, Object> args = new HashMap<>();
            Matcher e = ELEMENT.matcher(m.group(2));
            while (e.find()) {
                if (e.group(2).startsWith("<string>")) {
                    List<String> items = new ArrayList<>();
                    Matcher item = STRING.matcher(e.group(2));
                    while (item.find()) {
                        items.add(unescape(item.group(1)));
                    }
                    args.put(e.group(1), items);
                } else {
                    args.put(e.group(1), unescape(e.group(2)));
                }
            }
            String result = soap(action, args, r);
            String tag = action + "Result";
            String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><" + action + "Response xmlns=\"http://tempuri.org/\">"
                    + (result == null ? "<" + tag + " />" : "<" + tag + ">" + result + "</" + tag + ">")
                    + "</" + action + "Response></soap:Body></soap:Envelope>";
            r.send(200, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            return null;
        });
        server.route("/Json/GetJsonResult.aspx", r -> {
            String result = json(r.param("method"), r);
            r.send(200, "text/plain; charset=utf-8", result.getBytes(StandardCharsets.UTF_8));
            return null;
        });
        server.route("/files/attachments/", r -> {
            String name = r.path.substring("/files/attachments/".length());
            for (Map<String, Object> f : copy("attachmentFiles")) {
                if (name.equals(f.get("name"))) {
                    r.send(200, "image/jpeg", (byte[]) f.get("bytes"));
                    return null;
                }
            }
            r.send(404, "text/plain", new byte[0]);
            return null;
        });
    }

    /** The result text of a SOAP action, or null for the empty result. */
    private String soap(String action, Map<String, Object> a, ReplacementServer.Request r) {
        switch (action) {
            case "AddHealthData": {
                Map<String, Object> row = measurement(a.get("clientId"), a.get("paramType"), a.get("valueTime"));
                Map<String, String> v = new HashMap<>();
                List<Map<String, String>> hd = server.gson.fromJson(String.valueOf(a.get("value")),
                        new TypeToken<List<Map<String, String>>>() { }.getType());
                if (hd != null && !hd.isEmpty()) {
                    v = hd.get(0);
                }
                switch (String.valueOf(a.get("paramType"))) {
                    case "2":
                        row.put("sousuoya", v.get("HD14"));
                        row.put("shuzhangya", v.get("HD15"));
                        row.put("maiboPulse", v.get("HD16"));
                        break;
                    case "4":
                        boolean fasting = v.get("HD58") == null || v.get("HD58").isEmpty();
                        row.put("canhou", fasting ? "0" : v.get("HD58"));
                        row.put("kongfu", fasting ? v.get("HD38") : "");
                        break;
                    case "5":
                        row.put("tizhong", v.get("HD33"));
                        break;
                    case "8":
                        row.put("xueyang", v.get("HD46"));
                        row.put("maibo", v.get("HD47"));
                        break;
                    default:
                        row.putAll(v);
                }
                return advice(row);
            }
            case "AddBloodFatData": {
                Map<String, Object> row = measurement(a.get("CLIENT_ID"), "0", a.get("DATA_DATE"));
                for (String k : new String[]{"TC", "TG", "HDL_C", "LDL_C"}) {
                    row.put(k, a.get(k));
                }
                return advice(row);
            }
            case "AddBloodUAData": {
                Map<String, Object> row = measurement(a.get("CLIENT_ID"), "1", a.get("DATA_DATE"));
                row.put("blood_ua", a.get("BLOOD_UA"));
                return advice(row);
            }
            case "AddTemperatureData": {
                Map<String, Object> row = measurement(a.get("clientId"), "6", a.get("datadate"));
                row.put("temperature", a.get("tem"));
                return advice(row);
            }
            case "AddCardiacData": {
                Map<String, Object> row = measurement(a.get("clientId"), "3", a.get("datadate"));
                row.put("cardiac", a.get("cardiac"));
                return advice(row);
            }
            case "AddEcgData":
                server.table("ecg").add(new LinkedHashMap<>(a));
                return "[]";
            case "GetHealthDataByCustomerId":
                return history(a.get("customerId"), a.get("startTime"), "up_time");
            case "GetNewHealthDataByCustomerId":
                return history(a.get("customerId"), a.get("endDate"), "data_date");
            case "GetClientModelByGuidNEW":
                return person(a);
            case "UploadClientAttachment":
                return upload(a, r);
            case "GetClientAttachment": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> row : copy("attachments")) {
                    if (String.valueOf(row.get("ClientId")).equals(a.get("id"))) {
                        rows.add(0, row);
                    }
                }
                return server.gson.toJson(rows);
            }
            case "GetListForServer":
                return listForServer(String.valueOf(a.get("newTime")));
            case "GetInfoByIdOrName":
                return drugs("name", String.valueOf(a.get("urlStr")), true);
            case "GetInfoById":
                return isEmpty(a.get("id")) ? drugs("parentId", String.valueOf(a.get("name")), false)
                        : drugs("drugId", String.valueOf(a.get("id")), false);
            default:
                return null;
        }
    }

    private String json(String method, ReplacementServer.Request r) {
        if ("RemoveAttachment".equals(method)) {
            List<Map<String, Object>> rows = server.table("attachments");
            synchronized (rows) {
                boolean removed = rows.removeIf(row -> String.valueOf(row.get("id")).equals(r.param("ids")));
                return "{\"success\":" + removed + "}";
            }
        }
        if ("GetLCDepartment".equals(method)) {
            return server.gson.toJson(list("departments"));
        }
        if ("GetLCGuide".equals(method)) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : list("guides")) {
                if ((isEmpty(r.param("DeparmentId")) || r.param("DeparmentId").equals(g.get("DeparmentId")))
                        && (isEmpty(r.param("DiseaseId")) || r.param("DiseaseId").equals(g.get("DiseaseId"))
                        || String.valueOf(g.get("Guide_Title")).contains(r.param("DiseaseId")))) {
                    rows.add(g);
                }
            }
            return rows.isEmpty() ? "" : server.gson.toJson(rows);
        }
        if ("GetLCGuideById".equals(method)) {
            for (Map<String, Object> g : list("guides")) {
                if (String.valueOf(g.get("ID")).equals(r.param("Id"))) {
                    return server.gson.toJson(new Object[]{g});
                }
            }
            return "[]";
        }
        return "-1";
    }

    private Map<String, Object> measurement(Object customerId, Object type, Object time) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("customerId", customerId);
        row.put("type", type);
        row.put("time", time);
        server.table("healthData").add(row);
        return row;
    }

    private String advice(Map<String, Object> row) {
        int count = 0;
        for (Map<String, Object> other : copy("healthData")) {
            if (other.get("customerId").equals(row.get("customerId")) && other.get("type").equals(row.get("type"))) {
                count++;
            }
        }
        Map<String, String> a = new LinkedHashMap<>();
        a.put("Suggest", "本次测量已记录");
        a.put("Results", "共记录" + count + "次测量");
        a.put("Comprehensive", "请坚持按时测量");
        return server.gson.toJson(new Object[]{a});
    }

    /** The customer's readings of one type, newest first, the time as "yyyy/MM/dd HH:mm:ss". */
    private String history(Object customerId, Object type, String timeKey) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : copy("healthData")) {
            if (String.valueOf(row.get("customerId")).equals(customerId) && String.valueOf(row.get("type")).equals(type)) {
                Map<String, Object> out = new LinkedHashMap<>(row);
                out.remove("customerId");
                out.remove("type");
                String time = String.valueOf(out.remove("time")).replace('-', '/');
                out.put(timeKey, time.length() == 16 ? time + ":00" : time);
                rows.add(out);
            }
        }
        rows.sort((x, y) -> String.valueOf(y.get(timeKey)).compareTo(String.valueOf(x.get(timeKey))));
        return server.gson.toJson(rows);
    }

    private String person(Map<String, Object> a) {
        if (isEmpty(a.get("phone")) && isEmpty(a.get("customerId"))) {
            return null;
        }
        List<Map<String, Object>> persons = server.table("persons");
        synchronized (persons) {
            Map<String, Object> found = null;
            for (Map<String, Object> p : persons) {
                if (!isEmpty(a.get("phone")) ? a.get("phone").equals(p.get("Phone_Number"))
                        : String.valueOf(a.get("customerId")).equals(p.get("Customer_ID"))) {
                    found = p;
                }
            }
            if (found == null) {
                found = new LinkedHashMap<>();
                found.put("Customer_ID", isEmpty(a.get("customerId")) ? "C" + nextId++ : a.get("customerId"));
                found.put("Customer_Name", a.get("name"));
                found.put("Phone_Number", a.get("phone"));
                found.put("Card_No", a.get("cardNum"));
                found.put("Gender", "");
                found.put("Birth", "");
                found.put("Address", "");
                persons.add(found);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("total", "1");
            reply.put("data", new Object[]{found});
            return server.gson.toJson(reply);
        }
    }

    @SuppressWarnings("unchecked")
    private String upload(Map<String, Object> a, ReplacementServer.Request r) {
        String id;
        synchronized (this) {
            id = String.valueOf(nextId++);
        }
        StringBuilder names = new StringBuilder();
        List<String> files = a.get("fileStream") instanceof List ? (List<String>) a.get("fileStream") : new ArrayList<String>();
        for (int i = 0; i < files.size(); i++) {
            String name = "a" + id + "_" + i + ".jpg";
            Map<String, Object> f = new HashMap<>();
            f.put("name", name);
            f.put("bytes", Base64.getMimeDecoder().decode(files.get(i)));
            server.table("attachmentFiles").add(f);
            names.append(i > 0 ? "," : "").append(name);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("ClientId", a.get("clientId"));
        row.put("FileName", names.toString());
        row.put("CreateOn", new SimpleDateFormat("yyyy/M/d H:mm:ss").format(new Date()));
        row.put("FilePath", "http://" + r.exchange.getRequestHeaders().getFirst("Host") + "/files/attachments/");
        row.put("Remark", a.get("remarks"));
        row.put("UpReportName", a.get("UpReportName"));
        server.table("attachments").add(row);
        return "1";
    }

    private String listForServer(String query) {
        List<Map<String, String>> q = server.gson.fromJson(query, new TypeToken<List<Map<String, String>>>() { }.getType());
        Map<String, String> want = q == null || q.isEmpty() ? new HashMap<String, String>() : q.get(0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : list("categories")) {
            if (String.valueOf(c.get("level")).equals(want.get("SORT_LEVEL"))
                    && (isEmpty(want.get("PARENT_ID")) || want.get("PARENT_ID").equals(c.get("parentId")))) {
                rows.add(c);
            }
        }
        return wrap(rows);
    }

    private String drugs(String key, String value, boolean contains) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : list("drugs")) {
            String v = String.valueOf(d.get(key));
            if (contains ? v.contains(value) || String.valueOf(d.get("eName")).contains(value) : v.equals(value)) {
                rows.add(d);
            }
        }
        return wrap(rows);
    }

    private String wrap(List<Map<String, Object>> rows) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", rows);
        return server.gson.toJson(reply);
    }

    private List<Map<String, Object>> list(String name) {
        List<Map<String, Object>> rows = data.get(name);
        return rows != null ? rows : new ArrayList<Map<String, Object>>();
    }

    private List<Map<String, Object>> copy(String table) {
        List<Map<String, Object>> rows = server.table(table);
        synchronized (rows) {
            return new ArrayList<>(rows);
        }
    }

    private static boolean isEmpty(Object o) {
        return o == null || String.valueOf(o).isEmpty();
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
