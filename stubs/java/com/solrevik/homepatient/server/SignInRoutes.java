package com.solrevik.homepatient.server;

import static com.solrevik.homepatient.server.ReplacementServer.fail;
import static com.solrevik.homepatient.server.ReplacementServer.ok;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Sign-in endpoints of the replacement server (ApiService4 and the captcha image): SMS codes,
 * register, login with captcha, password reset. Tables: "users" (phone, passWord, userId, token,
 * rongCloudToken), "smsCodes" and "captchas" (phone, code; one record per phone).
 */
public final class SignInRoutes implements ReplacementServer.Routes {

    static final String BASE = "/applogin/api/appLogin/";
    private static final Random RANDOM = new Random();
    /** 3x5 pixel digits 0-9, one row per 3 bits. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    @Override
    public void register(final ReplacementServer server) {
        server.route(BASE + "getSmsCode.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                keep(server.table("smsCodes"), r.param("phone"), code);
                // The code goes to the phone only; register and resetPassword check it here.
                return ok(new LinkedHashMap<String, Object>());
            }
        });
        server.route(BASE + "register.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                String phone = r.param("phone");
                List<Map<String, Object>> users = server.table("users");
                if (!codeMatches(server.table("smsCodes"), phone, r.param("smsCode"))) {
                    return fail("短信验证码不正确");
                }
                if (find(users, phone) != null) {
                    return fail("该手机号已注册");
                }
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("phone", phone);
                user.put("passWord", r.param("passWord"));
                synchronized (users) {
                    user.put("userId", String.valueOf(100001 + users.size()));
                    users.add(user);
                }
                user.put("token", UUID.randomUUID().toString());
                user.put("rongCloudToken", UUID.randomUUID().toString());
                return ok(publicUser(user));
            }
        });
        server.route(BASE + "login.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                String phone = r.param("phone");
                if (!codeMatches(server.table("captchas"), phone, r.param("validateCode"))) {
                    return fail("图形验证码不正确");
                }
                Map<String, Object> user = find(server.table("users"), phone);
                if (user == null || !user.get("passWord").equals(r.param("passWord"))) {
                    return fail("手机号或密码错误");
                }
                return ok(publicUser(user));
            }
        });
        server.route(BASE + "resetPassword.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) {
                String phone = r.param("phone");
                Map<String, Object> user = find(server.table("users"), phone);
                if (!codeMatches(server.table("smsCodes"), phone, r.param("smsCode"))) {
                    return fail("短信验证码不正确");
                }
                if (user == null) {
                    return fail("该手机号未注册");
                }
                user.put("passWord", r.param("newPwd"));
                return ok(null);
            }
        });
        server.route(BASE + "getValidateCode.json", new ReplacementServer.Handler() {
            @Override
            public Object handle(ReplacementServer.Request r) throws IOException {
                String code = String.format("%04d", RANDOM.nextInt(10000));
                keep(server.table("captchas"), r.param("phone"), code);
                byte[] png = png(code);
                r.send(200, "image/png", png);
                return null;
            }
        });
    }

    static Map<String, Object> find(List<Map<String, Object>> table, String phone) {
        synchronized (table) {
            for (Map<String, Object> row : table) {
                if (row.get("phone").equals(phone)) {
                    return row;
                }
            }
        }
        return null;
    }

    private static void keep(List<Map<String, Object>> table, String phone, String code) {
        synchronized (table) {
            Map<String, Object> row = find(table, phone);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("phone", phone);
                table.add(row);
            }
            row.put("code", code);
        }
    }

    private static boolean codeMatches(List<Map<String, Object>> table, String phone, String code) {
        Map<String, Object> row = find(table, phone);
        return row != null && row.get("code").equals(code);
    }

    /** The user as the login answer (entity.UserInfo) gives it: no password. */
    private static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.remove("passWord");
        return copy;
    }

    /** Dark digits on a light ground, 8 pixels per font pixel. */
    static byte[] png(String code) throws IOException {
        int s = 8;
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * s, 7 * s, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xF0F0E0);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int[] rows = DIGITS[code.charAt(i) - '0'];
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((rows[row] >> (2 - col) & 1) == 1) {
                        for (int dx = 0; dx < s; dx++) {
                            for (int dy = 0; dy < s; dy++) {
                                image.setRGB((i * 4 + 1 + col) * s + dx, (row + 1) * s + dy, 0x203080);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
