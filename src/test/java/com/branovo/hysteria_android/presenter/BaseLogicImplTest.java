/*
 * Drives the presenter the screens use against the test server and checks which DataView callback
 * each request ends in and what that callback carries. A dynamic proxy stands in for the view and
 * records only the most recent call. expect waits for that call and clears it, so each request is
 * paired with exactly one expect, in order. The tests cover the public list, verification codes
 * with login, social tokens, paging with field filtering, and search filters.
 */
package com.branovo.hysteria_android.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.model.UserListBean;
import com.branovo.hysteria_android.ui.fragment.UserListFragment;
import com.branovo.hysteria_android.utils.DbHelper;
import com.google.gson.JsonObject;
import com.privitix.core.model.LogicProxy;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** BaseLogicImpl as the screens call it, against the server replacement; a recording DataView takes the callbacks. */
public class BaseLogicImplTest extends AppTestCase {
    /**
     * The name of the last DataView method called. The proxy sets it from a callback thread, and
     * expect sets it back to null.
     */
    private String callback;
    /**
     * The first argument of that call, or null when the method took no arguments.
     */
    private Object result;

    private BaseLogicImpl presenter() {
        // Every DataView method lands in this one handler, so any callback, success or fail, is
        // recorded the same way.
        DataView view = (DataView) Proxy.newProxyInstance(DataView.class.getClassLoader(), new Class<?>[]{DataView.class},
                (proxy, method, args) -> {
                    callback = method.getName();
                    result = args == null ? null : args[0];
                    return null;
                });
        // The cast relies on LogicProxy returning the BaseLogicImpl instance it bound to the view.
        return (BaseLogicImpl) LogicProxy.getInstance().bind(UsersSearchLogicI.class, view);
    }

    /** Waits for the next callback, checks its name and hands on its first argument. */
    private Object expect(String name) {
        waitUntil(() -> callback != null);
        assertEquals(name, callback);
        // Clearing the callback makes the next expect wait for a new call instead of seeing this
        // one again.
        callback = null;
        return result;
    }

    /**
     * Takes alternating keys and values. For example, ("fields", X) gives {fields=X}. An odd count
     * throws on pairs[i + 1], and a repeated key keeps its last value.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static List<Long> ids(UserListBean list) {
        List<Long> ids = new ArrayList<>();
        for (UserBean user : list.getResults()) {
            ids.add(user.getId());
        }
        return ids;
    }

    @Test
    public void listDeliversServersUsersAndEmptyListFails() {
        BaseLogicImpl presenter = presenter();
        presenter.onLoadUserlistData2Remote(1);
        UserListBean latest = (UserListBean) expect("sucLoadUserlistData");
        // The count is the total on the server (12), while one page holds only 10, newest first,
        // so the first result has id 12.
        assertEquals(12, latest.getCount());
        assertEquals(10, latest.getResults().size());
        assertEquals(12, latest.getResults().get(0).getId());
        assertEquals("建筑师", latest.getResults().get(0).getOccupation());

        // LoginActivity's look-up of an unregistered phone: no user, so the fail callback (→ registration)
        presenter.onLoadUserlistHotSearch2Remote(1, params("username", "13900000099"));
        expect("failLoadUserhotlistData");
    }

    @Test
    public void loginWithSentCodeGivesTokenAndWrongCodeFails() {
        String phone = "13800000005";
        BaseLogicImpl presenter = presenter();
        presenter.onSendVerifyCode(phone);
        expect("sucSendVerifyCode");
        String code = server.lastCode(phone);
        // The wrong code is chosen so that it can never equal the code actually sent: 111111 when
        // the sent code happens to be 000000, otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";

        presenter.onVerifyCode(phone, wrong);
        expect("failVerifyCode");
        // The password is the phone number followed by the code. The wrong-code attempt must not
        // set it, so the login with that password fails next.
        presenter.onSetPasswordWithCode(phone, phone + wrong, wrong);
        expect("failSetpasswordWithCode");
        presenter.onLogin(phone, phone + wrong);
        expect("failLogin");

        presenter.onVerifyCode(phone, code);
        expect("sucVerifyCode");
        presenter.onSetPasswordWithCode(phone, phone + code, code);
        expect("sucSetpasswordWithCode");
        presenter.onLogin(phone, phone + code);
        JsonObject login = (JsonObject) expect("sucLogin");
        assertEquals(5, login.get("id").getAsLong());
        assertTrue(login.get("token").getAsString().length() > 0);

        // The server expects the header in the form "Token <value>". Appending "x" below turns it
        // into a token that it rejects.
        presenter.onGetCurrentUser("Token " + login.get("token").getAsString());
        assertEquals("5", ((UserBean) expect("sucCurrentUser")).getQj_number());
        presenter.onGetCurrentUser("Token " + login.get("token").getAsString() + "x");
        expect("failCurrentUser");
    }

    @Test
    public void refusedSocialCodeFails() {
        BaseLogicImpl presenter = presenter();
        // An empty social code is refused by the server, which ends in the fail callback.
        presenter.onGetUserTokenWithSocial("weixinapp", "");
        expect("failGetUserToken");
    }

    @Test
    public void pagesEndWithNullNextAndFieldsKeepOnlyTheListedKeys() throws Exception {
        signIn("13800000001");
        String auth = DbHelper.getAuthHeader(RuntimeEnvironment.getApplication());
        BaseLogicImpl presenter = presenter();
        // The fields filter keeps only the listed keys: education is still filled in, while
        // qj_number and marriage come back null.
        presenter.onLoadUserlistDataAuth2Remote(auth, 1, params("fields", UserListFragment.USER_FILTER));
        UserListBean first = (UserListBean) expect("sucLoadUserlistData");
        assertNotNull(first.getNext());
        UserBean user = first.getResults().get(0);
        assertEquals("本科", user.getEducation());
        assertNull(user.getQj_number());
        assertNull(user.getMarriage());

        presenter.onLoadUserlistDataAuth2Remote(auth, 2, params("fields", UserListFragment.USER_FILTER));
        UserListBean second = (UserListBean) expect("sucLoadUserlistData");
        // The second page holds the remaining 2 of the 12 users, ids 2 and 1 in that order, and
        // has no next link.
        assertNull(second.getNext());
        assertEquals(List.of(2L, 1L), ids(second));

        // Page 3 lies past the end of the list, so it ends in the fail callback instead of an
        // empty list.
        presenter.onLoadUserlistDataAuth2Remote(auth, 3, params());
        expect("failLoadUserlistData");
    }

    @Test
    public void searchAppliesTheFiltersThatSearchSends() throws Exception {
        signIn("13800000002");
        String auth = DbHelper.getAuthHeader(RuntimeEnvironment.getApplication());
        BaseLogicImpl presenter = presenter();
        // 女, 25-30 岁, 160cm 以上, 本科及以上, 1万到2万, 未婚 (SearchActivity's values)
        presenter.onLoadUserlistHotSearchAuth2Remote(auth, 1, params("id", "", "gender", "女", "age__gte", "25",
                "age__lte", "30", "height", "160", "education", "本科及以上", "income", "10000", "marriage", "未婚",
                "fields", UserListFragment.USER_FILTER));
        // Only users 11, 5 and 1 meet all of these filters, returned newest first.
        assertEquals(List.of(11L, 5L, 1L), ids((UserListBean) expect("sucLoadUserhotlistData")));

        // An explicit id, together with zero or 不限 for every other filter, narrows the result to
        // that one user.
        presenter.onLoadUserlistHotSearchAuth2Remote(auth, 1, params("id", "4", "gender", "男", "age__gte", "0",
                "age__lte", "0", "height", "0", "education", "不限", "income", "0", "marriage", "不限"));
        assertEquals(List.of(4L), ids((UserListBean) expect("sucLoadUserhotlistData")));
    }
}
