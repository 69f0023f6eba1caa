package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelor.ui.door.DoorFragment;
import com.mellelor.ui.door.OpenDoorActivity;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.xiao.library.utli.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The door page: the resident's doors, opened by the door lock from the phone. */
@RunWith(RobolectricTestRunner.class)
public class DoorTest {
    private static int users;
    private final Host host = new Host();
    private final String mobile = "1380000030" + users++;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void signedIn() {
        UserUtils.Companion.getInstance().setUserBean(null);
        PreferencesUtils.putString(PreferUtils.Companion.getUSER_INFOR(), TestServer.signUp(mobile));
    }

    @Test
    public void tappingADoorOpensIt() {
        MainActivity main = host.start(MainActivity.class, new Intent());
        Host.answerPermissions(main, true);
        main.findViewById(R.id.action_near).performClick();
        DoorFragment page = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DoorFragment) {
                page = (DoorFragment) fragment;
            }
        }
        RecyclerView doors = page.requireView().findViewById(R.id.recyclerView);
        TestServer.await(() -> doors.getAdapter().getItemCount() == 2);
        host.run(Duration.ofMillis(100));
        doors.findViewHolderForAdapterPosition(1).itemView.performClick();

        host.run(Duration.ofMillis(100));
        OpenDoorActivity open = (OpenDoorActivity) host.current();
        TestServer.await(() -> open.findViewById(R.id.lay_success).getVisibility() == View.VISIBLE);
        assertEquals(mobile + ":102", TestServer.get().doorsOpened().get(TestServer.get().doorsOpened().size() - 1));
    }

    @Test
    public void aDoorTheLockRefusesShowsTheFailureAndClosesAfterTheCountdown() {
        OpenDoorActivity open = host.start(OpenDoorActivity.class,
                new Intent().putExtra("personID", 1).putExtra("doorID", 999));
        TestServer.await(() -> open.findViewById(R.id.lay_fail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, open.findViewById(R.id.lay_success).getVisibility());
        TestServer.await(() -> open.isFinishing());
    }
}
