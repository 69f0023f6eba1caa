/*
 * Drives the door page and the door-opening screen under Robolectric against the shared
 * TestServer, checking both what the screens show and the server's record of opened doors. Each
 * test instance signs in its own mobile number and moves it in before the test runs, so the
 * default user has doors. Tests that need another user sign up a new number, put its user info
 * into the preferences and clear the cached user. Each condition the screen must reach is handed
 * to TestServer.await before the assertions that depend on it.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The door page: the resident's doors, opened by the door lock from the phone. */
@RunWith(RobolectricTestRunner.class)
public class DoorTest {
    /**
     * Counts instances across the class; JUnit builds a new instance for each test, so each test
     * gets its own number.
     */
    private static int users;
    private final Host host = new Host();
    /**
     * The counter is appended to a fixed prefix: the first instance gets 13800000300, the second
     * 13800000301.
     */
    private final String mobile = "1380000030" + users++;

    @BeforeClass
    public static void server() {
        // Calls TestServer.get() once, before any test of the class and ahead of the sign-ins in
        // signedIn.
        TestServer.get();
    }

    @Before
    public void signedIn() {
        // Signing in comes first, then the move-in, so the user already has doors when a test
        // opens the page.
        TestServer.signIn(mobile);
        TestServer.get().moveIn(mobile, 1);
    }

    /**
     * Opens the main screen, grants its permissions, taps the action_near tab and returns the
     * first DoorFragment among the screen's fragments, or null when none is attached.
     */
    private DoorFragment doorPage() {
        MainActivity main = host.start(MainActivity.class, new Intent());
        Host.answerPermissions(main, true);
        main.findViewById(R.id.action_near).performClick();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DoorFragment) {
                return (DoorFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void tappingADoorOpensIt() {
        DoorFragment page = doorPage();
        RecyclerView doors = page.requireView().findViewById(R.id.recyclerView);
        // The user is expected to have two doors; the 100 ms run lets the list lay out its rows,
        // since findViewHolderForAdapterPosition gives null for a row not yet laid out.
        TestServer.await(() -> doors.getAdapter().getItemCount() == 2);
        host.run(Duration.ofMillis(100));
        doors.findViewHolderForAdapterPosition(1).itemView.performClick();

        host.run(Duration.ofMillis(100));
        OpenDoorActivity open = (OpenDoorActivity) host.current();
        TestServer.await(() -> open.findViewById(R.id.lay_success).getVisibility() == View.VISIBLE);
        // The server records each opening as mobile:door, so the second row is expected to be door
        // 102.
        assertEquals(mobile + ":102", TestServer.get().doorsOpened().get(TestServer.get().doorsOpened().size() - 1));
    }

    @Test
    public void aDoorTheLockRefusesShowsTheFailureAndClosesAfterTheCountdown() {
        // Starts the opening screen directly for door 999, which the lock is expected to refuse.
        OpenDoorActivity open = host.start(OpenDoorActivity.class,
                new Intent().putExtra("personID", 1).putExtra("doorID", 999));
        TestServer.await(() -> open.findViewById(R.id.lay_fail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, open.findViewById(R.id.lay_success).getVisibility());
        // Records each new countdown value in order, skipping empty text and repeats, until the
        // screen starts finishing; it must count from 5 down to 0.
        List<String> counted = new ArrayList<>();
        TestServer.await(() -> {
            String number = ((TextView) open.findViewById(R.id.tv_number)).getText().toString();
            if (!number.isEmpty() && (counted.isEmpty() || !counted.get(counted.size() - 1).equals(number))) {
                counted.add(number);
            }
            return open.isFinishing();
        });
        assertEquals(Arrays.asList("5", "4", "3", "2", "1", "0"), counted);
    }

    @Test
    public void reopeningStopsTheCountdownAndTriesAgain() {
        // users was already bumped by this instance's field, so this number differs from mobile
        // and from every other instance's.
        String stranger = "1380000039" + users;
        String user = TestServer.signUp(stranger);
        // Stores the stranger's user info and clears the cached user, so the screen reads the
        // stranger instead of the signed-in user.
        PreferencesUtils.putString(PreferUtils.Companion.getUSER_INFOR(), user);
        UserUtils.Companion.getInstance().setUserBean(null);
        int id = new JsonParser().parse(user).getAsJsonObject().getAsJsonObject("data").get("user_id").getAsInt();
        OpenDoorActivity open = host.start(OpenDoorActivity.class, new Intent().putExtra("personID", id).putExtra("doorID", 101));
        // The stranger has not moved in, so the opening fails and the countdown is running once it
        // shows 4.
        TestServer.await(() -> "4".equals(((TextView) open.findViewById(R.id.tv_number)).getText().toString()));

        TestServer.get().moveIn(stranger, 1);
        open.findViewById(R.id.tv_reopen).performClick();
        TestServer.await(() -> open.findViewById(R.id.lay_success).getVisibility() == View.VISIBLE);
        assertEquals(stranger + ":101", TestServer.get().doorsOpened().get(TestServer.get().doorsOpened().size() - 1));
        // After 5 s of wall-clock time the screen must still be open and still show 4, which holds
        // only if the successful reopen stopped the countdown.
        long end = System.currentTimeMillis() + 5000;
        TestServer.await(() -> System.currentTimeMillis() > end);
        assertFalse(open.isFinishing());
        assertEquals("4", ((TextView) open.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void aUserWithoutDoorsSeesTheEmptyView() {
        // A newly signed-up number that never moves in; with its user info stored and the cached
        // user cleared, the page gets no doors.
        PreferencesUtils.putString(PreferUtils.Companion.getUSER_INFOR(), TestServer.signUp("1380000038" + users));
        UserUtils.Companion.getInstance().setUserBean(null);
        DoorFragment page = doorPage();
        TestServer.await(() -> page.requireView().findViewById(R.id.lay_data_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.requireView().findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.lay_search).getVisibility());
    }
}
