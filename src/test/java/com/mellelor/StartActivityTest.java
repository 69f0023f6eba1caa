/*
 * Robolectric tests of StartActivity's two paths. A first start shows an agreement dialog whose
 * links open WebActivity; agreeing stores "first" as false and opens LoginActivity after a delay,
 * while declining finishes without storing. A later start skips the dialog and opens MainActivity
 * or LoginActivity for the user stored under USER_INFOR, by the server's answer. Each test drives
 * its own Host for set durations and reads started intents from Robolectric's shadow application.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.mellelor.ui.login.LoginActivity;
import com.mellelor.ui.my.WebActivity;
import com.mellelor.utils.Config;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.xiao.library.utli.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** The app's start: the agreement on a first start, the token check for a returning user. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * JUnit builds a new instance per test, so each test gets a fresh Host.
     */
    private final Host host = new Host();

    @BeforeClass
    public static void server() {
        // Started before any activity so the app's server setting points at this port.
        TestServer.get();
    }

    @Before
    public void signedOut() {
        // Clears the signed-in user kept by UserUtils so no test sees one left by an earlier test.
        UserUtils.Companion.getInstance().setUserBean(null);
    }

    private Dialog agreement() {
        // Runs 100 ms after the start, then expects the agreement dialog; callers must not have
        // stored "first" as false.
        host.start(StartActivity.class, new Intent(Intent.ACTION_MAIN));
        host.run(Duration.ofMillis(100));
        Dialog dialog = Host.dialog();
        assertNotNull(dialog);
        assertEquals("服务协议和隐私政策", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        return dialog;
    }

    private static Intent nextStarted() {
        // Robolectric hands each started intent out once and returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void clickLink(Dialog dialog, String link) {
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Clicks every span whose text equals link exactly; with no match nothing starts.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(link)) {
                span.onClick(content);
            }
        }
    }

    @Test
    public void firstStartAgreementLinksThenAgreeOpensLoginAfterThreeSeconds() {
        Dialog dialog = agreement();
        StartActivity start = (StartActivity) host.current();

        clickLink(dialog, "《服务协议》");
        Intent service = nextStarted();
        assertEquals(WebActivity.class.getName(), service.getComponent().getClassName());
        WebActivity page = host.start(WebActivity.class, service);
        assertEquals(Config.ENDPOINT_HTML_SERVICE, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        clickLink(dialog, "《隐私政策》");
        assertEquals(Config.ENDPOINT_HTML_PRIVACY, nextStarted().getStringExtra("KEY_DATA"));

        dialog.findViewById(R.id.button3).performClick();
        assertFalse(dialog.isShowing());
        // The default is true, so reading false means agreeing stored "first".
        assertFalse(PreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), "first", true));
        host.run(Duration.ofMillis(100));
        assertTrue(Arrays.asList(shadowOf(start).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        Host.answerPermissions(start, false);
        // 100 ms + 2900 ms = 3000 ms after agreeing, nothing has started yet; 200 ms more and
        // LoginActivity is current, even with the camera denied.
        host.run(Duration.ofMillis(2900));
        assertEquals(null, nextStarted());
        host.run(Duration.ofMillis(200));
        assertTrue(String.valueOf(host.current()), host.current() instanceof LoginActivity);
    }

    @Test
    public void declineClosesWithoutStoringSoTheAgreementShowsAgain() {
        Dialog dialog = agreement();
        StartActivity start = (StartActivity) host.current();
        dialog.findViewById(R.id.button2).performClick();
        assertTrue(start.isFinishing());
        // "first" still reads its default, so the next start shows the dialog again.
        assertTrue(PreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), "first", true));
        agreement();
    }

    @Test
    public void leavingBeforeTheThreeSecondsOpensNoLogin() {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "first", false);
        PreferencesUtils.putString(PreferUtils.Companion.getUSER_INFOR(), "");
        StartActivity start = host.start(StartActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.answerPermissions(start, true);
        start.onBackPressed();
        // 3200 ms is long enough for the login to open after agreeing, yet StartActivity stays
        // current after back.
        host.run(Duration.ofMillis(3200));
        assertEquals(start, host.current());
    }

    private void returningUser(String storedUser) {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "first", false);
        PreferencesUtils.putString(PreferUtils.Companion.getUSER_INFOR(), storedUser);
        host.start(StartActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(null, Host.dialog());
        Host.answerPermissions(host.current(), true);
        // Each check runs the host 100 ms, then asks whether another activity took over; the wait
        // fails after 10 seconds.
        TestServer.await(() -> host.run(Duration.ofMillis(100)) != null && !(host.current() instanceof StartActivity));
    }

    @Test
    public void returningUserWithAValidTokenOpensTheMainScreen() {
        returningUser(TestServer.signUp("13800000011"));
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void returningUserWithARejectedTokenOpensLogin() {
        // Same reply shape, but with the token "expired", which the test expects the server to
        // reject.
        returningUser("{\"status\":\"1\",\"data\":{\"token\":\"expired\",\"mobile\":\"13800000012\"}}");
        assertTrue(String.valueOf(host.current()), host.current() instanceof LoginActivity);
    }
}
