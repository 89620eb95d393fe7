package com.solrevik.homepatient.server;

import static com.solrevik.homepatient.server.ReplacementServer.ok;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The measuring devices' REST calls (retrofit.api.ApiService5: readings uploaded as forms into
 * table "deviceUploads", the latest lipid advice read back) and the clinical guides' PDF files
 * that the health service hands out as pdfAccess (/files/guides/, from stubs/data/guides/). The
 * health service's guide, department and drug actions are HealthRoutes'.
 */
public final class DoctorToolRoutes implements ReplacementServer.Routes {

    static final String GUIDES = "stubs/data/guides/";
    private static final String[] UPLOADS = {"BloodPressure", "Weight", "BloodSugar", "BloodLipid", "Temperature"};

    @Override
    public void register(final ReplacementServer server) {
        server.route("/files/guides/", r -> {
            Path file = Paths.get(GUIDES, Paths.get(r.path).getFileName().toString());
            if (!Files.isRegularFile(file)) {
                r.send(404, "text/plain", new byte[0]);
                return null;
            }
            r.send(200, "application/pdf", Files.readAllBytes(file));
            return null;
        });
        for (final String kind : UPLOADS) {
            server.route("/health/upload" + kind, r -> {
                Map<String, Object> row = new LinkedHashMap<String, Object>(r.params);
                row.put("kind", kind);
                server.table("deviceUploads").add(row);
                return ok(null);
            });
        }
        server.route("/health/getSelftInfo", r -> {
            Map<String, Object> latest = null;
            List<Map<String, Object>> rows = server.table("deviceUploads");
            synchronized (rows) {
                for (Map<String, Object> row : rows) {
                    if ("BloodLipid".equals(row.get("kind")) && String.valueOf(row.get("userId")).equals(r.param("userId"))) {
                        latest = row;
                    }
                }
            }
            if (latest == null) {
                return ok(null);
            }
            Map<String, Object> selft = new LinkedHashMap<String, Object>();
            for (String key : new String[]{"createTime", "totalCholesterol", "triglyceride", "highSterol", "lowSterol"}) {
                selft.put(key, latest.get(key));
            }
            selft.put("Suggest", latest.get("suggest"));
            selft.put("Results", latest.get("results"));
            selft.put("Comprehensive", latest.get("comprehensive"));
            return ok(selft);
        });
    }
}
