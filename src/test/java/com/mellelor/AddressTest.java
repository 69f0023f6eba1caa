/*
 * Drives the delivery-address screens end to end under Robolectric, against the local test server.
 * Each test signs in its own phone number, then taps through the activities and checks both the
 * views and the server's JSON. The first test walks the form's checks in order, then saves, edits,
 * opens read-only and deletes one address. The second test seeds 21 addresses over HTTP. It checks
 * paging by twenty, the single default, and that the picker hands a row back to a checkout.
 */
package com.mellelor;

import static com.mellelor.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellelor.bean.my.ExchangeParameter;
import com.mellelor.ui.my.AddressEditingActivity;
import com.mellelor.ui.my.AddressListActivity;
import com.mellelor.ui.my.adapter.AddressListAdapter;
import com.mellelor.ui.my.integral.IntegralOrderActivity;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiao.library.utli.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** The delivery addresses: the list from the my page, the form with its region picker, the default, and the picker mode of the checkouts. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private static int users;
    private final Host host = new Host();
    /**
     * Set by signedIn before each test, and appended to every address() call, so the HTTP checks
     * act as the user the test signed in.
     */
    private String token;

    @BeforeClass
    public static void server() {
        // Called once before any test of the class; address() later reads the port from the same
        // TestServer.get().
        TestServer.get();
    }

    @Before
    public void signedIn() {
        // The suffix comes from the counter: the first test signs in 13700000400 and the second
        // 13700000401.
        token = TestServer.signIn("1370000040" + users++);
    }

    @Test
    public void addingEditingViewingAndDeletingAnAddressFromTheMyPage() {
        MainActivity main = host.start(MainActivity.class, new Intent());
        Host.answerPermissions(main, true);
        // The click on the order tab comes before the lay_address click. host.run then advances
        // 200 ms and returns the activity on top, which is cast to the expected screen.
        main.findViewById(R.id.action_order).performClick();
        host.run(Duration.ofMillis(200));
        main.findViewById(R.id.lay_address).performClick();
        AddressListActivity list = (AddressListActivity) host.run(Duration.ofMillis(200));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // A new user's list shows the empty-data text until an address is saved.
        TestServer.await(() -> Host.texts(rows).contains("暂无数据"));

        Host.view(list.getWindow().getDecorView(), "添加地址").performClick();
        AddressEditingActivity form = (AddressEditingActivity) host.run(Duration.ofMillis(200));
        // A new address has no delete button; it is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.del_bt).getVisibility());
        // Each save checks one field, in the order name, phone, region, detail, so every toast
        // names the first field still empty.
        form.findViewById(R.id.immediately_tv).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.editName_et, "王芳");
        form.findViewById(R.id.immediately_tv).performClick();
        assertEquals("请输入收货人手机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.editPhone_et, "13912340001");
        form.findViewById(R.id.immediately_tv).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        // The tap sits inside the condition so that it is repeated until the click yields an
        // AlertDialog.
        TestServer.await(() -> {
            form.findViewById(R.id.address_ll).performClick();
            return Host.dialog() instanceof AlertDialog;
        });
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button is pressed without turning the picker, and the region field then
        // holds the three names joined by spaces.
        host.run(Duration.ofMillis(50));
        assertEquals("四川省 成都市 锦江区", text(form, R.id.address_et));
        form.findViewById(R.id.immediately_tv).performClick();
        assertEquals("请输入详细地址，如街道、门牌号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.detail_address_et, "红星路三段1号");
        form.findViewById(R.id.immediately_tv).performClick();
        // Saving finishes the form, and the list reloads to the one new row.
        TestServer.await(form::isFinishing);
        TestServer.await(() -> data(rows) == 1);
        // The user's only address is shown as the default: its row text starts with the default
        // marker, followed by province, city, district and detail with no spaces.
        assertEquals("默认四川省成都市锦江区红星路三段1号", text(row(rows, 0), R.id.address_tv));

        row(rows, 0).findViewById(R.id.edit_add_tv).performClick();
        AddressEditingActivity edit = (AddressEditingActivity) host.run(Duration.ofMillis(200));
        assertEquals("王芳", text(edit, R.id.editName_et));
        type(edit, R.id.detail_address_et, "红星路三段2号");
        edit.findViewById(R.id.immediately_tv).performClick();
        TestServer.await(edit::isFinishing);
        TestServer.await(() -> text(row(rows, 0), R.id.address_tv).endsWith("2号"));
        // Editing changes the row in place; the server still lists exactly one address.
        assertEquals(1, address("address/listAddress").getAsJsonArray("data").size());

        // A tap on the row itself, not on edit_add_tv, opens the form read-only: no save button, a
        // disabled but checked default switch, and the name in a plain TextView.
        row(rows, 0).performClick();
        AddressEditingActivity view = (AddressEditingActivity) host.run(Duration.ofMillis(200));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.immediately_tv).getVisibility());
        assertFalse(view.findViewById(R.id.switch_st).isEnabled());
        assertTrue(((CompoundButton) view.findViewById(R.id.switch_st)).isChecked());
        assertFalse(view.findViewById(R.id.editName_tv) instanceof EditText);
        view.findViewById(R.id.del_bt).performClick();
        // button3 of the dialog raised by del_bt confirms the delete; afterwards both the list and
        // the server have no rows.
        Host.dialog().findViewById(R.id.button3).performClick();
        TestServer.await(view::isFinishing);
        TestServer.await(() -> data(rows) == 0);
        assertEquals(0, address("address/listAddress").getAsJsonArray("data").size());
    }

    @Test
    public void theListPagesByTwentyKeepsOneDefaultAndInPickerModeHandsTheRowBack() {
        // Twenty-one addresses, one more than a page of twenty. Only the third is saved with
        // def_flag=1, and the phones run from 13912341001 to 13912341021.
        for (int i = 1; i <= 21; i++) {
            JsonObject saved = address("address/operateAddress?contact_name=李娜&contact_tel=1391234" + (1000 + i)
                    + "&province_id=500000&city_id=500100&district_id=500103&addr_desc=解放碑" + i + "号&def_flag=" + (i == 3 ? 1 : 0) + "&addr_id=");
            assertEquals("添加成功", saved.get("msg").getAsString());
        }
        // Two rejected saves. With city_id 510100 and no district, the reply is the region
        // message. With the seven-digit phone 1391234 the reply is the phone message, even though
        // the district is also empty.
        assertEquals("请选择所在地区", address("address/operateAddress?contact_name=李娜&contact_tel=13912341000"
                + "&province_id=500000&city_id=510100&district_id=&addr_desc=解放碑&def_flag=0&addr_id=").get("msg").getAsString());
        assertEquals("请填写正确的手机号码", address("address/operateAddress?contact_name=李娜&contact_tel=1391234"
                + "&province_id=500000&city_id=500100&district_id=&addr_desc=解放碑&def_flag=0&addr_id=").get("msg").getAsString());

        // The checkout gets its ExchangeParameter under KEY. Its button opens the address list; at
        // the end of the test, a row tap there returns to the checkout instead of opening the
        // form.
        ExchangeParameter exchange = new ExchangeParameter();
        exchange.setGoods_type("0");
        exchange.setDelivery("2");
        IntegralOrderActivity checkout = host.start(IntegralOrderActivity.class, new Intent().putExtra("KEY", exchange));
        checkout.findViewById(R.id.button).performClick();
        AddressListActivity list = (AddressListActivity) host.run(Duration.ofMillis(100));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first page holds twenty rows: the default, address 3, first, then address 21.
        TestServer.await(() -> data(rows) == 20);
        assertEquals("默认重庆市重庆市渝中区解放碑3号", text(row(rows, 0), R.id.address_tv));
        assertEquals("重庆市重庆市渝中区解放碑21号", text(row(rows, 1), R.id.address_tv));
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).onNestedScroll(rows, 0, 0, 0, 100);
        TestServer.await(() -> data(rows) == 21);

        // Deleting the head of the first page, the default, through the API leaves a new head with
        // def_flag 1, followed by a row with 0.
        JsonArray page = address("address/listAddress?page_size=20&page_index=1").getAsJsonArray("data");
        address("address/delAddress?addr_id=" + page.get(0).getAsJsonObject().get("addr_id").getAsString());
        page = address("address/listAddress?page_size=20&page_index=1").getAsJsonArray("data");
        assertEquals("1", page.get(0).getAsJsonObject().get("def_flag").getAsString());
        assertEquals("0", page.get(1).getAsJsonObject().get("def_flag").getAsString());

        // The list still shows its earlier rows. Row 1 is address 21; tapping it finishes the list
        // and copies its address and phone into the checkout.
        row(rows, 1).performClick();
        assertTrue(list.isFinishing());
        assertEquals("重庆市重庆市渝中区解放碑21号", text(checkout, R.id.address_tv));
        assertEquals("13912341021", text(checkout, R.id.phone_tv));
    }

    /**
     * Reads a TextView in an activity; the View overload below does the same inside a list row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's data, not the laid-out children, so rows below the screen are included.
     */
    private static int data(RecyclerView rows) {
        return ((AddressListAdapter) rows.getAdapter()).getData().size();
    }

    private static View row(RecyclerView rows, int position) {
        // Idles the main looper so pending layout has bound the row;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A call to the address endpoints as the signed-in user. */
    private JsonObject address(String call) {
        // Joins the token with & when the call already has a query and with ? otherwise; for
        // example, address/listAddress becomes /api/address/listAddress?token=…. Every call is a
        // POST with an empty body, so all parameters travel in the URL.
        String url = "http://localhost:" + TestServer.get().port() + "/api/" + call + (call.contains("?") ? "&" : "?") + "token=" + token;
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(okhttp3.RequestBody.create(null, new byte[0])).build();
        // Uses a new client for each call, and try-with-resources closes the response. An
        // IOException is rethrown unchecked, so the tests need no throws clause for it.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
