/* Stands in for the app's server (which can't be had): users and their paged, filtered lists, profile edits, the daily check-in, roses (= follows) and the phone reveal. */
package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import server.AppServer.Reply;
import server.AppServer.Req;

class Users {
    private static final List<String> EDUCATION = Arrays.asList("大专", "本科", "硕士", "硕士以上");
    private static final int[] INCOME_BANDS = {5000, 10000, 20000, 30000, 50000};

    private final AppServer server;
    private final Map<Long, User> all = new TreeMap<>(Comparator.reverseOrder());  // 最新注册的在前
    private final List<long[]> follows = new ArrayList<>();                      // {owner, follower}，最新的在前
    private long nextId = 1;

    Users(AppServer server) {
        this.server = server;
        server.route("GET", "users/", r -> list(r, u -> true));
        server.route("GET", "users/hot/", r -> list(r, u -> u.hotDays() > 0));
        server.route("GET", "users/search/", r -> list(r, u -> true));
        server.route("GET", "users/me/", r -> AppServer.ok(server.accounts.me(r).view(true)));
        server.route("GET", "users/(\\d+)/", this::detail);
        server.route("PUT", "users/(\\d+)/", this::edit);
        server.route("PATCH", "users/(\\d+)/", this::edit);
        server.route("POST", "checkin/", this::checkIn);
        server.route("POST", "users/(\\d+)/flower/", this::sendFlower);
        server.route("POST", "users/(\\d+)/follow/", this::follow);
        server.route("DELETE", "users/(\\d+)/follow/", this::unfollow);
        server.route("GET", "users/(\\d+)/follow/", this::isFollowed);
        server.route("GET", "follows/", this::followList);
        server.route("GET", "users/(\\d+)/phone/", this::phone);
    }

    void add(User user) {
        user.id = nextId++;
        user.qj_number = String.valueOf(user.id);
        all.put(user.id, user);
    }

    void seed(JsonObject json) {
        User user = AppServer.GSON.fromJson(json, User.class);
        user.phone = user.username;
        user.setHotDays(user.hot);
        add(user);
    }

    User get(long id) {
        User user = all.get(id);
        if (user == null) {
            throw AppServer.fail(404, "用户不存在");
        }
        return user;
    }

    User byUsername(String username) {
        for (User user : all.values()) {
            if (user.username != null && user.username.equals(username)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Newest first. Filters: id, username, gender (= child_gender), age__gte, age__lte, height (at least),
     * education ("X及以上": X or higher), income (the same band), marriage; "", "不限" and "0" mean no limit.
     * fields= keeps only the listed keys. Only an id or username lookup lists a user whose profile has no birthday yet.
     */
    private Reply list(Req r, Predicate<User> base) {
        Map<String, String> q = r.query;
        boolean lookup = given(q.get("id")) || given(q.get("username"));
        Set<String> fields = given(q.get("fields")) ? new HashSet<>(Arrays.asList(q.get("fields").split(","))) : null;
        List<JsonObject> items = new ArrayList<>();
        for (User user : all.values()) {
            if (base.test(user) && (lookup || user.birthday != null) && matches(user, q)) {
                JsonObject json = user.view(false);
                if (fields != null) {
                    json.keySet().retainAll(fields);
                }
                items.add(json);
            }
        }
        return AppServer.page(r, items);
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !value.equals("不限") && !value.equals("0");
    }

    private static boolean matches(User u, Map<String, String> q) {
        String v;
        return (!given(v = q.get("id")) || v.equals(String.valueOf(u.id)))
                && (!given(v = q.get("username")) || v.equals(u.username))
                && (!given(v = q.getOrDefault("gender", q.get("child_gender"))) || v.equals(u.child_gender))
                && (!given(v = q.get("age__gte")) || u.age >= Integer.parseInt(v))
                && (!given(v = q.get("age__lte")) || u.age <= Integer.parseInt(v))
                && (!given(v = q.get("height")) || u.height >= Integer.parseInt(v))
                && (!given(v = q.get("education")) || education(u.education, v))
                && (!given(v = q.get("income")) || u.income > 0 && band(u.income) == band(Integer.parseInt(v)))
                && (!given(v = q.get("marriage")) || v.equals(u.marriage));
    }

    private static boolean education(String have, String wanted) {
        if (!wanted.endsWith("及以上")) {
            return wanted.equals(have);
        }
        return EDUCATION.contains(have) && EDUCATION.indexOf(have) >= EDUCATION.indexOf(wanted.substring(0, wanted.length() - 3));
    }

    private static int band(int income) {
        int band = 0;
        while (band < INCOME_BANDS.length && income >= INCOME_BANDS[band]) {
            band++;
        }
        return band;
    }

    private Reply detail(Req r) {
        User user = get(r.id());
        user.visited++;
        return AppServer.ok(user.view(false));
    }

    /** Full (PUT) and partial (PATCH) edit alike set the fields given; the server's own fields stay. A PUT without images leaves no life photos. */
    private Reply edit(Req r) throws IllegalAccessException {
        User me = server.accounts.me(r);
        if (me.id != r.id()) {
            throw AppServer.fail(403, "只能修改自己的资料");
        }
        if ("PUT".equals(r.ex.getRequestMethod())) {
            me.images = null;
        }
        me.edit(r.body);
        return AppServer.ok(me.view(true));
    }

    /** Once a day: 5 roses, 10 from the 7th day in a row, 60 from the 30th; flowers_added 0 when already done today. */
    private Reply checkIn(Req r) {
        User me = server.accounts.me(r);
        LocalDate today = LocalDate.now();
        int added = 0;
        if (!today.equals(me.lastCheckIn)) {
            me.loginDays = today.minusDays(1).equals(me.lastCheckIn) ? me.loginDays + 1 : 1;
            added = me.loginDays > 29 ? 60 : me.loginDays > 6 ? 10 : 5;
            me.flowers += added;
            me.lastCheckIn = today;
        }
        JsonObject json = new JsonObject();
        json.addProperty("flowers_added", added);
        json.addProperty("loginDays", me.loginDays);
        json.addProperty("flowers", me.flowers);
        json.addProperty("flowers_gain", me.flowersGain);
        return AppServer.ok(json);
    }

    /** A rose costs one of the roses the sender's check-ins gave; it makes the sender a follower of the receiver. */
    private Reply sendFlower(Req r) {
        User me = server.accounts.me(r);
        User to = all.get(r.id());
        if (to == null) {
            return AppServer.errCode(3, "用户不存在");
        }
        if (to == me) {
            return AppServer.errCode(1, "不能给自己送玫瑰");
        }
        if (me.flowers <= 0) {
            return AppServer.errCode(2, "您的玫瑰已经送完了，每天签到可以领取玫瑰");
        }
        me.flowers--;
        to.flowersGain++;
        addFollow(to.id, me.id);
        return AppServer.errCode(0, "送出成功");
    }

    private int followIndex(long owner, long follower) {
        for (int i = 0; i < follows.size(); i++) {
            if (follows.get(i)[0] == owner && follows.get(i)[1] == follower) {
                return i;
            }
        }
        return -1;
    }

    private void addFollow(long owner, long follower) {
        if (followIndex(owner, follower) < 0) {
            follows.add(0, new long[]{owner, follower});
        }
    }

    private Reply follow(Req r) {
        User me = server.accounts.me(r);
        if (get(r.id()) == me) {
            throw AppServer.fail(400, "不能关注自己");
        }
        addFollow(r.id(), me.id);
        return AppServer.json(201, AppServer.detail("关注成功"));
    }

    private Reply unfollow(Req r) {
        int index = followIndex(r.id(), server.accounts.me(r).id);
        if (index < 0) {
            throw AppServer.fail(404, "未关注该用户");
        }
        follows.remove(index);
        return AppServer.ok(AppServer.detail("已取消关注"));
    }

    private Reply isFollowed(Req r) {
        JsonObject json = new JsonObject();
        json.addProperty("followed", followIndex(r.id(), server.accounts.me(r).id) >= 0);
        return AppServer.ok(json);
    }

    /** Follow relations {owner, follower}, newest first, by query owner= (roses received) or follower= (roses sent). */
    private Reply followList(Req r) {
        String owner = r.query.get("owner");
        String follower = r.query.get("follower");
        List<JsonObject> items = new ArrayList<>();
        for (long[] follow : follows) {
            if ((owner == null || owner.equals(String.valueOf(follow[0])))
                    && (follower == null || follower.equals(String.valueOf(follow[1])))) {
                JsonObject json = new JsonObject();
                json.add("owner", all.get(follow[0]).view(false));
                json.add("follower", all.get(follow[1]).view(false));
                items.add(json);
            }
        }
        return AppServer.page(r, items);
    }

    /** errCode "0" with the phone for a certified viewer (authenticated 1); "2" when not certified; "1" without a phone. */
    private Reply phone(Req r) {
        User me = server.accounts.me(r);
        User user = get(r.id());
        JsonObject json = new JsonObject();
        if (me.authenticated != 1) {
            json.addProperty("errCode", "2");
            json.addProperty("detail", "认证家长才能查看对方的手机号，请先完成认证");
        } else if (user.phone == null || user.phone.isEmpty()) {
            json.addProperty("errCode", "1");
            json.addProperty("detail", "对方没有留下手机号");
        } else {
            json.addProperty("errCode", "0");
            json.addProperty("phone", user.phone);
        }
        return AppServer.ok(json);
    }
}
