package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellelor.ui.goods.ShoppingCartActivity;
import com.mellelor.ui.goods.SubmitOrderActivity;
import com.mellelor.utils.BigDecimalUtils;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.xiao.library.utli.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** The shop: stores and cities, categories, search, goods details, the cart, the checkout and the pay result. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private static int users;
    private final Host host = new Host();
    private String token;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void signedInAtAStore() {
        UserUtils.Companion.getInstance().setUserBean(null);
        UserUtils.Companion.getInstance().setCommunityId("");
        String user = TestServer.signUp("1391111000" + users++);
        PreferencesUtils.putString(PreferUtils.Companion.getUSER_INFOR(), user);
        token = new JsonParser().parse(user).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        shop("index/switch_history_community?head_id=1");
        PreferencesUtils.putString(PreferUtils.Companion.getCOMMUNITY_ID(), "1");
    }

    @Test
    public void theCartTotalsTheSelectedLinesAndChangesQuantitiesOnTheServer() {
        shop("car/add?goods_id=2&quantity=2&is_just_addcar=1");
        shop("car/add?goods_id=6&quantity=1&is_just_addcar=1");
        shop("car/add?goods_id=11&quantity=1&is_just_addcar=1");
        ShoppingCartActivity cart = host.start(ShoppingCartActivity.class, new Intent());
        TestServer.await(() -> text(cart, R.id.buy_bt).equals("去结算(2)"));
        assertEquals("合计: ￥43.30", text(cart, R.id.summation_tv));
        assertTrue(Host.texts(cart.findViewById(R.id.recyclerView)).contains("本地小白菜 500g"));

        line(cart, 0, 0).findViewById(R.id.add_iv).performClick();
        TestServer.await(() -> text(cart, R.id.summation_tv).equals("合计: ￥63.20"));
        line(cart, 0, 1).findViewById(R.id.sub_iv).performClick();
        Host.dialog().findViewById(R.id.button3).performClick();
        TestServer.await(() -> text(cart, R.id.buy_bt).equals("去结算(1)"));
        assertEquals("4", shop("car/count").getAsJsonObject("data").get("total").getAsString());

        ((TabLayout) cart.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals("合计: ￥59.00", text(cart, R.id.summation_tv));
        ((android.widget.CompoundButton) line(cart, 0, 0).findViewById(R.id.select_rb)).setChecked(false);
        cart.findViewById(R.id.buy_bt).performClick();
        assertEquals("请选中商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submittingTheCheckoutCreatesAnUnpaidOrderAndStartsWeChatPay() {
        shop("car/add?goods_id=2&quantity=2&is_just_addcar=1");
        shop("car/add?goods_id=9&quantity=1&is_just_addcar=1");
        ShoppingCartActivity cart = host.start(ShoppingCartActivity.class, new Intent());
        TestServer.await(() -> text(cart, R.id.buy_bt).equals("去结算(2)"));
        cart.findViewById(R.id.buy_bt).performClick();
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof SubmitOrderActivity);
        Activity checkout = host.current();
        TestServer.await(() -> text(checkout, R.id.total_tv).contains("￥75.80"));
        assertTrue(Host.texts(checkout.findViewById(R.id.add_view)).contains("土鸡蛋 30枚"));

        checkout.findViewById(R.id.pay_bt).performClick();
        assertEquals("请输入提货人", ShadowToast.getTextOfLatestToast());
        ((EditText) checkout.findViewById(com.jiaAnJu.property.R.id.name_et)).setText("李雷");
        checkout.findViewById(R.id.pay_bt).performClick();
        TestServer.await(checkout::isFinishing);
        String orderId = PreferencesUtils.getString(PreferUtils.Companion.getORDER_ID());
        assertEquals("1", shop("car/wxpay?order_id=" + orderId).get("status").getAsString());
        assertEquals("0", shop("car/count").getAsJsonObject("data").get("total").getAsString());
        assertTrue(TestServer.get().payNotice(orderId));
        assertEquals("该订单已支付或已取消", shop("car/wxpay?order_id=" + orderId).get("msg").getAsString());
    }

    @Test
    public void moneyRules() {
        assertEquals("59.70", BigDecimalUtils.add("0.00", BigDecimalUtils.multiply("19.90", "3")));
        assertEquals("81.80", BigDecimalUtils.add("75.80", "6.00"));
        assertEquals("3.33", BigDecimalUtils.divide("10", "3"));
        assertEquals("174", BigDecimalUtils.addL("170.5", "3"));
        assertEquals("168", BigDecimalUtils.subL("170.5", "3"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cart line at the position of the store group at the position. */
    private static View line(Activity cart, int group, int position) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView groups = cart.findViewById(R.id.recyclerView);
        RecyclerView lines = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.recyclerView);
        return lines.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A call to the shop as the signed-in user, by the app's own server address. */
    private JsonObject shop(String call) {
        String url = "http://localhost:" + TestServer.get().port() + "/shop/" + call + (call.contains("?") ? "&" : "?")
                + "token=" + token + "&community_id=1&app_type=1";
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
