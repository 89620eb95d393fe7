package com.solrevik.homepatient.seehealth.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the health module: the SOAP envelopes of the health service and their sending,
 * JSON reading, the avatar colour test and picture loading.
 */
public class ColorUtils {
    private static final String NAMESPACE = "http://tempuri.org/";
    /** Element names of the plain text arguments of each action, in order. */
    private static final Map<String, String[]> ARGUMENTS = new HashMap<String, String[]>();

    static {
        ARGUMENTS.put("GetClientAttachment", new String[]{"id"});
        ARGUMENTS.put("GetInfoByIdOrName", new String[]{"id", "name", "urlStr"});
        ARGUMENTS.put("GetInfoById", new String[]{"id", "name"});
        ARGUMENTS.put("GetHealthDataByCustomerId", new String[]{"customerId", "startTime"});
        ARGUMENTS.put("GetNewHealthDataByCustomerId", new String[]{"customerId", "endDate"});
        ARGUMENTS.put("GetClientModelByGuidNEW", new String[]{"customerId", "name", "phone", "cardNum", "urlStr"});
        ARGUMENTS.put("GetListForServer", new String[]{"newTime"});
        ARGUMENTS.put("AddEcgData", new String[]{"customerId", "positionCode", "startDateTime", "endDateTime"});
    }

    /**
     * The envelope calling {@code action}: each text argument becomes an element named as the
     * action's argument; any other argument is a bean whose fields become elements (a list field
     * holds one {@code <string>} per item).
     */
    public static String buildSoapEnvelope(String action, Object... args) {
        StringBuilder body = new StringBuilder();
        String[] names = ARGUMENTS.get(action);
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String || args[i] == null) {
                appendElement(body, names != null && i < names.length ? names[i] : "arg" + i, args[i]);
                continue;
            }
            for (Field field : args[i].getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    appendElement(body, field.getName(), field.get(args[i]));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + action + " xmlns=\"" + NAMESPACE + "\">" + body + "</" + action + ">"
                + "</soap:Body></soap:Envelope>";
    }

    private static void appendElement(StringBuilder out, String name, Object value) {
        if (value == null) {
            return;
        }
        out.append('<').append(name).append('>');
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                out.append("<string>").append(escape(String.valueOf(item))).append("</string>");
            }
        } else {
            out.append(escape(String.valueOf(value)));
        }
        out.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Posts the envelope; returns the reply as UTF-8 text, or null when the server refuses it. */
    public static String sendSoapRequest(String envelope, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(envelope.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /** True when the text is Chinese characters, whose UTF-8 bytes give an avatar colour. */
    public static boolean isChinese(String text) {
        return text.matches("[\\u4e00-\\u9fa5]+");
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
