/*
 * Drives the main screen under Robolectric against the shared TestServer. Every test signs in a
 * new number and opens MainActivity through open(), which grants the startup permission requests
 * and runs 500 ms of looper time. Tests then check page switching, the web mall, the back key and
 * the update dialog. The update offer lives on the server and is shared by all tests. Some tests
 * lower version_code or point the apk at a missing file, so offerAsInTheDataFile puts back version
 * 2, not forced, app-update.apk after each one, and a test that sets nothing sees a newer version.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellelor.server.Server;
import com.mellelor.ui.WebViewActivity;
import com.mellelor.utils.Config;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.xiao.library.utli.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen: its pages, the web mall, leaving with back, and the app update. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Counts sign-ins across the class so each test gets its own number: the first signs in as
     * 13800000200, the second as 13800000201.
     */
    private static int users;
    private final Host host = new Host();

    @BeforeClass
    public static void server() {
        // Gets the shared server up before the first test of the class.
        TestServer.get();
    }

    @Before
    public void signedIn() {
        TestServer.signIn("1380000020" + users++);
    }

    @After
    public void offerAsInTheDataFile() {
        // Runs after every test whatever it changed, because the offer sits on the shared server
        // and would otherwise carry into the next test.
        Server server = TestServer.get();
        server.offerUpdate("version_code", "2");
        server.offerUpdate("is_force", "0");
        server.offerUpdate("apk", "app-update.apk");
    }

    /** Robolectric keeps the public folders apart from the external storage; a device has them in it. */
    @Before
    public void publicFoldersInExternalStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
    }

    private MainActivity open() {
        MainActivity main = host.start(MainActivity.class, new Intent());
        // The activity asks for permissions as it starts; granting them lets startup go on, and
        // the 500 ms run after gives the update check time to answer before a test looks for its
        // dialog.
        Host.answerPermissions(main, true);
        host.run(Duration.ofMillis(500));
        return main;
    }

    /**
     * Cached because getNextStartedActivity removes each intent it returns: once the install
     * intent is found, later calls hand back the same one, which the test that awaits it and then
     * reads it again needs.
     */
    private Intent install;

    /** The install intent the app started, if any (the permission requests are started too). */
    private Intent install(Activity main) {
        Intent next;
        // Drains started intents until one has ACTION_VIEW, dropping permission request intents on
        // the way; with none left it returns null, and a later call looks again.
        while (install == null && (next = shadowOf(main).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                install = next;
            }
        }
        return install;
    }

    private static Dialog updateDialog() {
        Dialog dialog = Host.dialog();
        // The update dialog is told apart from any other dialog by its release notes view,
        // textView4; any other dialog, or none, gives null.
        return dialog != null && dialog.findViewById(R.id.textView4) != null ? dialog : null;
    }

    @Test
    public void navigationSwitchesThePagesAndTheWebMallComesBackToThePreviousOne() {
        // Version 1 offers nothing newer, so no update dialog sits over the screen while the tabs
        // are tapped.
        TestServer.get().offerUpdate("version_code", "1");
        MainActivity main = open();
        ViewPager pages = main.findViewById(R.id.viewpager);
        BottomNavigationView navigation = main.findViewById(R.id.bottomNavigationView);
        int[] items = {R.id.action_near, R.id.action_find, R.id.action_order, R.id.action_home};
        // Read in pairs with items: near shows page 1, find 2, order 3, home 0.
        int[] expected = {1, 2, 3, 0};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            assertEquals(expected[i], pages.getCurrentItem());
        }
        // Find is chosen last so the mall has a previous item to come back to.
        main.findViewById(R.id.action_find).performClick();

        // Mine opens the web mall for a result instead of switching page; cancelling it must put
        // the selection back on find, page 2.
        main.findViewById(R.id.action_mine).performClick();
        Intent mall = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(Config.ENDPOINT_HTML + "/index.html", mall.getStringExtra("url"));
        shadowOf(main).receiveResult(mall, Activity.RESULT_CANCELED, null);
        assertEquals(R.id.action_find, navigation.getSelectedItemId());
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsLeaves() {
        TestServer.get().offerUpdate("version_code", "1");
        MainActivity main = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // No clock time passes between the two presses, so the second falls inside the two
        // seconds.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowToast.showedToast("再按一次退出小悦"));
        assertFalse(main.isFinishing());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noNewerVersionNoDialog() {
        TestServer.get().offerUpdate("version_code", "1");
        open();
        assertNull(updateDialog());
    }

    @Test
    public void newerVersionDownloadsAndInstallsThroughTheFileProvider() {
        // No offer is set here, so the default version 2 is newer and the dialog appears at
        // startup.
        MainActivity main = open();
        Dialog dialog = updateDialog();
        assertNotNull(dialog);
        assertEquals("发现新版本 1.1.0", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.textView4)).getText().toString().contains("新增手机验证码登录"));
        // button2 is the cancel button; it shows because the default offer is not forced.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.button2).getVisibility());

        // Write storage is denied first so the update button has to request it; the request is
        // then answered with a grant.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.button3).performClick();
        assertTrue(java.util.Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        Host.answerPermissions(main, true);
        // A MaterialDialog shows while the file downloads; the assertion message carries whatever
        // dialog is there instead.
        assertTrue(String.valueOf(Host.dialog()), Host.dialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        // The download ends later, so the test waits until install() finds the intent.
        TestServer.await(() -> install(main) != null);
        Intent install = install(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk goes to the installer as a content Uri under the app's FileProvider authority,
        // not as a file path.
        assertEquals("com.mellelor.FileProvider", install.getData().getAuthority());
    }

    @Test
    public void forcedUpdateHidesCancelAndAFailedDownloadSaysSo() {
        // A forced update with an apk the server lacks, so the download can only fail.
        TestServer.get().offerUpdate("is_force", "1");
        TestServer.get().offerUpdate("apk", "missing.apk");
        MainActivity main = open();
        Dialog dialog = updateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.button2).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.button3).performClick();
        // Refusing the permission leaves the forced dialog open, so the update can be tried again.
        Host.answerPermissions(main, false);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button3).performClick();
        Host.answerPermissions(main, true);
        TestServer.await(() -> ShadowToast.showedCustomToast("更新失败", R.id.tips_text));
        // A failed download starts no install intent.
        assertNull(install(main));
    }
}
