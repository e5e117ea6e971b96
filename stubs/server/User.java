/* Stands in for the app's server (which can't be had): one account's record, under the JSON names of the app's UserBean. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class User {
    // set by the server only, never by an edit
    static final Set<String> MANAGED = new HashSet<>(Arrays.asList(
            "id", "username", "qj_number", "authenticated", "hot", "visited", "flowers"));

    long id;
    String username;
    String qj_number;
    String avatar;
    String occupation;
    int age;
    int height;
    String birthday;
    String education;
    String residence;
    String residenceNew;
    String birthplace;
    String birthplaceNew;
    String house;
    int income;
    String marriage;
    String descr;
    String child_gender;
    String first_name;
    String gender;
    String location;
    JsonArray character;
    JsonArray rq_hope;
    JsonArray images;
    int authenticated;   // 0 未认证, 1 已认证, 2 被拒绝, 3 审核中, 4 已付款待上传资料
    int hot;             // 热门剩余天数
    int visited;
    int flowers;         // 可送出的玫瑰
    int rq_birthyear_from;
    int rq_birthyear_to;
    int rq_height;
    String rq_education;
    int rq_income;
    String rq_birthplace;
    String rq_birthplace_new;
    String rq_house;
    String rq_marriage;
    String rq_descr;

    transient String password;
    transient String phone;
    transient int flowersGain;       // 收到的玫瑰
    transient int loginDays;         // 连续签到天数
    transient LocalDate lastCheckIn;
    transient LocalDate hotUntil;
    transient JsonObject documents;  // 认证资料

    /** Copies the given UserBean fields, except the server's own, into this record. */
    void edit(JsonObject changes) throws IllegalAccessException {
        for (Field f : User.class.getDeclaredFields()) {
            int m = f.getModifiers();
            JsonElement value = changes.get(f.getName());
            if (value != null && !Modifier.isStatic(m) && !Modifier.isTransient(m) && !MANAGED.contains(f.getName())) {
                f.set(this, AppServer.GSON.fromJson(value, f.getGenericType()));
            }
        }
    }

    void setHotDays(int days) {
        hotUntil = LocalDate.now().plusDays(days);
    }

    int hotDays() {
        hot = hotUntil == null ? 0 : (int) Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), hotUntil));
        return hot;
    }

    /** The user as JSON; the phone number (username) only for its owner. */
    JsonObject view(boolean own) {
        hotDays();
        JsonObject json = AppServer.GSON.toJsonTree(this).getAsJsonObject();
        if (!own) {
            json.remove("username");
        }
        return json;
    }
}
