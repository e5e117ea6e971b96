/* Stands in for the app's server (which can't be had): SMS codes (written to the log, no gateway), passwords, "Token <key>" auth, registration, social login and the chat token. */
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import server.AppServer.Reply;
import server.AppServer.Req;

class Accounts {
    private final AppServer server;
    private final Random random = new SecureRandom();
    final Map<String, String> codes = new HashMap<>();           // 手机号 → 最近发送的验证码
    private final Set<String> verified = new HashSet<>();        // 验证过验证码的手机号
    private final Map<String, Long> tokens = new HashMap<>();    // token → 用户 id
    private final Map<String, Long> socials = new HashMap<>();   // "provider:code" → 用户 id

    Accounts(AppServer server) {
        this.server = server;
        server.route("POST", "auth/sms/", this::sendCode);
        server.route("POST", "auth/sms/verify/", this::verifyCode);
        server.route("POST", "auth/password/", this::setPasswordWithCode);
        server.route("POST", "auth/token/", this::login);
        server.route("POST", "auth/social/", this::socialLogin);
        server.route("POST", "users/", this::register);
        server.route("POST", "users/(\\d+)/password/", this::setPassword);
        server.route("GET", "chat/token/", this::chatToken);
    }

    /** The user of the request's "Authorization: Token <key>" header. */
    User me(Req r) {
        String auth = r.header("Authorization");
        if (auth == null) {
            throw AppServer.fail(401, "请先登录");
        }
        Long id = auth.startsWith("Token ") ? tokens.get(auth.substring(6)) : null;
        if (id == null) {
            throw AppServer.fail(401, "登录已失效，请重新登录");
        }
        return server.users.get(id);
    }

    private String token(User user) {
        for (Map.Entry<String, Long> token : tokens.entrySet()) {
            if (token.getValue() == user.id) {
                return token.getKey();
            }
        }
        String token = hex(20);
        tokens.put(token, user.id);
        return token;
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            s.append(String.format("%02x", random.nextInt(256)));
        }
        return s.toString();
    }

    private Reply sendCode(Req r) {
        String phone = r.param("username");
        if (phone == null || !phone.matches("\\d{11}")) {
            throw AppServer.fail(400, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[server] 短信验证码 " + phone + ": " + code);
        return AppServer.ok(AppServer.detail("验证码已发送"));
    }

    private void checkCode(Req r) {
        String code = codes.get(r.param("username"));
        if (code == null || !code.equals(r.param("code"))) {
            throw AppServer.fail(400, "验证码错误");
        }
    }

    private Reply verifyCode(Req r) {
        checkCode(r);
        verified.add(r.param("username"));
        return AppServer.ok(AppServer.detail("验证成功"));
    }

    private Reply setPasswordWithCode(Req r) {
        checkCode(r);
        User user = server.users.byUsername(r.param("username"));
        if (user == null) {
            throw AppServer.fail(404, "用户不存在");
        }
        return changePassword(user, r.param("password"));
    }

    private Reply setPassword(Req r) {
        User user = me(r);
        if (user.id != r.id()) {
            throw AppServer.fail(403, "只能修改自己的密码");
        }
        return changePassword(user, r.param("password"));
    }

    private Reply changePassword(User user, String password) {
        if (password == null || password.isEmpty()) {
            throw AppServer.fail(400, "密码不能为空");
        }
        user.password = password;
        return AppServer.ok(AppServer.detail("密码已设置"));
    }

    private Reply login(Req r) {
        User user = server.users.byUsername(r.param("username"));
        if (user == null || user.password == null || !user.password.equals(r.param("password"))) {
            throw AppServer.fail(400, "用户名或密码错误");
        }
        JsonObject json = new JsonObject();
        json.addProperty("token", token(user));
        json.addProperty("id", user.id);
        if (user.avatar != null) {
            json.addProperty("avatar", user.avatar);
        }
        return AppServer.ok(json);
    }

    /** Needs a phone verified by its SMS code; answers the new user. */
    private Reply register(Req r) throws IllegalAccessException {
        String phone = r.param("username");
        String password = r.param("password");
        if (phone == null || !verified.contains(phone)) {
            throw AppServer.fail(400, "请先验证手机号");
        }
        if (server.users.byUsername(phone) != null) {
            throw AppServer.fail(400, "该手机号已注册");
        }
        if (password == null || password.isEmpty()) {
            throw AppServer.fail(400, "密码不能为空");
        }
        User user = new User();
        user.edit(r.body);
        user.username = phone;
        user.phone = phone;
        user.password = password;
        server.users.add(user);
        return AppServer.json(201, user.view(true));
    }

    /**
     * The provider can't be asked here, so "provider:code" itself names the social account. A new one gets the
     * username provider_id and the password username + id, as the app keeps them.
     */
    private Reply socialLogin(Req r) {
        String provider = r.param("provider");
        String code = r.param("code");
        if (provider == null || code == null || code.isEmpty()) {
            throw AppServer.fail(400, "授权信息不完整");
        }
        Long id = socials.get(provider + ":" + code);
        User user;
        if (id == null) {
            user = new User();
            server.users.add(user);
            user.username = provider + "_" + user.id;
            user.password = user.username + user.id;
            socials.put(provider + ":" + code, user.id);
        } else {
            user = server.users.get(id);
        }
        JsonObject json = new JsonObject();
        json.addProperty("token", token(user));
        json.addProperty("id", user.id);
        json.addProperty("avatar", user.avatar == null ? "" : user.avatar);
        json.addProperty("username", user.username);
        json.addProperty("social_new", id == null ? 1 : 0);
        return AppServer.ok(json);
    }

    private Reply chatToken(Req r) {
        JsonObject json = new JsonObject();
        json.addProperty("token", "chat-" + me(r).id + "-" + hex(8));
        return AppServer.ok(json);
    }
}
