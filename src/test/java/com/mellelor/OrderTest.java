/*
 * Robolectric tests that drive the shop's order and after-sales screens against the shared test
 * server. Each test signs in a fresh phone number, builds its data with direct HTTP calls (order,
 * then received, then refund), starts the screens through Host, and uses TestServer.await to wait
 * for asynchronous loads. It then checks texts, visibilities, started intents and the server's own
 * records. The instance fields token and mobile belong to one test, and refundOrder carries the
 * order of the latest refund() call to the assertion that ends the mall test.
 */
package com.mellelor;

import static com.mellelor.Host.tipShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellelor.ui.goods.OrderSuccessActivity;
import com.mellelor.ui.goods.ProductDetailsActivity;
import com.mellelor.ui.goods.ShoppingCartActivity;
import com.mellelor.ui.goods.order.AfterSaleDetailsActivity;
import com.mellelor.ui.goods.order.AfterSalesActivity;
import com.mellelor.ui.goods.order.OrderDetailsActivity;
import com.mellelor.ui.goods.order.OrderListActivity;
import com.mellelor.ui.goods.order.SalesDetailsActivity;
import com.mellelor.ui.goods.order.SalesServiceActivity;
import com.mellelor.ui.goods.order.SubmitSalesActivity;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.xiao.library.adapter.FragmentTitleAdapter;
import com.xiao.library.utli.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** The shop's orders and after-sales: the order list, order details, applying for after-sales, the refunds and the mall's after-sales. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderTest {
    /**
     * Shared across all instances. JUnit builds a new instance for each test, so every test takes
     * the next index and signs in as a different user.
     */
    private static int users;
    /**
     * Starts the activities and runs the main looper, one per test.
     */
    private final Host host = new Host();
    /**
     * The index becomes the last two digits: index 0 gives "13922220000" and index 7 gives
     * "13922220007".
     */
    private final String mobile = String.format("139222200%02d", users++);
    private String token;

    /**
     * Calls TestServer.get() once for the whole class before any test instance exists.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void signedInAtAStore() {
        // Clears the community id held in memory before signing in, so that state left by an
        // earlier test does not carry over.
        UserUtils.Companion.getInstance().setCommunityId("");
        // Signing in must come first, because the shop call on the next line puts this token in
        // its URL.
        token = TestServer.signIn(mobile);
        // Switches the user's store to head 1 on the server. The next line stores the same id
        // locally, so the app and the server agree.
        shop("index/switch_history_community?head_id=1");
        PreferencesUtils.putString(PreferUtils.Companion.getCOMMUNITY_ID(), "1");
    }

    @Test
    public void theOrderTabsListTheirStatusPayCancelAndOpenTheOrder() {
        // The prices follow from the asserted totals: goods 6 cost 3.50 each and goods 9 cost
        // 36.00 each. Two of goods 6 paid gives "7.00" below, and one of goods 9 unpaid gives
        // "36.00".
        String paid = order(6, 2);
        TestServer.get().payNotice(paid);
        String unpaid = order(9, 1);
        OrderListActivity list = host.start(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("KEY", 1));
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView unpaidTab = tab(list, 1);
        // row() returns a blank view while the holder is missing, so this condition yields false
        // and is retried instead of throwing.
        TestServer.await(() -> rows(unpaidTab) == 1 && row(unpaidTab, 0).findViewById(R.id.pay_tv) != null);
        View row = row(unpaidTab, 0);
        assertEquals("待付款: ￥36.00", text(row, R.id.total_status_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.pay_tv).getVisibility());
        // Paying an unpaid order from the list leads to the success screen and stores that order's
        // id in preferences.
        row.findViewById(R.id.pay_tv).performClick();
        // Keeps running the host until what it returns is the success activity.
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof OrderSuccessActivity);
        assertEquals(unpaid, PreferencesUtils.getString(PreferUtils.Companion.getORDER_ID()));

        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView paidTab = tab(list, 2);
        TestServer.await(() -> rows(paidTab) == 1 && row(paidTab, 0).findViewById(R.id.pay_tv) != null);
        assertEquals(View.GONE, row(paidTab, 0).findViewById(R.id.pay_tv).getVisibility());
        assertEquals("实付款: ￥7.00", text(row(paidTab, 0), R.id.total_status_tv));
        screenshot(list, "order-list");
        goods(row(paidTab, 0)).performClick();
        // started() takes the next started intent off the application's queue, so each tap below
        // is checked against exactly one intent, in order.
        assertEquals(paid, started(list, OrderDetailsActivity.class).getStringExtra("KEY"));
        // The goods picture opens the product itself, keyed by goods id 6, not the order.
        goods(row(paidTab, 0)).findViewById(R.id.shop_iv).performClick();
        assertEquals("6", started(list, ProductDetailsActivity.class).getStringExtra("KEY"));
        list.findViewById(R.id.car_fl).performClick();
        started(list, ShoppingCartActivity.class);

        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Cancelling from the unpaid tab removes the row. The server's status for the order is
        // then read back.
        row(unpaidTab, 0).findViewById(R.id.cancel_tv).performClick();
        TestServer.await(() -> rows(unpaidTab) == 0);
        assertEquals("5", info(unpaid).get("order_status_id").getAsString());
    }

    @Test
    public void cancellingAPaidOrderRefundsItAShippedOneIsReceivedNotCancelled() {
        String paid = order(6, 1);
        TestServer.get().payNotice(paid);
        String shipped = order(9, 1);
        TestServer.get().payNotice(shipped);
        assertTrue(TestServer.get().ship(shipped));
        OrderListActivity list = host.start(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("KEY", 0));
        RecyclerView all = tab(list, 0);
        // Waits for both orders and for the second row to be bound. Row 0 turns out to be the
        // shipped order, as its status and visible goods_tv show.
        TestServer.await(() -> rows(all) == 2 && row(all, 1).findViewById(R.id.pay_tv) != null);
        assertEquals("待收货", text(row(all, 0), R.id.status_name_tv));
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.goods_tv).getVisibility());
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.goods_tv).getVisibility());

        // A shipped order refuses cancellation with a tip, while the paid but unshipped order in
        // row 1 is cancelled and loses its buttons.
        row(all, 0).findViewById(R.id.cancel_tv).performClick();
        TestServer.await(() -> tipShown("订单已发货，不能取消，请申请售后"));
        row(all, 1).findViewById(R.id.cancel_tv).performClick();
        TestServer.await(() -> "已取消".equals(text(row(all, 1), R.id.status_name_tv)));
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.button_ll).getVisibility());

        // goods_tv confirms receipt, which completes the order and hides its buttons.
        row(all, 0).findViewById(R.id.goods_tv).performClick();
        TestServer.await(() -> "已完成".equals(text(row(all, 0), R.id.status_name_tv)));
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.button_ll).getVisibility());
        // Asks the server directly, showing that the now received order still cannot be cancelled
        // through the shop API.
        assertEquals("订单已支付，不能取消", shop("order/cancel_order?order_id=" + shipped).get("msg").getAsString());
    }

    @Test
    public void aRecreatedOrderListKeepsItsTabAndAFailedPageIsAskedForAgain() {
        // Creates 21 unpaid orders, one more than the 20 rows of the first page, so a second page
        // has to be loaded.
        for (int i = 0; i < 21; i++) {
            order(6, 1);
        }
        ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("KEY", 1)).setup();
        // After the recreation the page is found through the fragment manager, so the test reads
        // the restored fragment and not one taken from the pager adapter.
        View page = shown(controller.recreate().get());
        RecyclerView unpaid = page.findViewById(R.id.recyclerView);
        TestServer.await(() -> rows(unpaid) == 20);
        // Load-more here fails on its first attempt, so the 21st row only arrives if the list asks
        // for the page again.
        TestServer.loadMoreFailingFirst(page.findViewById(R.id.refreshLayout), unpaid);
        TestServer.await(() -> rows(unpaid) == 21);
    }

    @Test
    public void orderDetailsShowTheAddressProgressAmountsAndOfferAfterSales() {
        String id = received(order(9, 2));
        OrderDetailsActivity details = host.start(OrderDetailsActivity.class, new Intent().putExtra("KEY", id));
        // The order number starting with "SN" marks that the details have loaded.
        TestServer.await(() -> text(details, R.id.order_tv).startsWith("SN"));
        // The phone is shown masked. For "13922220007" the expected text is "139****007": the
        // first three digits, four stars, then the digits from index 8 on.
        assertEquals("李雷  " + mobile.substring(0, 3) + "****" + mobile.substring(8), text(details, R.id.name_phone_tv));
        assertEquals("重庆市渝北区龙溪街道金龙路88号悦和小区南门", text(details, R.id.address_tv));
        // The third child of add_view holds the label for the goods total.
        assertEquals("商品总金额:", text(((android.view.ViewGroup) details.findViewById(R.id.add_view)).getChildAt(2), com.jiaAnJu.property.R.id.name_tv));
        assertEquals("72.00", text(details, R.id.data_tv));
        assertEquals("￥72.00", text(details, R.id.amount_tv));
        assertEquals("微信", text(details, R.id.pay_type));
        assertTrue(text(details, R.id.order_info_tv).contains("完成时间:"));
        assertFalse(text(details, R.id.order_info_tv).contains("取消时间:"));
        // For a received order the fifth progress step is drawn in the active colour. In the
        // unpaid test, only the first step is.
        assertEquals(color(details, R.color.color_333333), ((TextView) details.findViewById(R.id.text_five_tv)).getCurrentTextColor());

        details.findViewById(R.id.copy_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(details, R.id.order_tv), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The goods lines are a list inside add_view. Position 0 is the first line, the one
        // goodsLine() reads from the server.
        View line = ((RecyclerView) details.findViewById(R.id.add_view).findViewById(com.xiao.library.R.id.recyclerView))
                .findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, line.findViewById(R.id.sales_bt).getVisibility());
        line.findViewById(R.id.sales_bt).performClick();
        Intent apply = started(details, SubmitSalesActivity.class);
        // The apply screen gets the order id as KEY_DATA and the goods line id as KEY, matching
        // what the next test passes by hand.
        assertEquals(id, apply.getStringExtra("KEY_DATA"));
        assertEquals(goodsLine(id).get("order_goods_id").getAsString(), apply.getStringExtra("KEY"));
        screenshot(details, "order-details");
    }

    @Test
    public void anUnpaidOrderOffersNoAfterSalesAndShowsOnlyTheFirstStep() {
        String id = order(6, 1);
        OrderDetailsActivity details = host.start(OrderDetailsActivity.class, new Intent().putExtra("KEY", id));
        TestServer.await(() -> text(details, R.id.order_tv).startsWith("SN"));
        View line = ((RecyclerView) details.findViewById(R.id.add_view).findViewById(com.xiao.library.R.id.recyclerView))
                .findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.INVISIBLE, line.findViewById(R.id.sales_bt).getVisibility());
        assertFalse(text(details, R.id.order_info_tv).contains("支付时间:"));
        assertEquals(color(details, R.color.color_333333), ((TextView) details.findViewById(R.id.text_tv)).getCurrentTextColor());
        assertFalse(color(details, R.color.color_333333) == ((TextView) details.findViewById(R.id.text_one_tv)).getCurrentTextColor());
    }

    @Test
    public void applyingForAfterSalesSendsTheFormWithItsPicturesAndTheOrderWaitsForTheRefund() throws IOException {
        String id = received(order(9, 2));
        OrderDetailsActivity details = host.start(OrderDetailsActivity.class, new Intent().putExtra("KEY", id));
        TestServer.await(() -> text(details, R.id.order_tv).startsWith("SN"));
        salesButton(details).performClick();
        // The after-sales button starts SubmitSalesActivity, which running the host returns.
        SubmitSalesActivity apply = (SubmitSalesActivity) host.run(Duration.ofMillis(50));
        // The form fills the whole line's amount, 72.00 for two of goods 9, together with the
        // pickup name and phone from the order.
        TestServer.await(() -> text(apply, R.id.has_refund_money_tv).equals("￥72.00"));
        assertEquals("￥0.00", text(apply, R.id.shipping_fare_tv));
        assertEquals("李雷", text(apply, R.id.shipping_name_et));
        assertEquals(mobile, text(apply, R.id.shipping_tel_et));

        apply.findViewById(R.id.issue_ll).performClick();
        // Position 2 of the reason dialog. The next assertion shows the reason it sets.
        pick(2);
        assertEquals("没有收到货", text(apply, R.id.issue_tv));
        apply.findViewById(R.id.complaint_images_iv).performClick();
        // Chooses item 1 of the picture dialog, and Camera.answer then hands the screen a photo.
        // Each added photo makes the next image slot visible.
        pick(1);
        Camera.answer(apply);
        TestServer.await(() -> apply.findViewById(R.id.complaint_images_one_iv).getVisibility() == View.VISIBLE);
        // Tapping the newly shown slot adds a second picture, so the server gets two refund
        // images.
        apply.findViewById(R.id.complaint_images_one_iv).performClick();
        pick(0);
        Camera.answer(apply);
        TestServer.await(() -> apply.findViewById(R.id.complaint_images_two_iv).getVisibility() == View.VISIBLE);
        ((EditText) apply.findViewById(R.id.describe_et)).setText("快递显示已签收，但没有收到");
        screenshot(apply, "submit-sales");
        apply.findViewById(R.id.submit_bt).performClick();
        // A successful submit finishes the screen and shows the confirmation toast.
        TestServer.await(apply::isFinishing);
        assertEquals("申请已提交，请等待商家处理", ShadowToast.getTextOfLatestToast());

        // Only one refund exists for this user, so the first id is the new one.
        JsonObject refund = shop("afterorder/refunddetail?ref_id=" + refundIds().get(0)).getAsJsonObject("data");
        assertEquals("没有收到货", refund.getAsJsonObject("order_refund").get("ref_name").getAsString());
        assertEquals("72.00", refund.getAsJsonObject("order_refund").get("ref_money").getAsString());
        // The whole quantity of 2 is refunded.
        assertEquals("2", refund.getAsJsonObject("order_refund").get("real_refund_quantity").getAsString());
        assertEquals(2, refund.getAsJsonArray("refund_images").size());
        assertEquals("12", info(id).get("order_status_id").getAsString());
        // Calls onRestart on the details screen so that it reloads. The button then hides, since
        // the order now has a refund.
        new android.app.Instrumentation().callActivityOnRestart(details);
        TestServer.await(() -> salesButton(details).getVisibility() == View.INVISIBLE);
        OrderListActivity list = host.start(OrderListActivity.class, new Intent().putExtra("KEY", 0));
        RecyclerView all = tab(list, 0);
        // An order waiting on its refund shows neither the pay nor the receipt button in the list.
        TestServer.await(() -> rows(all) == 1 && row(all, 0).findViewById(R.id.pay_tv) != null);
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.pay_tv).getVisibility());
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.goods_tv).getVisibility());
    }

    @Test
    public void theApplicationChecksItsFieldsInOrderAndTheServerWantsAReason() {
        String id = received(order(6, 1));
        SubmitSalesActivity apply = host.start(SubmitSalesActivity.class,
                new Intent().putExtra("KEY_DATA", id).putExtra("KEY", goodsLine(id).get("order_goods_id").getAsString()));
        // One of goods 6 makes the refundable amount 3.50.
        TestServer.await(() -> text(apply, R.id.has_refund_money_tv).equals("￥3.50"));
        EditText describe = apply.findViewById(R.id.describe_et);
        EditText name = apply.findViewById(R.id.shipping_name_et);
        EditText tel = apply.findViewById(R.id.shipping_tel_et);
        // Empties the prefilled contact fields so that all three required-field checks can be
        // seen.
        name.setText("");
        tel.setText("");
        // Each submit toasts the hint of the first empty field in the order describe, name, phone.
        // The loop then fills that field, so the next submit reaches the next check.
        String[] toasts = {describe.getHint().toString(), name.getHint().toString(), tel.getHint().toString()};
        Runnable[] fills = {() -> describe.setText("菜叶发黄"), () -> name.setText("李雷"), () -> tel.setText(mobile)};
        for (int i = 0; i < toasts.length; i++) {
            apply.findViewById(R.id.submit_bt).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            fills[i].run();
        }
        ((android.widget.CompoundButton) apply.findViewById(R.id.checkBox2)).setChecked(false);
        apply.findViewById(R.id.submit_bt).performClick();
        assertEquals("请选择退款数量", ShadowToast.getTextOfLatestToast());
        assertEquals("￥0.00", text(apply, R.id.has_refund_money_tv));
        ((android.widget.CompoundButton) apply.findViewById(R.id.checkBox2)).setChecked(true);
        // All local checks now pass, but no reason was picked. The server rejects the form, the
        // screen stays open, and no refund is created.
        apply.findViewById(R.id.submit_bt).performClick();
        TestServer.await(() -> tipShown("请选择退款理由"));
        assertFalse(apply.isFinishing());
        assertTrue(refundIds().isEmpty());
    }

    @Test
    public void theAfterSalesTabsListTheRefundsAndARowOpensItsDetailsWithPictures() throws IOException {
        // Creates a refund whose images field holds the uploaded picture's server path.
        String withPicture = refund(received(order(9, 1)), upload());
        SalesServiceActivity sales = host.start(SalesServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SalesServiceActivity.class).putExtra("KEY", 5));
        RecyclerView all = tab(sales, 0);
        TestServer.await(() -> rows(all) == 1 && row(all, 0).findViewById(R.id.status_name_tv) != null);
        assertEquals("退款处理中", text(row(all, 0), R.id.status_name_tv));
        assertEquals("退款总金额：￥ 36.00", text(row(all, 0), R.id.total_status_tv));
        ((TabLayout) sales.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView refunded = tab(sales, 2);
        // The refunded tab should stay empty, and an empty result cannot be awaited, so the host
        // is run for a fixed 500 ms before counting.
        host.run(Duration.ofMillis(500));
        assertEquals(0, rows(refunded));
        ((TabLayout) sales.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView inProcess = tab(sales, 1);
        TestServer.await(() -> rows(inProcess) == 1 && row(inProcess, 0).findViewById(R.id.status_name_tv) != null);
        screenshot(sales, "sales-service");

        // Tapping the row opens the refund's details, keyed by the refund id.
        row(inProcess, 0).performClick();
        SalesDetailsActivity details = (SalesDetailsActivity) host.run(Duration.ofMillis(50));
        assertEquals(withPicture, details.getIntent().getStringExtra("KEY"));
        TestServer.await(() -> text(details, R.id.issue_tv).equals("商品有质量问题"));
        assertEquals("¥ 36.00", text(details, R.id.has_refund_money_tv));
        assertEquals("蛋壳破了两个", text(details, R.id.describe_tv));
        assertEquals(View.VISIBLE, details.findViewById(R.id.image_ll).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.complaint_images_iv).getVisibility());
        screenshot(details, "sales-details");

        // With no picture, refund() sends an empty images field and a different description, and
        // the details hide the picture area.
        String without = refund(received(order(6, 1)), "");
        SalesDetailsActivity plain = host.start(SalesDetailsActivity.class, new Intent().putExtra("KEY", without));
        TestServer.await(() -> text(plain, R.id.issue_tv).equals("商品有质量问题"));
        assertEquals(View.GONE, plain.findViewById(R.id.image_ll).getVisibility());
    }

    @Test
    public void theAfterSalesListsKeepTheirTabWhenRecreatedAndAskForAFailedPageAgain() {
        for (int i = 0; i < 21; i++) {
            // Creates 21 refunds, one past the first page of 20, so each list must load a second
            // page.
            refund(received(order(6, 1)), "");
        }
        AfterSalesActivity mall = host.start(AfterSalesActivity.class, new Intent());
        RecyclerView rows = mall.findViewById(R.id.recyclerView);
        TestServer.await(() -> rows(rows) == 20);
        TestServer.loadMoreFailingFirst(mall.findViewById(R.id.refreshLayout), rows);
        TestServer.await(() -> rows(rows) == 21);

        ActivityController<SalesServiceActivity> controller = Robolectric.buildActivity(SalesServiceActivity.class, new Intent()).setup();
        ((TabLayout) controller.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
        SalesServiceActivity sales = controller.recreate().get();
        RecyclerView refunded = shown(sales).findViewById(R.id.recyclerView);
        host.run(Duration.ofMillis(500));
        assertEquals(0, rows(refunded));
        ((TabLayout) sales.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // After switching tabs, the in-process page is again found through the fragment manager,
        // since this activity was recreated.
        View page = shown(sales);
        RecyclerView inProcess = page.findViewById(R.id.recyclerView);
        TestServer.await(() -> rows(inProcess) == 20);
        TestServer.loadMoreFailingFirst(page.findViewById(R.id.refreshLayout), inProcess);
        TestServer.await(() -> rows(inProcess) == 21);
    }

    @Test
    public void theMallAfterSalesFromTheMyPageListsDetailsAndCancelsARefund() {
        String refund = refund(received(order(9, 1)), "");
        MainActivity main = host.start(MainActivity.class, new Intent());
        Host.answerPermissions(main, true);
        main.findViewById(R.id.action_order).performClick();
        // Lets the tab switch settle before the fragments are searched.
        host.run(Duration.ofMillis(300));
        Fragment my = null;
        // Keeps the last MyFragment among the attached fragments. If none is attached, my stays
        // null and the next line fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            my = fragment instanceof com.mellelor.ui.my.MyFragment ? fragment : my;
        }
        RecyclerView groups = my.requireView().findViewById(R.id.recyclerView);
        // The first group on the page holds a nested list of entries. Position 4 opens the mall's
        // after-sales.
        RecyclerView group = ((RecyclerView) groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView));
        TestServer.await(() -> group.getAdapter().getItemCount() == 5);
        // Runs the host before looking up position 4, as findViewHolderForAdapterPosition returns
        // null for items not yet laid out.
        host.run(Duration.ofMillis(400));
        group.findViewHolderForAdapterPosition(4).itemView.performClick();
        AfterSalesActivity list = (AfterSalesActivity) host.run(Duration.ofMillis(50));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestServer.await(() -> rows(rows) == 1 && row(rows, 0).findViewById(R.id.tv_code) != null);
        assertEquals("待商家处理", text(row(rows, 0), R.id.tv_status));
        assertEquals("土鸡蛋 30枚", text(row(rows, 0), R.id.tv_name));
        assertEquals("规格：默认", text(row(rows, 0), R.id.tv_unit));
        screenshot(list, "after-sales");

        row(rows, 0).performClick();
        // The details are started for a result, so the intent is taken from the for-result queue
        // and the result is fed back by hand below.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(refund, open.getStringExtra("KEY"));
        AfterSaleDetailsActivity details = host.start(AfterSaleDetailsActivity.class, open);
        TestServer.await(() -> details.findViewById(R.id.tv_cancel).getVisibility() == View.VISIBLE);
        assertEquals("退款原因：商品有质量问题", text(details, R.id.tv_cause));
        assertEquals("联系方式：" + mobile, text(details, R.id.tv_phone));
        assertEquals("售后类型：仅退款", text(details, R.id.tv_type));
        screenshot(details, "after-sale-details");
        details.findViewById(R.id.tv_cancel).performClick();
        // button3 confirms the cancel dialog. A second dialog then reports success, and its
        // button3 closes the details.
        Host.dialog().findViewById(R.id.button3).performClick();
        TestServer.await(() -> Host.dialog() != null && Host.dialog().findViewById(R.id.tv_content) != null
                && "申请已撤销".equals(((TextView) Host.dialog().findViewById(R.id.tv_content)).getText().toString()));
        Host.dialog().findViewById(R.id.button3).performClick();
        assertTrue(details.isFinishing());
        // Hands the details' result back to the list, which then reloads and drops the cancelled
        // refund.
        shadowOf(list).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        TestServer.await(() -> rows(rows) == 0);
        // refundOrder still holds the order of the refund made at the start of this test.
        assertEquals("6", info(refundOrder).get("order_status_id").getAsString());
    }

    @Test
    public void cancellingARefundTheServerNoLongerHasShowsItsMessage() {
        String refund = refund(received(order(6, 1)), "");
        AfterSaleDetailsActivity details = host.start(AfterSaleDetailsActivity.class, new Intent().putExtra("KEY", refund));
        TestServer.await(() -> details.findViewById(R.id.tv_cancel).getVisibility() == View.VISIBLE);
        // Cancels the refund on the server first. Code 0 shows that call succeeded, so the
        // screen's own cancel then targets a refund that no longer exists.
        assertEquals(0, mall("apply/order/cancel-refund", "refund_id=" + refund).get("code").getAsInt());
        details.findViewById(R.id.tv_cancel).performClick();
        Host.dialog().findViewById(R.id.button3).performClick();
        TestServer.await(() -> "售后记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On that failure the screen shows the server's message in a toast and stays open.
        assertFalse(details.isFinishing());
    }

    // ---- helpers ----

    private String refundOrder;

    /** Buys the goods now and submits the order for pickup at the store: an unpaid order; its id. */
    private String order(int goodsId, int quantity) {
        // is_just_addcar=0 makes this a buy-now, so the next call submits just these goods.
        shop("car/add?goods_id=" + goodsId + "&quantity=" + quantity + "&is_just_addcar=0");
        // The order is a pickup at store 1 with WeChat payment. It stays unpaid until payNotice is
        // sent.
        JsonObject reply = shop("car/sub_order?dispatching=pickup&pick_up_id=1&ziti_name=李雷&ziti_mobile=" + mobile + "&pay_method=wxpay");
        return reply.getAsJsonObject("data").get("order_id").getAsString();
    }

    /** Pays, ships and receives the order; its id. */
    private String received(String orderId) {
        // The three steps must run in this order: pay, then ship, then the buyer's receipt. The
        // boolean that ship returns is ignored here.
        TestServer.get().payNotice(orderId);
        TestServer.get().ship(orderId);
        shop("order/receive_order?order_id=" + orderId);
        return orderId;
    }

    /** Applies for a refund of the order's first goods line, with the picture (or none); the refund's id. */
    private String refund(String orderId, String picture) {
        // Recorded for the mall test's final check of the order's status.
        refundOrder = orderId;
        JsonObject goods = goodsLine(orderId);
        // Asks the server for the line's refundable amount and quantity, so the refund covers the
        // whole line. For one of goods 9 that is 36.00, as the after-sales list shows.
        JsonObject money = shop("afterorder/get_order_money?order_id=" + orderId + "&order_goods_id=" + goods.get("order_goods_id").getAsString())
                .getAsJsonObject("data").getAsJsonObject("order_goods");
        // The description depends on whether a picture is given, and the sales-details test checks
        // it that way.
        String description = picture.isEmpty() ? "菜叶发黄" : "蛋壳破了两个";
        // Sends an empty ref_id, with the contact name and phone taken from the order.
        JsonObject reply = shop("afterorder/refund_sub?order_id=" + orderId + "&order_goods_id=" + goods.get("order_goods_id").getAsString()
                + "&complaint_type=1&complaint_images=" + picture + "&complaint_desc=" + description + "&complaint_mobile=" + mobile
                + "&complaint_reason=商品有质量问题&complaint_money=" + money.get("old_total").getAsString() + "&complaint_name=李雷"
                + "&real_refund_quantity=" + money.get("quantity").getAsString() + "&ref_id=");
        return reply.getAsJsonObject("data").get("ref_id").getAsString();
    }

    /** Uploads a picture as the after-sales form does; its path on the server. */
    private String upload() throws IOException {
        // Writes a 64 by 64 single-colour JPEG to a temporary file to serve as the photo.
        File file = File.createTempFile("photo", ".jpg");
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.rgb(200, 90, 40));
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A multipart form with app_type and the file as "upfile", posted without the token.
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("app_type", "1")
                .addFormDataPart("upfile", file.getName(), okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), file)).build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(base() + "shop/goods/doPageUpload").post(body).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // The reply's data.image_o is the stored path that refund() puts into
            // complaint_images.
            return new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data").get("image_o").getAsString();
        }
    }

    private JsonObject info(String orderId) {
        // Reads the order's own record, for example to check order_status_id after a cancel or
        // refund.
        return shop("order/order_info?id=" + orderId).getAsJsonObject("data").getAsJsonObject("list").getAsJsonObject("order_info");
    }

    private JsonObject goodsLine(String orderId) {
        // Takes the first goods line. Every order in these tests has a single line.
        return shop("order/order_info?id=" + orderId).getAsJsonObject("data").getAsJsonObject("list")
                .getAsJsonArray("order_goods_list").get(0).getAsJsonObject();
    }

    private List<String> refundIds() {
        List<String> ids = new java.util.ArrayList<>();
        // Lists the user's refunds from the first tab. An empty list shows that no refund was
        // made.
        shop("order/refundorderlist?currentTab=0").getAsJsonArray("data").forEach(e -> ids.add(e.getAsJsonObject().get("ref_id").getAsString()));
        return ids;
    }

    /** Taps the dialog's list item at the position (the reason list, or camera/gallery). */
    private static void pick(int position) {
        RecyclerView items = Host.dialog().findViewById(R.id.recyclerView);
        // Runs pending main-looper work so that the dialog's list has bound its rows before the
        // holder is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static View salesButton(Activity details) {
        RecyclerView lines = details.findViewById(R.id.add_view).findViewById(com.xiao.library.R.id.recyclerView);
        // Idles first so the details' goods list has laid out its first row, because the holder
        // lookup returns null otherwise.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sales_bt);
    }

    /** The page the pager shows (after a recreation, a fragment the system restored). */
    private static View shown(androidx.fragment.app.FragmentActivity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first resumed fragment that has a view, which is the page on screen. It
            // throws if none is found.
            if (fragment.isResumed() && fragment.getView() != null) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The list of the pager's fragment at the position. */
    private static RecyclerView tab(Activity activity, int position) {
        // Takes the fragment the pager adapter gives for the position and waits until its view
        // exists before looking up its list.
        Fragment fragment = ((FragmentTitleAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getItem(position);
        TestServer.await(() -> fragment.getView() != null);
        return fragment.requireView().findViewById(R.id.recyclerView);
    }

    /** The rows the list's adapter holds (its empty view not counted). */
    private static int rows(RecyclerView list) {
        // Idles the looper so that data just delivered is counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // When no holder exists yet, this returns a new view without children. findViewById on it
        // returns null, so the await conditions simply retry.
        return holder == null ? new View(list.getContext()) : holder.itemView;
    }

    /** The first goods line of an order row. */
    private static View goods(View orderRow) {
        // Each order row holds its own goods list. Position 0 is its first line, the one that
        // opens the order details.
        return ((RecyclerView) orderRow.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** The activity the screen started last, which must be of the type. */
    private static Intent started(Activity activity, Class<?> type) {
        // Each call removes one intent from the application's queue. It fails if the next one is
        // not the given type, or throws if nothing was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so ids inside fragments and lists are found as well.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static int color(Activity activity, int id) {
        return androidx.core.content.ContextCompat.getColor(activity, id);
    }

    private static void screenshot(Activity activity, String name) {
        try {
            // Writes the image under target/orders, named after the screen, and rethrows failures
            // unchecked so callers need no throws clause.
            Host.screenshot(activity.getWindow().getDecorView(), new File("target/orders/" + name + ".png"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base() {
        // The local server's address, with the port taken from TestServer.
        return "http://localhost:" + TestServer.get().port() + "/";
    }

    /** A call to the shop as the signed-in user, by the app's own server address. */
    private JsonObject shop(String call) {
        // Appends the token and app_type with "&" if the call already has a query and with "?" if
        // not. For example "order/order_info?id=5" becomes
        // "shop/order/order_info?id=5&token=…&app_type=1".
        return call(new okhttp3.Request.Builder().url(base() + "shop/" + call + (call.contains("?") ? "&" : "?")
                + "token=" + token + "&app_type=1").build());
    }

    /** A call to the mall's after-sales as the signed-in user (its token in the header). */
    private JsonObject mall(String route, String form) {
        // Posts the form to the web entry point, with the route in the r parameter and the mall id
        // fixed at 1.
        return call(new okhttp3.Request.Builder().url(base() + "web/?_mall_id=1&r=" + route).header("token", token)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), form)).build());
    }

    private static JsonObject call(okhttp3.Request request) {
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // Parses the body as a JSON object and rethrows I/O failures unchecked, so test code
            // can chain field reads.
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
