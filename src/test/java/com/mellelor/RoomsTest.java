/*
 * Checks the resident's rooms screen: the first visit fetches the rooms from the server and stores
 * them locally under a per-user key. A later visit shows the stored list even after the server's
 * list has grown. Only a pull-down refresh asks the server again and rewrites the stored copy. The
 * user is signed up fresh and saved as the app's user, and the server's moveIn sets how many rooms
 * that mobile number has.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonParser;
import com.mellelor.ui.door.RoomsActivity;
import com.mellelor.ui.door.adapter.RoomAdapter;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiao.library.utli.PreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The resident's rooms: fetched once and cached for the user, refreshed by a pull, the address in the header. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
    private final Host host = new Host();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void theRoomsAreCachedForTheUserAndAPullAsksTheServerAgain() {
        String mobile = "13600000501";
        // Clears the held user before the freshly signed-up one is written to preferences.
        UserUtils.Companion.getInstance().setUserBean(null);
        String user = TestServer.signUp(mobile);
        PreferencesUtils.putString(PreferUtils.Companion.getUSER_INFOR(), user);
        // The stored copy's key is rooms_ plus the user_id from the sign-up reply's data object.
        String key = "rooms_" + new JsonParser().parse(user).getAsJsonObject().getAsJsonObject("data").get("user_id").getAsString();
        // The server now gives this number one room.
        TestServer.get().moveIn(mobile, 1);

        MainActivity main = host.start(MainActivity.class, new Intent());
        Host.answerPermissions(main, true);
        main.findViewById(R.id.action_near).performClick();
        main.findViewById(R.id.tv_my_rooms).performClick();
        RoomsActivity first = (RoomsActivity) host.run(Duration.ofMillis(100));
        RecyclerView firstRows = first.findViewById(R.id.recyclerView);
        // The first visit waits for the fetch to fill the adapter with that one room.
        TestServer.await(() -> ((RoomAdapter) firstRows.getAdapter()).getData().size() == 1);
        assertEquals("重庆市悦和小区", text(first, R.id.tv_adress1));
        assertEquals("悦和社区", text(first, R.id.tv_adress2));
        // The fetched list is also written under the per-user key.
        assertTrue(SPUtils.getInstance().getString(key).contains("3-2-1201"));
        first.finish();

        // A second room on the server. The screen opened next, from a different entry, must still
        // show one room, read from the stored copy.
        TestServer.get().moveIn(mobile, 2);
        main.findViewById(R.id.action_order).performClick();
        main.findViewById(R.id.lay_house).performClick();
        RoomsActivity again = (RoomsActivity) host.run(Duration.ofMillis(100));
        RecyclerView rows = again.findViewById(R.id.recyclerView);
        assertEquals(1, ((RoomAdapter) rows.getAdapter()).getData().size());
        assertEquals("重庆市悦和小区", text(again, R.id.tv_adress1));

        ((SmartRefreshLayout) again.findViewById(R.id.refreshLayout)).onNestedScroll(rows, 0, 0, 0, -100);
        TestServer.await(() -> ((RoomAdapter) rows.getAdapter()).getData().size() == 2);
        assertTrue(SPUtils.getInstance().getString(key).contains("5-1-0802"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
