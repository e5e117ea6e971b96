/* Stands in for the app's server (which can't be had): the Qiniu upload token and form upload, version info and its download, home ads, common config, pay orders and their verification, certification documents. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import server.AppServer.Reply;
import server.AppServer.Req;

class Services {
    private static final String ACCESS_KEY = "server";
    private static final String BUCKET = "hysteria";

    private final AppServer server;
    private final Random random = new SecureRandom();
    /**
     * The signing key is drawn at random for each server, so a token issued by one run fails
     * validToken in another run; with Qiniu, tokens are signed with the account's fixed secret key
     * and stay valid across restarts until their deadline.
     */
    private final byte[] secretKey = new byte[20];
    final Map<String, byte[]> files = new HashMap<>();           // 七牛 key → 文件
    private final JsonObject config = new JsonObject();
    JsonArray ads = new JsonArray();
    private int versionCode = 1;
    private String versionName = "1.0.0";
    private String versionDescr = "首个版本";
    private byte[] apk = new byte[0];
    final Map<String, Order> orders = new HashMap<>();   // out_trade_no → 订单
    private int orderCount;

    static class Order {
        long user;
        int type;    // 1 认证, 2 上热门
        boolean paid;       // set by the payment service (none here: nothing pays an order)
        boolean verified;
    }

    Services(AppServer server) {
        this.server = server;
        random.nextBytes(secretKey);
        config.addProperty("money_auth", 299);
        config.addProperty("money_top", 30);
        config.addProperty("hot_days", 7);
        server.route("GET", "qiniu/token/", this::qiniuToken);
        // Qiniu takes form uploads as a POST to the root of its own upload host; in this stub, a
        // POST to the root of this same server handles them.
        server.route("POST", "", this::upload);
        server.route("GET", "version/", this::version);
        server.route("GET", "download/(.+)", this::download);
        server.route("GET", "ads/home/", this::homeAds);
        server.route("GET", "config/", r -> AppServer.ok(config));
        server.route("POST", "pay/", this::pay);
        server.route("POST", "pay/verify/", this::verifyPay);
        server.route("POST", "certification/", this::certification);
    }

    /** {"results": [{"image", "link"}]} */
    private Reply homeAds(Req r) {
        JsonObject json = new JsonObject();
        json.add("results", ads);
        return AppServer.ok(json);
    }

    // ---- Qiniu: token "accessKey:sign:policy" (sign = HMAC-SHA1 of the URL-safe Base64 policy), form upload ----

    private String sign(String encodedPolicy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey, "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
    }

    private Reply qiniuToken(Req r) throws Exception {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 365L * 24 * 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject json = new JsonObject();
        json.addProperty("token", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
        return AppServer.ok(json);
    }

    private boolean validToken(byte[] token) throws Exception {
        String[] parts = token == null ? new String[0] : new String(token, StandardCharsets.UTF_8).split(":");
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(sign(parts[2]))) {
            return false;
        }
        JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        return policy.get("deadline").getAsLong() >= System.currentTimeMillis() / 1000;
    }

    /** Qiniu's answer: JSON with an X-Reqid header, as the Qiniu SDK expects of its server. */
    private Reply qiniuReply(int status, JsonObject json) {
        Reply reply = AppServer.json(status, json);
        reply.headers.put("X-Reqid", Long.toHexString(random.nextLong()));
        return reply;
    }

    /** Multipart POST of token, optional key, file: stores the file under the key (default: its hash). */
    private Reply upload(Req r) throws Exception {
        JsonObject json = new JsonObject();
        if (!validToken(r.parts.get("token"))) {
            json.addProperty("error", "bad token");
            return qiniuReply(401, json);
        }
        byte[] file = r.parts.get("file");
        if (file == null) {
            json.addProperty("error", "file is empty");
            return qiniuReply(400, json);
        }
        String hash = etag(file);
        String key = r.parts.containsKey("key") ? new String(r.parts.get("key"), StandardCharsets.UTF_8) : hash;
        files.put(key, file);
        json.addProperty("key", key);
        json.addProperty("hash", hash);
        return qiniuReply(200, json);
    }

    /** Qiniu's file hash: SHA-1 of the file, or of its 4 MB blocks' SHA-1s, after one prefix byte, URL-safe Base64. */
    private static String etag(byte[] data) throws Exception {
        int block = 4 << 20;
        byte[] digest;
        byte prefix = 0x16;
        if (data.length <= block) {
            digest = MessageDigest.getInstance("SHA-1").digest(data);
        } else {
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            for (int at = 0; at < data.length; at += block) {
                all.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, at, Math.min(data.length, at + block))));
            }
            digest = all.digest();
            prefix = (byte) 0x96;
        }
        byte[] tagged = new byte[digest.length + 1];
        tagged[0] = prefix;
        System.arraycopy(digest, 0, tagged, 1, digest.length);
        return Base64.getUrlEncoder().encodeToString(tagged);
    }

    // ---- version ----

    void setVersion(int versionCode, String versionName, String descr, byte[] apk) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.versionDescr = descr;
        this.apk = apk;
    }

    private String apkPath() {
        return "download/app-" + versionCode + ".apk";
    }

    private Reply version(Req r) throws Exception {
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(apk)) {
            hash.append(String.format("%02x", b));
        }
        JsonObject json = new JsonObject();
        json.addProperty("version_code", versionCode);
        json.addProperty("version_name", versionName);
        json.addProperty("descr", versionDescr);
        json.addProperty("download_link", "http://" + r.host() + "/" + apkPath());
        json.addProperty("size", apk.length);
        json.addProperty("hash", hash.toString());
        return AppServer.ok(json);
    }

    private Reply download(Req r) {
        if (!r.path.equals(apkPath())) {
            throw AppServer.fail(404, "文件不存在");
        }
        return new Reply(200, apk, "application/vnd.android.package-archive");
    }

    // ---- pay orders: 1 certification (money_auth), 2 hot (money_top); Alipay only ----

    private static AppServer.Fail payFail(String detail) {
        JsonObject json = AppServer.detail(detail);
        json.addProperty("errCode", 1);
        return new AppServer.Fail(AppServer.json(400, json));
    }

    private Reply pay(Req r) {
        User me = server.accounts.me(r);
        String payType = r.param("pay_type");
        int type = Integer.parseInt(r.param("type"));
        if (!"alipay".equals(payType)) {
            throw payFail("暂不支持该支付方式");
        }
        if (type == 1 && (me.authenticated == 1 || me.authenticated == 3 || me.authenticated == 4)) {
            throw payFail("您已付费认证，无需重复支付");
        }
        if (type == 2 && me.hotDays() > 0) {
            throw payFail("您已经在热门中了");
        }
        if (type != 1 && type != 2) {
            throw payFail("商品不存在");
        }
        Order order = new Order();
        order.user = me.id;
        order.type = type;
        String number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderCount);
        orders.put(number, order);
        JsonObject json = AppServer.detail("success");
        json.addProperty("pay_type", payType);
        json.addProperty("errCode", 0);
        json.addProperty("out_trade_no", number);
        json.addProperty("results", "out_trade_no=" + number + "&subject=" + (type == 1 ? "认证家长" : "上热门")
                + "&total_amount=" + config.get(type == 1 ? "money_auth" : "money_top").getAsString());
        return AppServer.ok(json);
    }

    /** An unpaid order answers unpaid; a paid one is confirmed once: certification makes authenticated 4 (documents needed), hot makes hot = hot_days. */
    private Reply verifyPay(Req r) {
        User me = server.accounts.me(r);
        Order order = orders.get(r.param("out_trade_no"));
        if (order == null || order.user != me.id) {
            return AppServer.errCode(1, "订单不存在");
        }
        if (!order.paid) {
            return AppServer.errCode(2, "订单未支付");
        }
        if (!order.verified) {
            order.verified = true;
            if (order.type == 1) {
                me.authenticated = 4;
            } else {
                me.setHotDays(config.get("hot_days").getAsInt());
            }
        }
        return AppServer.errCode(0, "支付成功");
    }

    /** Documents {images[], other_images[], pay_type, phone}: authenticated becomes 3 (under review). */
    private Reply certification(Req r) {
        User me = server.accounts.me(r);
        if (me.authenticated == 1) {
            throw AppServer.fail(400, "您已通过认证");
        }
        if (!r.body.has("images") || r.body.getAsJsonArray("images").size() == 0) {
            throw AppServer.fail(400, "请上传证件照片");
        }
        me.documents = r.body;
        String phone = r.param("phone");
        if (phone != null && !phone.isEmpty()) {
            me.phone = phone;
        }
        me.authenticated = 3;
        return AppServer.ok(AppServer.detail("资料已提交，请等待审核"));
    }
}
