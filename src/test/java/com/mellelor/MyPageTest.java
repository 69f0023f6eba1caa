/*
 * Exercises My page and the screens it leads to under Robolectric with native graphics, against
 * the shared TestServer. Each test signs in a new number and makes the data it needs on the server
 * directly, through api(), a POST under api/, and shop(), a GET under shop/ with app_type=1, both
 * carrying the user's token. Screens are then started with Host or an ActivityController and
 * polled with TestServer.await until the server's answers show. row() and inner() reach
 * RecyclerView rows, laying a list out when the row isn't bound, and screenshot() writes PNGs
 * under target/my-page.
 */
package com.mellelor;

import static com.mellelor.Host.tipShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellelor.ui.my.CardBagActivity;
import com.mellelor.ui.my.CardBagListActivity;
import com.mellelor.ui.my.CardBagUseActivity;
import com.mellelor.ui.my.FeedbackActivity;
import com.mellelor.ui.my.MembershipCenterActivity;
import com.mellelor.ui.my.MyFragment;
import com.mellelor.ui.my.AddressListActivity;
import com.mellelor.ui.goods.order.SalesServiceActivity;
import com.mellelor.ui.my.integral.ConfirmGoodsActivity;
import com.mellelor.ui.my.integral.ExchangeDetailsActivity;
import com.mellelor.ui.my.integral.IntegralActivity;
import com.mellelor.ui.my.integral.IntegralDetailedActivity;
import com.mellelor.ui.my.integral.IntegralOrderActivity;
import com.mellelor.ui.my.integral.IntegralOrderDetailsActivity;
import com.mellelor.ui.my.integral.IntegralOrderListActivity;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiao.library.utli.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

/** My page, the member centre, points (rewards, history, exchange, orders), the card bag and feedback. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MyPageTest {
    /**
     * The first test signs in as 13700001500, the second as 13700001501; %02d pads the count to
     * two digits.
     */
    private static int users;
    private final Host host = new Host();
    /**
     * Set by signIn; call() sends token with every request, and one test swaps it out of the
     * stored user record.
     */
    private String mobile;
    private String token;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void signedIn() {
        signIn("137000015" + String.format("%02d", users++));
    }

    /**
     * May be called again inside a test to switch to another number; both fields then follow the
     * new user.
     */
    private void signIn(String mobile) {
        this.mobile = mobile;
        token = TestServer.signIn(mobile);
    }

    /** Fills in the profile (three tasks of 100 points each) and opens the task list, which rewards them: 300 points. */
    private void earn() {
        api("user/updateUser?type=1&nickname=" + enc("悦悦") + "&head_img=upload/user/face.png&birthday=1990-05-01");
        // The rewards are granted on this listing, so it has to come after the profile update.
        api("task/listTasks?page_size=1000&page_index=0");
        // The cached user is dropped and the stored record replaced with the server's current one,
        // so the app doesn't keep working from the points it saw at sign-in.
        UserUtils.Companion.getInstance().setUserBean(null);
        PreferencesUtils.putString(PreferUtils.Companion.getUSER_INFOR(), api("user/getUser").toString());
    }

    @Test
    public void myPageShowsTheAccountAndTheOrderDotsAndEachEntryOpensItsScreen() {
        earn();
        // Signing in adds 5, so the points shown are 300 + 5 = 305.
        api("sign/addSign");
        // 12345.00 is shown in units of ten thousand, as 1.24万.
        TestServer.get().setBalance(mobile, "12345.00");
        // Choosing store 1, putting goods 2 in the cart and placing a pickup order leaves one
        // order for the order group's first status to mark with a dot.
        shop("index/switch_history_community?head_id=1");
        shop("car/add?goods_id=2&quantity=1&is_just_addcar=1");
        shop("car/sub_order?dispatching=pickup&pick_up_id=1&ziti_name=" + enc("李雷") + "&ziti_mobile=" + mobile);
        MainActivity main = host.start(MainActivity.class, new Intent());
        Host.answerPermissions(main, true);
        main.findViewById(R.id.action_order).performClick();
        View my = fragment(main, MyFragment.class).requireView();
        TestServer.await(() -> text(my, R.id.gold_tv).equals("1.24万") && text(my, R.id.integral_tv).equals("305"));
        assertEquals("0", text(my, R.id.coupon_tv));
        assertEquals("悦悦", text(my, R.id.user_name_tv));
        assertEquals("实名认证", text(my, R.id.sign_in_tv));
        // The list's first row holds two sections: child 0 is the order group, child 1 the points
        // section used further down.
        ViewGroup headers = (ViewGroup) row(my.findViewById(R.id.recyclerView), 0);
        RecyclerView group = headers.getChildAt(0).findViewById(R.id.recyclerView);
        // The order group has five statuses once loaded; the dot on the first is awaited, and the
        // second must stay hidden.
        TestServer.await(() -> group.getAdapter().getItemCount() == 5 && row(group, 0).findViewById(R.id.dian_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(group, 1).findViewById(R.id.dian_tv).getVisibility());
        screenshot(main, "my-page");

        View integral = headers.getChildAt(1);
        RecyclerView other = row(my.findViewById(R.id.recyclerView), 1).findViewById(R.id.recyclerView);
        assertTrue(Host.texts(row(other, 3)).contains("退货/售后"));
        // taps and opened are read in pairs: the points, card bag, member, feedback, points
        // orders, third points row and after-sales entries each open the class at the same index.
        View[] taps = {my.findViewById(R.id.integral_ll), my.findViewById(R.id.card_bag_ll), my.findViewById(R.id.infor_tv),
                my.findViewById(R.id.lay_opinion), integral.findViewById(R.id.orders_tv), row(integral.findViewById(R.id.recyclerView), 2),
                row(other, 3)};
        Class<?>[] opened = {IntegralDetailedActivity.class, CardBagListActivity.class, MembershipCenterActivity.class,
                FeedbackActivity.class, IntegralOrderListActivity.class, IntegralOrderListActivity.class, SalesServiceActivity.class};
        for (int i = 0; i < taps.length; i++) {
            // Looper time moves 600 ms before each tap so no two taps come at the same moment.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            taps[i].performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // Started intents without a component are skipped until the screen's own one comes.
            while (next.getComponent() == null) {
                next = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
            // The third row of the points section opens the points orders on tab 3.
            if (i == 5) {
                assertEquals(3, next.getIntExtra("KEY", 0));
            }
        }
    }

    @Test
    public void theGroupBuyCardShowsTheCurrentStoreAndTheOneChosenInSwitchStore() {
        // A fixed location for this test only; the finally block clears it even when an assertion
        // fails.
        System.setProperty("mellelor.location.lat", "29.5993");
        System.setProperty("mellelor.location.lng", "106.5412");
        try {
            shop("index/switch_history_community?head_id=1");
            // Location is granted up front so no permission request is left to answer.
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            // Built with a controller instead of Host so the test can stop main and later restart
            // it around the store switch.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
            MainActivity main = controller.get();
            main.findViewById(R.id.action_order).performClick();
            View my = fragment(main, MyFragment.class).requireView();
            TestServer.await(() -> text(my, R.id.community_name_tv).equals("悦和小区自提点"));
            assertTrue(text(my, R.id.address_tv).startsWith("距您："));
            assertTrue(text(my, R.id.full_address_tv).startsWith("门店地址："));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            my.findViewById(R.id.community_switch_tv).performClick();
            // Main is stopped as a covering screen would stop it, leaving the store list as the
            // screen host.run hands back.
            controller.pause().stop();
            Activity select = host.run(Duration.ofMillis(300));
            assertTrue(select instanceof com.mellelor.ui.my.SelectStoreActivity);
            RecyclerView stores = select.findViewById(R.id.recyclerView);
            TestServer.await(() -> stores.getAdapter().getItemCount() > 3);
            // The fourth store's here button chooses it and closes the list.
            row(stores, 3).findViewById(R.id.here_tv).performClick();
            TestServer.await(select::isFinishing);
            // The server holds the new store before main comes back.
            assertEquals("松树桥自提点", shop("index/load_history_community").getAsJsonObject("data").get("communityName").getAsString());
            // Restarting and resuming main is what reloads the card with the chosen store.
            controller.restart().start().resume();
            TestServer.await(() -> text(my, R.id.community_name_tv).equals("松树桥自提点"));
        } finally {
            System.clearProperty("mellelor.location.lat");
            System.clearProperty("mellelor.location.lng");
        }
    }

    @Test
    public void memberCentreSignsInAndItsTasksAndGoodsOpenTheirScreens() {
        // Only the nickname task is done, so the centre shows 100 points.
        api("user/updateUser?type=1&nickname=" + enc("悦悦"));
        api("task/listTasks?page_size=1000&page_index=0");
        MembershipCenterActivity centre = host.start(MembershipCenterActivity.class, new Intent());
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        // The centre has three rows; the third holds four goods.
        TestServer.await(() -> list.getAdapter().getItemCount() == 3 && inner(list, 2).getAdapter().getItemCount() == 4);
        TextView sign = centre.findViewById(R.id.sing_tv);
        assertEquals("签到", sign.getText().toString());
        assertEquals("100 积分", text(centre.getWindow().getDecorView(), R.id.textView12));
        screenshot(centre, "member-centre");
        TextView rewards = centre.findViewById(R.id.right_tv);
        assertEquals(View.VISIBLE, rewards.getVisibility());
        assertEquals("我的奖励", rewards.getText().toString());
        rewards.performClick();
        assertEquals(IntegralActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        sign.performClick();
        // Signing in adds 5: 100 becomes 105.
        TestServer.await(() -> text(centre.getWindow().getDecorView(), R.id.textView12).equals("105 积分"));
        assertTrue(tipShown("签到成功，获得5积分"));
        // The button stays disabled for the day, and the server refuses a second sign-in with
        // 今日已签到.
        assertFalse(sign.isEnabled());
        assertEquals(1, api("sign/listSign").getAsJsonObject("data").get("continuity_sign_days").getAsInt());
        assertEquals("今日已签到", api("sign/addSign").get("msg").getAsString());

        RecyclerView tasks = inner(list, 1);
        // A short run first so the task rows are bound before their buttons are tapped.
        host.run(Duration.ofMillis(100));
        // The first task's button opens no screen; the fourth opens the address list, and the
        // fifth opens the points orders on tab 3.
        row(tasks, 0).findViewById(R.id.textView18).performClick();
        assertNull(shadowOf(centre).getNextStartedActivity());
        row(tasks, 3).findViewById(R.id.textView18).performClick();
        assertEquals(AddressListActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        row(tasks, 4).findViewById(R.id.textView18).performClick();
        Intent orders = shadowOf(centre).getNextStartedActivity();
        assertEquals(IntegralOrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(3, orders.getIntExtra("KEY", 0));
        // The second goods row opens its details with goods id 2 passed as a string extra.
        row(inner(list, 2), 1).performClick();
        Intent goods = shadowOf(centre).getNextStartedActivity();
        assertEquals(ExchangeDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("KEY"));
    }

    @Test
    public void withAFailedSignListTheTasksAndGoodsStillLoad() {
        // The cached user is dropped and the stored record rewritten with expired in place of the
        // token, so the app's requests go out with a token the server refuses.
        UserUtils.Companion.getInstance().setUserBean(null);
        PreferencesUtils.putString(PreferUtils.Companion.getUSER_INFOR(),
                PreferencesUtils.getString(PreferUtils.Companion.getUSER_INFOR()).replace(token, "expired"));
        MembershipCenterActivity centre = host.start(MembershipCenterActivity.class, new Intent());
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        // With the token refused the centre still builds three rows and four goods, while the task
        // row's list stays empty.
        TestServer.await(() -> list.getAdapter().getItemCount() == 3 && inner(list, 2).getAdapter().getItemCount() == 4);
        assertEquals(0, inner(list, 1).getAdapter().getItemCount());
    }

    @Test
    public void rewardsAndPointsHistoryPageThroughWhatWasEarnedAndSpent() {
        earn();
        // Each round exchanges goods 3 for 50 points and cancels it, adding one spending and one
        // refund record: 21 rounds make 42, and with the 3 task records the history holds 45.
        for (int i = 0; i < 21; i++) {
            api("goods/payOrder?goods_id=3&buy_count=1&delivery=0&contact_name=a&contact_tel=" + mobile);
            // page_size 1 with status 0 returns the newest order, the one just placed.
            String id = api("integral_order/listOrder?page_size=1&page_index=1&order_status=0")
                    .getAsJsonArray("data").get(0).getAsJsonObject().get("order_id").getAsString();
            api("integral_order/cancelOrder?order_id=" + id);
        }
        IntegralDetailedActivity history = host.start(IntegralDetailedActivity.class, new Intent());
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        // Pages of 20: the first load shows 20 rows, the next 40, the last 45.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 20);
        List<String> texts = Host.texts(row(rows, 1));
        assertTrue(texts.toString(), texts.contains("兑换超市5元优惠券") && texts.contains("-50"));
        screenshot(history, "points-history");
        // loadMoreFailingFirst drives the second page, and the nested scroll after it asks for the
        // third.
        TestServer.loadMoreFailingFirst(history.findViewById(R.id.refreshLayout), rows);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 40);
        ((SmartRefreshLayout) history.findViewById(R.id.refreshLayout)).onNestedScroll(rows, 0, 0, 0, 200);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 45);
        rows.scrollToPosition(44);
        // The oldest record, the nickname task, ends up last.
        assertTrue(Host.texts(row(rows, 44)).contains("完成任务：完善昵称"));

        IntegralActivity rewards = host.start(IntegralActivity.class, new Intent());
        RecyclerView earned = rewards.findViewById(R.id.recyclerView);
        // Rewards list only what was earned: 3 tasks and 21 refunds, 24 in all, so the next page
        // brings 20 to 24 and a further scroll adds nothing.
        TestServer.await(() -> earned.getAdapter().getItemCount() == 20);
        assertTrue(Host.texts(row(earned, 0)).contains("取消兑换退还：超市5元优惠券"));
        TestServer.loadMoreFailingFirst(rewards.findViewById(R.id.refreshLayout), earned);
        TestServer.await(() -> earned.getAdapter().getItemCount() == 24);
        ((SmartRefreshLayout) rewards.findViewById(R.id.refreshLayout)).onNestedScroll(earned, 0, 0, 0, 200);
        host.run(Duration.ofMillis(300));
        assertEquals(24, earned.getAdapter().getItemCount());

        // All 21 exchanges were cancelled, so the all tab pages from 20 to 21.
        IntegralOrderListActivity orders = host.start(IntegralOrderListActivity.class, new Intent().putExtra("KEY", 0));
        View all = page(orders, 0).requireView();
        RecyclerView cancelled = all.findViewById(R.id.recyclerView);
        TestServer.await(() -> cancelled.getAdapter().getItemCount() == 20);
        TestServer.loadMoreFailingFirst(all.findViewById(R.id.refreshLayout), cancelled);
        TestServer.await(() -> cancelled.getAdapter().getItemCount() == 21);
    }

    @Test
    public void theExchangeButtonFollowsStockAndLimits() {
        earn();
        // Goods 4 is out of stock, goods 2 lets the count reach 3, and goods 3 goes straight to
        // checkout without the count dialog and may be bought once.
        ExchangeDetailsActivity soldOut = details("4");
        soldOut.findViewById(R.id.exchange_bt).performClick();
        assertEquals("已抢光", ShadowToast.getTextOfLatestToast());

        ExchangeDetailsActivity limited = details("2");
        screenshot(limited, "exchange-details");
        limited.findViewById(R.id.exchange_bt).performClick();
        android.app.Dialog dialog = Host.dialog();
        // The count starts at 1 and can't go below it.
        dialog.findViewById(R.id.sub_iv).performClick();
        assertEquals("商品起售数量默认1", ShadowToast.getTextOfLatestToast());
        // Three adds: 1 goes to 2, then 3, and the third is refused at the limit, leaving 3.
        dialog.findViewById(R.id.add_iv).performClick();
        dialog.findViewById(R.id.add_iv).performClick();
        dialog.findViewById(R.id.add_iv).performClick();
        assertEquals("库存数量不足或者购买次数限制了", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.number_et)).getText().toString());
        dialog.findViewById(R.id.confirm_tv).performClick();
        // The chosen count reaches checkout as buy_count 3 in the ExchangeParameter.
        assertEquals("3", parameter(shadowOf(limited).getNextStartedActivity()).getBuy_count());

        ExchangeDetailsActivity once = details("3");
        once.findViewById(R.id.exchange_bt).performClick();
        assertNull(Host.dialog());
        assertEquals("3", parameter(shadowOf(once).getNextStartedActivity()).getGoods_id());
        // Buying goods 3 once on the server uses up its limit, so a fresh details screen refuses
        // with 已限购.
        api("goods/payOrder?goods_id=3&buy_count=1&delivery=0");
        details("3").findViewById(R.id.exchange_bt).performClick();
        assertEquals("已限购", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutSpendsThePointsAtAPickupPointAndOpensTheConfirmation() {
        // The user has no points yet, so the first pay attempt must fail.
        ExchangeDetailsActivity details = details("1");
        details.findViewById(R.id.exchange_bt).performClick();
        Host.dialog().findViewById(R.id.confirm_tv).performClick();
        // Polls until the screen host.run hands back is the checkout.
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof IntegralOrderActivity);
        Activity checkout = host.current();
        // The first pickup point is filled in by default.
        TestServer.await(() -> text(checkout.getWindow().getDecorView(), R.id.address_et).startsWith("悦和小区服务站"));
        assertTrue(Host.texts(checkout.findViewById(R.id.add_view)).contains("五常大米 5kg"));
        screenshot(checkout, "points-checkout");

        ((com.google.android.material.tabs.TabLayout) checkout.findViewById(R.id.tab_layout)).getTabAt(1).select();
        checkout.findViewById(R.id.pay_bt).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        ((com.google.android.material.tabs.TabLayout) checkout.findViewById(R.id.tab_layout)).getTabAt(0).select();
        ((EditText) checkout.findViewById(R.id.name_et)).setText("李雷");
        checkout.findViewById(R.id.pay_bt).performClick();
        // The form is complete but the user has 0 points, so the server answers 积分不足 and checkout
        // stays open.
        TestServer.await(() -> tipShown("积分不足"));
        assertFalse(checkout.isFinishing());

        // 300 points are earned, exactly the price, and the second pickup point is then chosen
        // from the popup list.
        earn();
        checkout.findViewById(R.id.address_ll).performClick();
        RecyclerView points = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        row(points, 1).performClick();
        assertTrue(text(checkout.getWindow().getDecorView(), R.id.address_et).startsWith("龙湖花园服务站"));
        checkout.findViewById(R.id.pay_bt).performClick();
        TestServer.await(checkout::isFinishing);
        // Spending 300 of 300 points leaves 0.
        assertEquals("0", api("user/getUser").getAsJsonObject("data").get("integral").getAsString());
        JsonObject order = api("integral_order/listOrder?page_size=20&page_index=1&order_status=2").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("李雷", order.get("contact_name").getAsString());
        // The order keeps the typed name, delivery type 4 and the chosen point's contact.
        assertEquals(4, order.get("delivery").getAsInt());
        assertEquals("刘强", order.get("community_contact_name").getAsString());

        // Paying closes checkout and opens the confirmation screen.
        Activity confirmation = host.run(Duration.ofMillis(100));
        assertTrue(confirmation instanceof ConfirmGoodsActivity);
        // The shopping button opens the points orders, and the confirm button closes the screen.
        confirmation.findViewById(R.id.shopping_bt).performClick();
        assertEquals(IntegralOrderListActivity.class.getName(), shadowOf(confirmation).getNextStartedActivity().getComponent().getClassName());
        confirmation.findViewById(R.id.confirm_bt).performClick();
        assertTrue(confirmation.isFinishing());
    }

    @Test
    public void pointsOrdersShowTheButtonsOfTheirStatusAndCancelAndConfirmChangeThem() {
        earn();
        // Goods 3 costs 50 and goods 2 costs 150, so 300 − 50 − 150 leaves 100 points.
        api("goods/payOrder?goods_id=3&buy_count=1&delivery=0");
        api("goods/payOrder?goods_id=2&buy_count=1&delivery=2&address=" + enc("重庆市渝北区金龙路88号"));
        // orderId(0) is the newer order, goods 2; dispatching it makes it the one awaiting pickup.
        assertTrue(TestServer.get().dispatchPointsOrder(orderId(0)));
        IntegralOrderListActivity list = host.start(IntegralOrderListActivity.class, new Intent().putExtra("KEY", 0));
        RecyclerView rows = page(list, 0).requireView().findViewById(R.id.recyclerView);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 2);
        host.run(Duration.ofMillis(100));
        screenshot(list, "points-orders");
        // Newest first: row 0 is the dispatched order, row 1 the paid one that can still be
        // cancelled.
        View sent = row(rows, 0);
        View paid = row(rows, 1);
        assertEquals("待提货", text(sent, R.id.status_name_tv));
        assertEquals(View.VISIBLE, sent.findViewById(R.id.goods_tv).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.cancel_tv).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.cancel_tv).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.goods_tv).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.pay_tv).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.pay_tv).getVisibility());

        paid.findViewById(R.id.cancel_tv).performClick();
        // button3 confirms the cancel; the 50 points come back, 100 + 50 = 150.
        Host.dialog().findViewById(R.id.button3).performClick();
        TestServer.await(() -> "已取消".equals(orderStatus(1)));
        assertEquals("150", api("user/getUser").getAsJsonObject("data").get("integral").getAsString());
        TestServer.await(() -> "已取消".equals(text(row(rows, 1), R.id.status_name_tv)));
        // Confirming receipt completes the dispatched order; after that the server refuses both a
        // second confirmation and a cancel.
        row(rows, 0).findViewById(R.id.goods_tv).performClick();
        TestServer.await(() -> "已完成".equals(orderStatus(0)));
        assertEquals("订单当前不能确认收货", api("integral_order/confirmOrder?order_id=" + orderId(0)).get("msg").getAsString());
        assertEquals("订单已发货，不能取消", api("integral_order/cancelOrder?order_id=" + orderId(0)).get("msg").getAsString());

        // KEY picks the starting tab: 2 opens the pager on its third page.
        IntegralOrderListActivity waiting = host.start(IntegralOrderListActivity.class, new Intent().putExtra("KEY", 2));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) waiting.findViewById(R.id.viewPager)).getCurrentItem());
        // Recreated by the system, a tab keeps its status: 已完成 lists the received order alone.
        ActivityController<IntegralOrderListActivity> done = Robolectric.buildActivity(IntegralOrderListActivity.class,
                new Intent().putExtra("KEY", 4)).setup().recreate();
        // page() gets tab 4's fragment from the recreated screen's pager adapter.
        RecyclerView received = page(done.get(), 4).requireView().findViewById(R.id.recyclerView);
        TestServer.await(() -> !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) received.getAdapter()).getData().isEmpty());
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) received.getAdapter()).getData().size());
    }

    @Test
    public void clearingTheCacheOutlivesTheScreenBeingRecreatedAndWorksAgainAfter() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        controller.get().findViewById(R.id.action_order).performClick();
        // The first clear is left running while the screen is recreated, and 11 s of looper time
        // lets it end.
        fragment(controller.get(), MyFragment.class).requireView().findViewById(R.id.lay_cache).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        View my = fragment(controller.get(), MyFragment.class).requireView();
        // On the new screen clearing starts again with its progress dialog, which is gone after
        // another 11 s, with the cache at 0.00 MB.
        my.findViewById(R.id.lay_cache).performClick();
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains("正在清除缓存"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(Host.dialog());
        assertEquals("0.00 MB", text(my, R.id.tv_cache));
    }

    @Test
    public void orderDetailsShowTheirSectionsAndReloadOnReturn() {
        earn();
        // Two of goods 2 at 150 each, so the details must show x 2 and 300 积分, with the phone
        // 13912345678 masked as 139****678.
        api("goods/payOrder?goods_id=2&buy_count=2&delivery=2&contact_name=" + enc("李雷") + "&contact_tel=13912345678&address=" + enc("重庆市渝北区金龙路88号"));
        // Built with a controller so the test can take the screen through stop and restart.
        ActivityController<IntegralOrderDetailsActivity> controller = Robolectric.buildActivity(IntegralOrderDetailsActivity.class,
                new Intent().putExtra("KEY", orderId(0))).setup();
        View screen = controller.get().getWindow().getDecorView();
        TestServer.await(() -> Host.texts(screen).contains("不锈钢保温杯 500ml"));
        List<String> texts = Host.texts(screen);
        assertTrue(texts.toString(), texts.contains("李雷  139****678") && texts.contains("重庆市渝北区金龙路88号")
                && texts.contains("x 2") && texts.contains("300 积分"));
        screenshot(controller.get(), "points-order-details");
        // Dispatched and received on the server while the screen is open; the stop-and-restart
        // cycle is what makes it show 已完成.
        TestServer.get().dispatchPointsOrder(orderId(0));
        api("integral_order/confirmOrder?order_id=" + orderId(0));
        controller.pause().stop().restart().start().resume();
        TestServer.await(() -> Host.texts(screen).contains("已完成"));
    }

    @Test
    public void theCardBagListsTheCardsAndUsesAServiceItem() {
        // A fixed number instead of the per-test one; the list awaits two cards for it.
        signIn("13700001301");
        CardBagListActivity cards = host.start(CardBagListActivity.class, new Intent());
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        host.run(Duration.ofMillis(100));
        assertTrue(Host.texts(row(list, 0)).contains("JK00012001"));
        screenshot(cards, "card-bag");
        row(list, 0).performClick();
        // Tapping the first card opens its details, which list three service items.
        CardBagActivity card = (CardBagActivity) host.run(Duration.ofMillis(100));
        RecyclerView items = card.findViewById(R.id.recyclerView);
        TestServer.await(() -> items.getAdapter().getItemCount() == 3);
        assertTrue(Host.texts(card.getWindow().getDecorView()).contains("发卡方: 悦和社区卫生服务中心"));
        card.findViewById(R.id.confirm_bt).performClick();
        // Confirming with no service chosen only warns.
        assertEquals("请选择使用此卡的服务类型", ShadowToast.getTextOfLatestToast());
        host.run(Duration.ofMillis(100));
        row(items, 0).performClick();
        card.findViewById(R.id.confirm_bt).performClick();
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains("您确定要使用 上门测量血压 吗？"));
        // button3 agrees in the confirmation dialog; the first item of card 1 then has 11 uses
        // left on the server.
        Host.dialog().findViewById(R.id.button3).performClick();
        assertNull(Host.dialog());
        TestServer.await(() -> shop("usercard/getCardInfo?card_id=1").getAsJsonObject("data").getAsJsonArray("hospitalItem")
                .get(0).getAsJsonObject().get("num").getAsString().equals("11"));
        screenshot(card, "card-details");

        // The toolbar's 使用记录 entry lists the single use just made.
        Host.view(card.findViewById(R.id.toolbar), "使用记录").performClick();
        CardBagUseActivity records = (CardBagUseActivity) host.run(Duration.ofMillis(100));
        TestServer.await(() -> ((RecyclerView) records.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertTrue(Host.texts(records.findViewById(R.id.recyclerView)).contains("上门测量血压"));

        // 21 uses of item 21 on card 2 give its record list 21 rows: 20 on the first page and 1 on
        // the next.
        for (int i = 0; i < 21; i++) {
            shop("usercard/userAddHospitalItem?card_id=2&item_id=21");
        }
        // Item 13 on card 1 has no uses left, and the server says so.
        assertEquals("该服务次数已用完", shop("usercard/userAddHospitalItem?card_id=1&item_id=13").get("msg").getAsString());
        CardBagUseActivity cleaning = host.start(CardBagUseActivity.class, new Intent().putExtra("KEY", "2"));
        RecyclerView uses = cleaning.findViewById(R.id.recyclerView);
        TestServer.await(() -> uses.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) cleaning.findViewById(R.id.refreshLayout)).onNestedScroll(uses, 0, 0, 0, 200);
        TestServer.await(() -> uses.getAdapter().getItemCount() == 21);
    }

    @Test
    public void feedbackChecksTypeAndTextUploadsThePictureThenSendsAndCloses() throws IOException {
        FeedbackActivity feedback = host.start(FeedbackActivity.class, new Intent());
        RecyclerView types = feedback.findViewById(R.id.recyclerView);
        // Five feedback types; submitting without a type, then without text, is refused each time.
        TestServer.await(() -> types.getAdapter().getItemCount() == 5);
        host.run(Duration.ofMillis(100));
        feedback.findViewById(R.id.submit_bt).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        row(types, 2).performClick();
        feedback.findViewById(R.id.submit_bt).performClick();
        // With no text the toast repeats the field's hint.
        assertEquals(((EditText) feedback.findViewById(R.id.editTextText)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.editTextText)).setText("小区南门的快递柜经常满，希望增加一组");

        RecyclerView pictures = feedback.findViewById(R.id.recyclerView_image);
        // The add tile opens a chooser whose second row is answered by Camera, leaving the picture
        // and the add tile: 2 rows.
        row(pictures, 0).findViewById(R.id.item_add_pic).performClick();
        row(Host.dialog().findViewById(R.id.recyclerView), 1).performClick();
        Camera.answer(feedback);
        host.run(Duration.ofMillis(100));
        assertEquals(2, pictures.getAdapter().getItemCount());
        screenshot(feedback, "feedback");
        feedback.findViewById(R.id.submit_bt).performClick();
        TestServer.await(feedback::isFinishing);
        // The server's first saved suggestion carries the third type's name, the text and the
        // uploaded picture's path.
        JsonObject sent = new JsonParser().parse(TestServer.get().suggestions()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("物业服务", sent.get("sugg_name").getAsString());
        assertEquals("小区南门的快递柜经常满，希望增加一组", sent.get("sugg_desc").getAsString());
        assertTrue(sent.get("sugg_file_path").getAsString().matches("upload/user/\\w+\\.jpg"));
    }

    private ExchangeDetailsActivity details(String goodsId) {
        ExchangeDetailsActivity details = host.start(ExchangeDetailsActivity.class, new Intent().putExtra("KEY", goodsId));
        // The details count as loaded once textView26 has text; before that the exchange button
        // can't be judged.
        TestServer.await(() -> ((TextView) details.findViewById(R.id.textView26)).getText().length() > 0);
        return details;
    }

    private static com.mellelor.bean.my.ExchangeParameter parameter(Intent intent) {
        assertEquals(IntegralOrderActivity.class.getName(), intent.getComponent().getClassName());
        // Checks that the intent goes to checkout before reading its ExchangeParameter.
        return (com.mellelor.bean.my.ExchangeParameter) intent.getSerializableExtra("KEY");
    }

    /** The id of the user's points order at the position, newest first. */
    private String orderId(int position) {
        // Reads page 1 of 20 with status 0, so a position past the list's end throws.
        JsonArray orders = api("integral_order/listOrder?page_size=20&page_index=1&order_status=0").getAsJsonArray("data");
        return orders.get(position).getAsJsonObject().get("order_id").getAsString();
    }

    /**
     * Reads the same list as orderId, so a position names the same order in both.
     */
    private String orderStatus(int position) {
        JsonArray orders = api("integral_order/listOrder?page_size=20&page_index=1&order_status=0").getAsJsonArray("data");
        return orders.get(position).getAsJsonObject().get("order_status_desc").getAsString();
    }

    private static Fragment page(FragmentActivity activity, int position) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewPager);
        // Gets the fragment at the position through the pager's adapter; it must already have its
        // view for requireView.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the type that the activity's fragment manager holds, and
        // fails the test if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The nested list in the row of the list. */
    private static RecyclerView inner(RecyclerView list, int position) {
        View row = row(list, position);
        // Null when the row isn't there, instead of throwing.
        return row == null ? null : row.findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position) {
        // A 50 ms run first lets pending updates bind the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // A row below the screen's end: the list laid out in full where it stands, as scrolled to.
            list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 320), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
            // Width at least 320 px and height up to 6000 px give a row off the visible area a
            // holder; the layout keeps at least 1 px of height.
            list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + Math.max(list.getMeasuredHeight(), 1));
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null if the position is still unbound, for example past the adapter's end.
        return holder == null ? null : holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void screenshot(Activity activity, String name) {
        try {
            // An IOException is rethrown unchecked so callers need no throws clause.
            Host.screenshot(activity.getWindow().getDecorView(), new File("target/my-page/" + name + ".png"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String value) {
        try {
            // UTF-8 percent-encoding for query values such as the Chinese nickname.
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject api(String call) {
        // Sent as a POST, with the parameters in the query.
        return call("api/" + call, true);
    }

    private JsonObject shop(String call) {
        // app_type=1 joins the query with & or ?, whichever fits: index/load_history_community
        // becomes shop/index/load_history_community?app_type=1.
        return call("shop/" + call + (call.contains("?") ? "&" : "?") + "app_type=1", false);
    }

    /** A call as the signed-in user, by the app's own server address. */
    private JsonObject call(String call, boolean post) {
        // token is appended the same way, so every call is made as the signed-in user.
        String url = "http://localhost:" + TestServer.get().port() + "/" + call + (call.contains("?") ? "&" : "?") + "token=" + token;
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url);
        if (post) {
            // An empty body makes it a POST; without post it stays a GET.
            request.post(okhttp3.RequestBody.create(null, new byte[0]));
        }
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            // Every reply is parsed as a JSON object, and an IOException becomes an unchecked
            // failure.
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
