/*
 * Walks the shop screens against the shared local server, each test as a newly signed-in user
 * whose store is set to store 1 on the server and in preferences. The tests cover picking a store
 * by location or city, listing goods by category and by search, the goods details dialog with its
 * limits, the cart's totals and selection, both checkouts, and re-paying a stored order from the
 * pay result screen. The shop helper calls the server's shop API directly, to prepare carts and
 * orders and to check what the screens left behind. Native graphics mode lets the screenshots
 * written to target draw real pixels.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellelor.bean.my.CommunityCityListBean;
import com.mellelor.bean.my.LoadHistoryCommunityBean;
import com.mellelor.bean.goods.GoodsCategoryListBean;
import com.mellelor.bean.goods.LoadGoodsListBean;
import com.mellelor.ui.goods.GoodsClassifyActivity;
import com.mellelor.ui.goods.GoodsSearchActivity;
import com.mellelor.ui.goods.OrderSuccessActivity;
import com.mellelor.ui.goods.ProductDetailsActivity;
import com.mellelor.ui.goods.ShoppingCartActivity;
import com.mellelor.ui.goods.SubmitOrderActivity;
import com.mellelor.ui.goods.adpater.GoodsClassifyAdapter;
import com.mellelor.ui.goods.order.OrderListActivity;
import com.mellelor.ui.my.SelectCityActivity;
import com.mellelor.ui.my.SelectStoreActivity;
import com.mellelor.ui.my.adapter.SelectStoreAdapter;
import com.mellelor.utils.BigDecimalUtils;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.xiao.library.utli.IntentBuilder;
import com.xiao.library.utli.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** The shop: stores and cities, categories, search, goods details, the cart, the checkout and the pay result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
    /**
     * Counts the tests run so far, so each test signs in a new mobile number with an empty cart
     * and no orders.
     */
    private static int users;
    private final Host host = new Host();
    /**
     * The signed-in user's token, set before each test and read by shop().
     */
    private String token;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void signedInAtAStore() {
        // Clears the store held in memory, so each screen takes the id stored below.
        UserUtils.Companion.getInstance().setCommunityId("");
        token = TestServer.signIn("1391111000" + users++);
        // Makes store 1 the user's current store on the server, then stores id 1 locally to match.
        shop("index/switch_history_community?head_id=1");
        PreferencesUtils.putString(PreferUtils.Companion.getCOMMUNITY_ID(), "1");
    }

    @Test
    public void theStoresNearTheLocationOrOfAChosenCityAreChosenFrom() throws IOException {
        // On a first start, before any location (its permission still asked), the cities are listed all the same.
        com.mellelor.utils.LocationUtils.Companion.getInstance().setTencentLocation(null);
        ListView unlocated = host.start(SelectCityActivity.class, new Intent()).findViewById(R.id.listView);
        TestServer.await(() -> unlocated.getCount() > 1);
        // Sets a location in Chongqing before the store screen starts, so it searches around it.
        // The finally block removes it, so later tests start without a location.
        System.setProperty("mellelor.location.lat", "29.5993");
        System.setProperty("mellelor.location.lng", "106.5412");
        System.setProperty("mellelor.location.city", "重庆市");
        System.setProperty("mellelor.location.address", "重庆市渝北区红锦大道566号");
        try {
            SelectStoreActivity select = host.start(SelectStoreActivity.class, new Intent());
            // Grants the permissions asked on start. 300 ms lets the location reach the title.
            Host.answerPermissions(select, true);
            host.run(Duration.ofMillis(300));
            assertEquals("重庆市", text(select, com.jiaAnJu.property.R.id.right_tv));
            EditText search = select.findViewById(R.id.search_et);
            search.setText("自提点");
            // The keyboard's search action runs the keyword search.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            RecyclerView list = select.findViewById(R.id.recyclerView);
            // The first page holds ten stores, nearest first.
            TestServer.await(() -> stores(list).size() == 10 && stores(list).get(0).getCommunityName().equals("金紫山自提点"));
            assertEquals("71m", stores(list).get(0).getDistance());
            // A fast drag past the end loads the next page: 14 in all, so 4 more.
            dragUp(list);
            TestServer.await(() -> stores(list).size() == 14);
            Host.screenshot(select.getWindow().getDecorView(), new java.io.File("target/shop-store.png"));

            select.findViewById(com.jiaAnJu.property.R.id.right_tv).performClick();
            SelectCityActivity city = (SelectCityActivity) host.run(Duration.ofMillis(300));
            ListView cities = city.findViewById(R.id.listView);
            TestServer.await(() -> cities.getCount() > 1);
            // Row 0 of the city list is the current location, with the located city.
            assertEquals("当前位置", ((CommunityCityListBean.Data) cities.getItemAtPosition(0)).getFirstLetter());
            assertEquals("重庆市", ((CommunityCityListBean.Data) cities.getItemAtPosition(0)).getDistrictName());
            View bar = city.findViewById(R.id.side_bar);
            // A touch on the letter side bar at height × 7.5 / 26, the middle of the eighth of 26
            // equal slots. It jumps the list so the first visible row is 杭州市.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 7.5f / 26, 0));
            host.run(Duration.ofMillis(100));
            assertEquals("杭州市", ((CommunityCityListBean.Data) cities.getItemAtPosition(cities.getFirstVisiblePosition())).getDistrictName());
            Host.screenshot(city.getWindow().getDecorView(), new java.io.File("target/shop-city.png"));
            // Picking position 2 closes the picker and reloads the stores for 成都市: two stores.
            cities.performItemClick(null, 2, 2);
            assertTrue(city.isFinishing());
            TestServer.await(() -> stores(list).size() == 2 && stores(list).get(0).getCommunityName().equals("春熙路自提点"));
            assertEquals("成都市", text(select, com.jiaAnJu.property.R.id.right_tv));

            // Choosing the third store closes the screen and stores its id, 13. It also becomes
            // the server's current store for the user.
            item(list, 2).findViewById(R.id.here_tv).performClick();
            TestServer.await(select::isFinishing);
            assertEquals("13", PreferencesUtils.getString(PreferUtils.Companion.getCOMMUNITY_ID()));
            assertEquals("玉林自提点", shop("index/load_history_community").getAsJsonObject("data").get("communityName").getAsString());

            // Opened with KEY "1", choosing a store goes on to the main screen instead of just
            // closing.
            SelectStoreActivity fromHome = host.start(SelectStoreActivity.class, new Intent().putExtra(IntentBuilder.KEY, "1"));
            TestServer.await(() -> stores(fromHome.findViewById(R.id.recyclerView)).size() == 10);
            item(fromHome.findViewById(R.id.recyclerView), 1).findViewById(R.id.here_tv).performClick();
            TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof MainActivity);
        } finally {
            // Clears every location property even when an assertion above failed.
            for (String key : new String[]{"lat", "lng", "city", "address"}) {
                System.clearProperty("mellelor.location." + key);
            }
        }
    }

    @Test
    public void theChosenCategoryListsItsGoodsAndItsCartButtonAddsOne() throws IOException {
        // Opened with KEY "2", the screen selects the category at index 1 and lists its three
        // goods.
        GoodsClassifyActivity classify = host.start(GoodsClassifyActivity.class, new Intent().putExtra(IntentBuilder.KEY, "2"));
        RecyclerView categories = classify.findViewById(R.id.classify_rv), goods = classify.findViewById(R.id.list_rv);
        TestServer.await(() -> names(goods).equals(java.util.Arrays.asList("本地小白菜 500g", "黄瓜 1斤", "西红柿 2斤")));
        java.util.List<?> left = ((GoodsClassifyAdapter) categories.getAdapter()).getData();
        assertEquals(5, left.size());
        assertTrue(((GoodsCategoryListBean.Data) left.get(1)).getSelect());
        Host.screenshot(classify.getWindow().getDecorView(), new java.io.File("target/shop-classify.png"));

        // Tapping the first category replaces the list with its five goods.
        item(categories, 0).performClick();
        TestServer.await(() -> names(goods).size() == 5 && names(goods).get(0).equals("赣南脐橙 5斤装"));
        // Dragging past the end adds nothing, since five is the whole category.
        dragUp(goods);
        host.run(Duration.ofMillis(300));
        assertEquals(5, names(goods).size());
        item(goods, 1).findViewById(R.id.shop_iv).performClick();
        TestServer.await(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // The cart icon adds one of that goods, and the server's count reads 1.
        assertEquals("1", shop("car/count").getAsJsonObject("data").get("total").getAsString());
        // A category with no goods shows none of the last one's.
        item(categories, 4).performClick();
        TestServer.await(() -> names(goods).isEmpty());
    }

    @Test
    public void searchKeepsItsKeywordOnceListsItsGoodsAndTheCartBadgeFollowsTheCount() throws IOException {
        // Empties the keyword history before the screen reads it.
        PreferencesUtils.putString(PreferUtils.Companion.getPREFERENCE_NAME(), "");
        GoodsSearchActivity search = host.start(GoodsSearchActivity.class, new Intent());
        EditText keyword = search.findViewById(R.id.search_et);
        // The search button lives in the fragment tagged SEARCH. The results are in the one tagged
        // SEARCH_LIST.
        View go = search.getSupportFragmentManager().findFragmentByTag("SEARCH").requireView().findViewById(com.jiaAnJu.property.R.id.search_tv);
        // An empty keyword shows a custom toast and searches nothing.
        go.performClick();
        assertTrue(Host.texts(ShadowToast.getLatestToast().getView()).contains("请输入搜索关键字"));
        View results = search.getSupportFragmentManager().findFragmentByTag("SEARCH_LIST").requireView();
        RecyclerView list = results.findViewById(R.id.recyclerView);
        // Three searches, with 脐橙 twice. After each one, the results fragment's search_tv goes
        // back to the search view.
        for (String word : new String[]{"脐橙", "西红柿", "脐橙"}) {
            keyword.setText(word);
            go.performClick();
            TestServer.await(() -> !names(list).isEmpty() && names(list).get(0).contains(word));
            results.findViewById(com.jiaAnJu.property.R.id.search_tv).performClick();
        }
        // The history keeps each keyword once, in order of first use, joined by commas.
        assertEquals("脐橙,西红柿", PreferencesUtils.getString(PreferUtils.Companion.getPREFERENCE_NAME()));
        assertEquals(java.util.Arrays.asList("赣南脐橙 5斤装", "奉节脐橙 3斤装"), names(list));
        // The cart badge stays hidden while this fresh user's cart is empty.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.dian_tv).getVisibility());
        item(list, 1).findViewById(R.id.shop_iv).performClick();
        // One add from a search row makes the badge visible.
        TestServer.await(() -> search.findViewById(R.id.dian_tv).getVisibility() == View.VISIBLE);
        Host.screenshot(search.getWindow().getDecorView(), new java.io.File("target/shop-search.png"));

        keyword.setText("西红柿");
        go.performClick();
        TestServer.await(() -> names(list).equals(java.util.Arrays.asList("西红柿 2斤")));
        // 西红柿 is listed as an invalid goods: tapping its row only toasts and starts no details
        // screen.
        item(list, 0).performClick();
        assertEquals("失效商品不能查看详情", ShadowToast.getTextOfLatestToast());
        assertEquals(null, org.robolectric.Shadows.shadowOf(search).getNextStartedActivity());
        // The row showed a buyable item before: its cart icon takes no taps now.
        assertFalse(item(list, 0).findViewById(R.id.shop_iv).performClick());
        // A keyword with no goods empties the list.
        keyword.setText("榴莲");
        // A keyword matching no goods clears the last results.
        go.performClick();
        TestServer.await(() -> names(list).isEmpty());

        // A rotation keeps the screen's two fragments, with none added on top.
        org.robolectric.android.controller.ActivityController<GoodsSearchActivity> rotated =
                org.robolectric.Robolectric.buildActivity(GoodsSearchActivity.class, new Intent()).setup().recreate();
        // After a rotation the screen has exactly two BaseFragment instances, so recreating adds
        // no second copy.
        assertEquals(2, rotated.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof com.mellelor.base.BaseFragment).count());
    }

    @Test
    public void theGoodsDetailsShowTheGoodsAndItsDialogAddsOrBuysWithinTheLimits() throws IOException {
        ProductDetailsActivity details = host.start(ProductDetailsActivity.class, new Intent().putExtra(IntentBuilder.KEY, "1"));
        TestServer.await(() -> text(details, R.id.goodsName_tv).equals("赣南脐橙 5斤装"));
        // Waits 1.5 s so the delayed parts (the 剩余 countdown text, the banner) are filled.
        host.run(Duration.ofMillis(1500));
        assertTrue(text(details, R.id.end_item_tv).startsWith("剩余"));
        assertEquals("悦和小区自提点", text(details, R.id.communityName));
        // The banner wraps a ViewPager, and its adapter holds one picture.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) ((android.view.ViewGroup) details.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertTrue(text(details, R.id.product_price_tv).contains("39.90"));
        // The description is loaded into the WebView as HTML data with a base URL.
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) details.findViewById(R.id.webView))
                .getLastLoadDataWithBaseURL().data.contains("产地直采"));
        Host.screenshot(details.getWindow().getDecorView(), new java.io.File("target/shop-details.png"));

        details.findViewById(R.id.add_shop_cart_bt).performClick();
        android.app.Dialog dialog = Host.dialog();
        RecyclerView skus = dialog.findViewById(R.id.recyclerView);
        // Picking the second SKU switches the dialog price to 55.00.
        item(skus, 1).performClick();
        assertEquals("55.00", ((TextView) dialog.findViewById(R.id.price_tv)).getText().toString());
        // Five plus taps: the count stops at 5, and the refused tap shows the stock or
        // purchase-limit toast.
        for (int i = 0; i < 5; i++) {
            dialog.findViewById(R.id.add_iv).performClick();
        }
        assertEquals("5", ((TextView) dialog.findViewById(R.id.number_et)).getText().toString());
        assertEquals("库存数量不足或者购买次数限制了", ShadowToast.getTextOfLatestToast());
        // Confirming adds five of the chosen SKU. The server's cart shows its spec, 10斤装, in the
        // pickup group.
        dialog.findViewById(R.id.confirm_tv).performClick();
        TestServer.await(() -> text(details, R.id.count_tv).equals("5"));
        assertEquals("10斤装", shop("car/show_cart_goods").getAsJsonObject("data").getAsJsonArray("ziti").get(0).getAsJsonObject()
                .getAsJsonArray("shopcarts").get(0).getAsJsonObject().get("goodstype").getAsString());

        details.findViewById(R.id.buy_bt).performClick();
        for (int i = 0; i < 5; i++) {
            // Five minus taps on the buy dialog stop at the minimum of 1, with its toast.
            Host.dialog().findViewById(R.id.sub_iv).performClick();
        }
        assertEquals("商品起售数量默认1", ShadowToast.getTextOfLatestToast());
        Host.dialog().findViewById(R.id.confirm_tv).performClick();
        // Confirming a buy goes straight to the checkout.
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof SubmitOrderActivity);

        ProductDetailsActivity offSale = host.start(ProductDetailsActivity.class, new Intent().putExtra(IntentBuilder.KEY, "10"));
        TestServer.await(() -> text(offSale, R.id.goodsName_tv).startsWith("冷鲜猪五花肉"));
        // Goods 10 is off sale, so both buttons are disabled.
        assertFalse(offSale.findViewById(R.id.add_shop_cart_bt).isEnabled());
        assertFalse(offSale.findViewById(R.id.buy_bt).isEnabled());
    }

    @Test
    public void thePayResultShowsSuccessOrPaysTheStoredOrderAgain() throws IOException {
        // Is_just_addcar=0 adds for a direct buy rather than to the cart.
        shop("car/add?goods_id=6&quantity=2&is_just_addcar=0");
        // Files a pickup order paid by wxpay (the pickup name is URL-encoded). The reply's data
        // gives the order id.
        String orderId = shop("car/sub_order?dispatching=pickup&pick_up_id=1&ziti_name=%E6%9D%8E%E9%9B%B7&ziti_mobile=13911112222&pay_method=wxpay")
                .getAsJsonObject("data").get("order_id").getAsString();
        // The pay result screen re-pays the order id stored under this key.
        PreferencesUtils.putString(PreferUtils.Companion.getORDER_ID(), orderId);
        // KEY "1" opens the screen in its failed state.
        OrderSuccessActivity failed = host.start(OrderSuccessActivity.class, new Intent().putExtra(IntentBuilder.KEY, "1"));
        assertEquals("支付失败", text(failed, R.id.success_tv));
        Host.screenshot(failed.getWindow().getDecorView(), new java.io.File("target/shop-pay-failed.png"));
        // Makes the next payment through the pay client succeed.
        WeChatApp.payNext();
        failed.findViewById(R.id.order_bt).performClick();
        // Waits until a new pay result screen has replaced the failed one.
        TestServer.await(() -> host.run(Duration.ofMillis(50)) != failed);
        Activity paid = host.current();
        assertEquals("0", paid.getIntent().getStringExtra(IntentBuilder.KEY));
        assertEquals("支付成功", text(paid, R.id.success_tv));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The server received the payment notice for the order.
        assertTrue(TestServer.get().payNotice(orderId));
        paid.findViewById(R.id.order_bt).performClick();
        assertTrue(host.run(Duration.ofMillis(100)) instanceof OrderListActivity);
        // A paid order cannot be paid again.
        assertEquals("该订单已支付或已取消", shop("car/wxpay?order_id=" + orderId).get("msg").getAsString());
    }

    @Test
    public void theCartTotalsTheSelectedLinesAndChangesQuantitiesOnTheServer() {
        shop("car/add?goods_id=2&quantity=2&is_just_addcar=1");
        shop("car/add?goods_id=6&quantity=1&is_just_addcar=1");
        // Goods 11 goes to the express group. Goods 2 and 6 are pickup.
        shop("car/add?goods_id=11&quantity=1&is_just_addcar=1");
        ShoppingCartActivity cart = host.start(ShoppingCartActivity.class, new Intent());
        // The pickup tab shows first: two lines, totalling 43.30.
        TestServer.await(() -> text(cart, R.id.buy_bt).equals("去结算(2)"));
        assertEquals("合计: ￥43.30", text(cart, R.id.summation_tv));
        assertTrue(Host.texts(cart.findViewById(R.id.recyclerView)).contains("本地小白菜 500g"));

        // One more of the first line raises the total by 19.90, from 43.30 to 63.20.
        line(cart, 0, 0).findViewById(R.id.add_iv).performClick();
        TestServer.await(() -> text(cart, R.id.summation_tv).equals("合计: ￥63.20"));
        // Minus on a line at quantity 1 asks to remove it. Button3 confirms, leaving one line.
        line(cart, 0, 1).findViewById(R.id.sub_iv).performClick();
        Host.dialog().findViewById(R.id.button3).performClick();
        TestServer.await(() -> text(cart, R.id.buy_bt).equals("去结算(1)"));
        // Server count: 4 added + 1 - the removed line's 1 = 4.
        assertEquals("4", shop("car/count").getAsJsonObject("data").get("total").getAsString());

        ((TabLayout) cart.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals("合计: ￥59.00", text(cart, R.id.summation_tv));
        ((android.widget.CompoundButton) line(cart, 0, 0).findViewById(R.id.select_rb)).setChecked(false);
        cart.findViewById(R.id.buy_bt).performClick();
        assertEquals("请选中商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllLeavesGoodsOffSaleOutAndWaitsForACart() {
        shop("car/add?goods_id=6&quantity=2&is_just_addcar=1");
        shop("car/add?goods_id=7&quantity=1&is_just_addcar=1");
        // Takes goods 7 off sale on the server. The finally block puts it back for later tests.
        TestServer.get().ground("7", "0");
        try {
            ShoppingCartActivity cart = host.start(ShoppingCartActivity.class, new Intent());
            // Only the on-sale line counts toward checkout.
            TestServer.await(() -> text(cart, R.id.buy_bt).equals("去结算(1)"));
            // 黄瓜 went off sale: select-all turns the other line off and on again, never it.
            cart.findViewById(R.id.add_rb).performClick();
            assertEquals("去结算(0)", text(cart, R.id.buy_bt));
            cart.findViewById(R.id.add_rb).performClick();
            assertEquals("去结算(1)", text(cart, R.id.buy_bt));
            // 7.00 is the on-sale line alone: goods 6, two of them.
            assertEquals("合计: ￥7.00", text(cart, R.id.summation_tv));
        } finally {
            TestServer.get().ground("7", "1");
        }

        // A user who has chosen no store gets no cart: a tap on select-all does nothing.
        TestServer.signIn("13911119999");
        ShoppingCartActivity none = host.start(ShoppingCartActivity.class, new Intent());
        host.run(Duration.ofMillis(300));
        none.findViewById(R.id.add_rb).performClick();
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
        // Checkout total for the two pickup lines: 75.80.
        TestServer.await(() -> text(checkout, R.id.total_tv).contains("￥75.80"));
        assertTrue(Host.texts(checkout.findViewById(R.id.add_view)).contains("土鸡蛋 30枚"));

        // Pay checks the pickup name first.
        checkout.findViewById(R.id.pay_bt).performClick();
        assertEquals("请输入提货人", ShadowToast.getTextOfLatestToast());
        ((EditText) checkout.findViewById(com.jiaAnJu.property.R.id.name_et)).setText("李雷");
        // With a name set, submitting creates the order and closes the checkout and the cart
        // behind it.
        checkout.findViewById(R.id.pay_bt).performClick();
        TestServer.await(checkout::isFinishing);
        assertTrue(cart.isFinishing());
        // The close signal reaches the screens open now only: a login screen opened later stays.
        assertFalse(host.start(com.mellelor.ui.login.LoginActivity.class, new Intent()).isFinishing());
        String orderId = PreferencesUtils.getString(PreferUtils.Companion.getORDER_ID());
        // The order's pay request is accepted (status 1), so the order is still unpaid.
        assertEquals("1", shop("car/wxpay?order_id=" + orderId).get("status").getAsString());
        // Ordered lines leave the cart.
        assertEquals("0", shop("car/count").getAsJsonObject("data").get("total").getAsString());
        // After the payment notice, the order can no longer be paid.
        assertTrue(TestServer.get().payNotice(orderId));
        assertEquals("该订单已支付或已取消", shop("car/wxpay?order_id=" + orderId).get("msg").getAsString());
    }

    @Test
    public void theExpressCheckoutChecksItsFieldsInOrderThenFilesTheOrderWithTheFare() throws IOException {
        shop("car/add?goods_id=11&quantity=1&is_just_addcar=1");
        ShoppingCartActivity cart = host.start(ShoppingCartActivity.class, new Intent());
        TestServer.await(() -> text(cart, R.id.buy_bt).equals("去结算(1)"));
        // Express goods only: no tabs to choose from, and the checkout is the express one.
        assertEquals(View.GONE, cart.findViewById(R.id.tab_rl).getVisibility());
        assertEquals("合计: ￥59.00", text(cart, R.id.summation_tv));
        cart.findViewById(R.id.buy_bt).performClick();
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof SubmitOrderActivity);
        Activity checkout = host.current();
        // KEY "1" marks the express checkout.
        assertEquals("1", checkout.getIntent().getStringExtra(IntentBuilder.KEY));
        // 59.00 for the goods plus a 6.00 fare gives 65.00.
        TestServer.await(() -> text(checkout, R.id.total_tv).contains("￥65.00"));

        EditText name = checkout.findViewById(com.jiaAnJu.property.R.id.name_et), phone = checkout.findViewById(com.jiaAnJu.property.R.id.phone_et);
        EditText address = checkout.findViewById(R.id.address_et);
        // The four prompts, in the order pay checks the fields. Each one matches the fill at the
        // same index.
        String[] tips = {"\u8bf7\u8f93\u5165\u63d0\u8d27\u4eba", "\u8bf7\u8f93\u5165\u63d0\u8d27\u4eba\u7684\u624b\u673a\u53f7\u7801",
                "\u8bf7\u9009\u62e9\u5730\u533a", "\u8bf7\u8f93\u5165\u8be6\u7ec6\u5730\u5740"};
        // Each fill satisfies the field of its prompt. The region fill opens the region dialog and
        // accepts its default choice.
        Runnable[] fill = {() -> name.setText("韩梅梅"), () -> phone.setText("13922223333"), () -> {
            checkout.findViewById(R.id.diqu_ll).performClick();
            ((android.app.AlertDialog) Host.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }, () -> address.setText("金龙路88号2栋3单元")};
        // Each tap shows the first field still missing. Filling it moves the next tap on to the
        // next field. The idle lets the dialog and text changes land before the next tap.
        for (int i = 0; i < tips.length; i++) {
            checkout.findViewById(R.id.pay_bt).performClick();
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
            fill[i].run();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The region text is province, city and district. Runs of whitespace are collapsed to
        // single spaces before comparing.
        assertEquals("重庆市 重庆市 渝北区", text(checkout, R.id.city_tv).trim().replaceAll("\\s+", " "));
        Host.screenshot(checkout.getWindow().getDecorView(), new java.io.File("target/shop-checkout-express.png"));
        checkout.findViewById(R.id.pay_bt).performClick();
        TestServer.await(checkout::isFinishing);
        assertTrue(cart.isFinishing());
        // The close signal reaches the screens open now only: a login screen opened later stays.
        assertFalse(host.start(com.mellelor.ui.login.LoginActivity.class, new Intent()).isFinishing());
        String orderId = PreferencesUtils.getString(PreferUtils.Companion.getORDER_ID());
        assertEquals("1", shop("car/wxpay?order_id=" + orderId).get("status").getAsString());
        // After submitting, the pay result screen shows with KEY "1".
        assertTrue(host.run(Duration.ofMillis(100)) instanceof OrderSuccessActivity);
        assertEquals("1", host.current().getIntent().getStringExtra(IntentBuilder.KEY));
    }

    @Test
    public void moneyRules() {
        // 19.90 × 3 = 59.70, then + 0.00, kept at two places.
        assertEquals("59.70", BigDecimalUtils.add("0.00", BigDecimalUtils.multiply("19.90", "3")));
        assertEquals("81.80", BigDecimalUtils.add("75.80", "6.00"));
        // Division rounds to two places, half up: 10 / 3 = 3.33 and 3.35 / 2 = 1.675 → 1.68.
        assertEquals("3.33", BigDecimalUtils.divide("10", "3"));
        assertEquals("1.68", BigDecimalUtils.divide("3.35", "2"));
        // Mult keeps no decimals: 50 × 3 = 150.
        assertEquals("150", BigDecimalUtils.mult("50", "3"));
        // AddL and subL round to a whole number, half up: 170.5 + 3 = 173.5 → 174 and 170.5 - 3 =
        // 167.5 → 168.
        assertEquals("174", BigDecimalUtils.addL("170.5", "3"));
        assertEquals("168", BigDecimalUtils.subL("170.5", "3"));
    }

    private static java.util.List<String> names(RecyclerView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Every row of a goods list is a LoadGoodsListBean.ListBean, and its SPU name is the
            // row's name.
            names.add(((LoadGoodsListBean.ListBean) item).getSpuName());
        }
        return names;
    }

    private static java.util.List<LoadHistoryCommunityBean.Data> stores(RecyclerView list) {
        return ((SelectStoreAdapter) list.getAdapter()).getData();
    }

    /** The row at the position, scrolled into view. */
    private static View item(RecyclerView list, int position) {
        // Scrolls the row in and idles 100 ms so it is laid out. Without that,
        // findViewHolderForAdapterPosition returns null for an off-screen row.
        list.scrollToPosition(position);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user's finger drags the list up past its end. */
    private static void dragUp(View list) {
        // Starts one pixel above the bottom. Forty moves of a fifth of the height every 16 ms end
        // 8 heights up, and the up event lands there at 400 ms: a fast drag past the end.
        float x = list.getWidth() / 2f, y = list.getHeight() - 1;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 16, MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() / 5f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, x, y - 8 * list.getHeight(), 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cart line at the position of the store group at the position. */
    private static View line(Activity cart, int group, int position) {
        // Idles first so the group rows and their nested line lists are bound.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView groups = cart.findViewById(R.id.recyclerView);
        RecyclerView lines = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.recyclerView);
        return lines.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A call to the shop as the signed-in user, by the app's own server address. */
    private JsonObject shop(String call) {
        // Every call carries the token, store 1 and app_type=1. A query is joined with & when the
        // call already has one.
        String url = "http://localhost:" + TestServer.get().port() + "/shop/" + call + (call.contains("?") ? "&" : "?")
                + "token=" + token + "&community_id=1&app_type=1";
        // A GET whose JSON reply is returned whole. An I/O failure fails the test.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
