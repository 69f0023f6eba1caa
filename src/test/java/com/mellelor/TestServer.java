package com.mellelor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mellelor.server.Server;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The server stand-in, started once on a free port that the app's Config setting points at. */
public final class TestServer {
    /**
     * Each Robolectric sandbox has its own copy of this static, so each one starts its own server.
     */
    private static Server server;

    private TestServer() {
    }

    /**
     * Synchronized so that concurrent first calls start only one server.
     */
    public static synchronized Server get() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port.
                server = Server.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric sandbox (graphics mode) has its own server: the app's Config of this one reads this.
        System.setProperty("mellelor.server", "http://localhost:" + server.port() + "/");
        return server;
    }

    /** Registers the mobile on the server and returns the reply the app keeps as its signed-in user. */
    public static String signUp(String mobile) {
        String base = "http://localhost:" + get().port() + "/api/";
        // The server needs a requested SMS code before it registers. Its last code for this mobile
        // is read back directly.
        post(base + "sms/sendSms?phone=" + mobile + "&type=1");
        return post(base + "user/register?mobile=" + mobile + "&sms_code=" + get().lastSmsCode(mobile)
                + "&wx_openid=&wx_code=&type=1", "pwd=secret");
    }

    /** Signs the mobile up and keeps the reply as the app's signed-in user, as after a login; returns the token. */
    public static String signIn(String mobile) {
        // Drops any user held in memory before the new one is stored in preferences.
        com.mellelor.utils.UserUtils.Companion.getInstance().setUserBean(null);
        String user = signUp(mobile);
        com.xiao.library.utli.PreferencesUtils.putString(com.mellelor.utils.PreferUtils.Companion.getUSER_INFOR(), user);
        // The token is data.token of the reply. A reply without it fails here.
        return new com.google.gson.JsonParser().parse(user).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    /** Posts to the URL, the form (a password) in the body. */
    private static String post(String url, String... form) {
        // The form parts are joined as given, so they must already be URL-encoded. With no parts
        // the body is empty.
        okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), String.join("&", form))).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pulls the list up for more while the sign-in has lapsed (so that page fails), then again once it is back. */
    public static void loadMoreFailingFirst(com.scwang.smartrefresh.layout.SmartRefreshLayout refresh,
                                            androidx.recyclerview.widget.RecyclerView list) {
        // Needs a signed-in user, for example from signIn.
        com.mellelor.bean.login.LoginBean.Data user = com.mellelor.utils.UserUtils.Companion.getInstance().getUserBean().getData();
        String token = user.getToken();
        // Only the in-memory token is swapped, so the first page request fails. The token is
        // restored below so the second pull succeeds.
        user.setToken("expired");
        // 200 px of unconsumed downward scroll pulls past the end, which starts a load for more.
        refresh.onNestedScroll(list, 0, 0, 0, 200);
        // the footer (the layout's last child) is gone once the load has ended
        await(() -> refresh.getChildAt(refresh.getChildCount() - 1).getVisibility() == android.view.View.GONE);
        user.setToken(token);
        refresh.onNestedScroll(list, 0, 0, 0, 200);
    }

    /** Runs the main looper until the condition holds: replies arrive from the network thread. */
    public static void await(BooleanSupplier condition) {
        // Gives up after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Replies from the network thread are posted to the main looper, so it must be idled
            // for them to land. The short sleep lets the network thread work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
