/*
 * Robolectric tests that drive the account screens through their views against a TestServer shared
 * by the whole class. Each test makes fresh phone numbers from a static counter, sets up accounts
 * or sign-ins through TestServer or the api helper, starts screens with Host, clicks views and
 * then asserts on toasts, tips, visible views, started intents, saved preferences and what the
 * server now holds. Calls that reach the server are waited for with TestServer.await, whose
 * conditions often call host.run to let a short time pass and check which activity it yields.
 * Before each test the signed-in user and the EventBus default instance are cleared, and after it
 * one more second is run so that late replies land in the same test.
 */
package com.mellelor;

import static com.mellelor.Host.tipShown;
import static com.mellelor.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellelor.ui.login.ForgetPassActivity;
import com.mellelor.ui.login.LoginActivity;
import com.mellelor.ui.login.RegisterActivity;
import com.mellelor.ui.login.RegisterNickNameActivity;
import com.mellelor.ui.ImageActivity;
import com.mellelor.ui.WebViewActivity;
import com.mellelor.ui.my.AboutActivity;
import com.mellelor.ui.my.AddressListActivity;
import com.mellelor.ui.my.BindPhoneActivity;
import com.mellelor.ui.my.SettingActivity;
import com.mellelor.ui.my.UserInfoActivity;
import com.mellelor.ui.my.WebActivity;
import com.mellelor.ui.my.real.RealNameActivity;
import com.mellelor.ui.my.VerifyPhoneActivity;
import com.mellelor.utils.Config;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.xiao.library.utli.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The account: login modes, WeChat sign-in, register, password, phone, profile, settings, about, web pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Static, so it keeps counting across the new instance JUnit makes for each test, and every
     * test gets numbers not used before in the class.
     */
    private static int numbers;
    private final Host host = new Host();

    @BeforeClass
    public static void server() {
        // Touches the shared TestServer once before any test, so it is ready before the first
        // screen or api call reaches it.
        TestServer.get();
    }

    /** A fresh start of the app: nobody signed in, no screens of an earlier run listening for events (the host forgets the storage paths). */
    @Before
    public void signedOut() throws ReflectiveOperationException {
        // Clears the user held in memory; what is stored in preferences is not touched here.
        UserUtils.Companion.getInstance().setUserBean(null);
        // Nulling EventBus's static default instance makes the next EventBus.getDefault() build a
        // new bus, dropping subscribers registered by earlier tests' screens.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The replies still on their way (the main screen's update check) land in this test, not the next. */
    @After
    public void repliesLand() {
        // One second of running after each test lets calls already sent finish here, not in the
        // test that comes next.
        host.run(Duration.ofSeconds(1));
    }

    @Test
    public void passwordLoginRemembersThePhoneAndTheModeAndAnUnknownPhoneIsToldToRegister() {
        String mobile = mobile();
        TestServer.signUp(mobile);
        LoginActivity login = host.start(LoginActivity.class, new Intent());
        tab(login, 1);
        // A fresh number the server has not registered, so the login is refused with the register
        // prompt.
        type(login, R.id.phone_et, mobile());
        type(login, R.id.pass_et, "secret");
        login.findViewById(R.id.login_bt).performClick();
        TestServer.await(() -> "请先注册！".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.phone_et, mobile);
        login.findViewById(R.id.login_bt).performClick();
        // Polls until, after 50 ms of running, host.run yields the main screen.
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertEquals(mobile, UserUtils.Companion.getInstance().getUserBean().getData().getMobile());

        LoginActivity again = host.start(LoginActivity.class, new Intent());
        // A second login screen restores the phone, the password form and tab 1, all remembered by
        // the successful login.
        assertEquals(mobile, text(again, R.id.phone_et));
        assertEquals(View.VISIBLE, again.findViewById(R.id.pass_ll).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.code_ll).getVisibility());
        assertEquals(1, ((CommonTabLayout) again.findViewById(R.id.tl_top_layout)).getCurrentTab());
    }

    @Test
    public void loginChecksAndTheServersRefusals() {
        String mobile = mobile();
        TestServer.signUp(mobile);
        LoginActivity login = host.start(LoginActivity.class, new Intent());
        // The checks run in this order: phone given, phone well formed, code given, and only then
        // the server's answer.
        login.findViewById(R.id.sen_code).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_et, "1380000");
        login.findViewById(R.id.login_bt).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_et, mobile);
        login.findViewById(R.id.login_bt).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.code_et, "000000");
        login.findViewById(R.id.login_bt).performClick();
        // A well-formed but wrong code gets past the screen's checks and is refused by the server.
        TestServer.await(() -> tipShown("验证码错误"));

        // The first item of the other-ways dialog switches the screen to the password form.
        login.findViewById(R.id.other_tv).performClick();
        item(Host.dialog(), 0).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.pass_ll).getVisibility());
        login.findViewById(R.id.login_bt).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.pass_et, "wrong");
        login.findViewById(R.id.login_bt).performClick();
        TestServer.await(() -> tipShown("密码错误"));
        assertFalse(login.isFinishing());
        // The refused logins left no phone saved in preferences.
        assertEquals("", PreferencesUtils.getString(PreferUtils.Companion.getPHONE()));
    }

    @Test
    public void weChatSignInOfANewAccountBindsAPhoneThenGoesStraightIn() {
        // Uses the counter value before the mobile() call below advances it, so this sign-in name
        // differs in every test.
        WeChatApp.signIn("wx_account_" + numbers);
        LoginActivity login = host.start(LoginActivity.class, new Intent());
        login.findViewById(R.id.other_tv).performClick();
        Dialog choices = Host.dialog();
        // Lets the dialog's list lay out before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("密码", "微信", "取消"), Host.texts(choices.getWindow().getDecorView()));
        item(choices, 1).performClick();
        assertNull(Host.dialog());
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof BindPhoneActivity);
        BindPhoneActivity bind = (BindPhoneActivity) host.current();
        // KEY is 2 here, the binding that follows this sign-in, while the phone change below
        // passes 1.
        assertEquals("2", bind.getIntent().getStringExtra("KEY"));
        assertFalse(login.isFinishing());
        // Back on the login screen (as after 不原谅), the password form and its tab are active.
        assertEquals(View.VISIBLE, login.findViewById(R.id.pass_ll).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.code_ll).getVisibility());
        assertEquals(1, ((CommonTabLayout) login.findViewById(R.id.tl_top_layout)).getCurrentTab());

        String mobile = mobile();
        type(bind, R.id.phone_et, mobile);
        bind.findViewById(R.id.sen_code).performClick();
        TestServer.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.code_et, TestServer.get().lastSmsCode(mobile));
        bind.findViewById(R.id.submit_bt).performClick();
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof MainActivity);
        assertTrue(bind.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals(mobile, UserUtils.Companion.getInstance().getUserBean().getData().getMobile());

        LoginActivity next = host.start(LoginActivity.class, new Intent());
        // With 300 ms run and the screen still open, a signed-in user is not sent past the login
        // screen on its own.
        host.run(Duration.ofMillis(300));
        assertFalse(next.isFinishing());
        next.findViewById(R.id.other_tv).performClick();
        // Signing in to the same account again, which now has a phone, goes straight to the main
        // screen without binding.
        item(Host.dialog(), 1).performClick();
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof MainActivity);
        assertTrue(next.isFinishing());
    }

    @Test
    public void registeringFromTheLoginScreenSetsTheMaskedPhoneAsNicknameAndOpensTheMainScreen() {
        String mobile = mobile();
        LoginActivity login = host.start(LoginActivity.class, new Intent());
        type(login, R.id.phone_et, mobile);
        login.findViewById(R.id.forget_tv).performClick();
        // The register link carries the typed phone over to the register screen.
        RegisterActivity register = (RegisterActivity) host.run(Duration.ofMillis(50));
        assertEquals(mobile, text(register, R.id.phone_et));
        register.findViewById(R.id.sen_code).performClick();
        TestServer.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.code_et, TestServer.get().lastSmsCode(mobile));
        type(register, R.id.pass_et, "secret1");
        register.findViewById(R.id.checkBox).performClick();
        register.findViewById(R.id.next_bt).performClick();
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof RegisterNickNameActivity);
        Activity nickname = host.current();
        assertTrue(register.isFinishing());
        // Masks the middle four digits: the first three and the last four of the eleven digits
        // stay.
        String masked = mobile.substring(0, 3) + "****" + mobile.substring(7);
        assertEquals(masked, text(nickname, R.id.nickname_et));
        nickname.findViewById(R.id.next_bt).performClick();
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof MainActivity);
        // Logs in by password directly with the server to read back the nickname that the screen
        // saved.
        assertEquals(masked, api("user/login?loginType=2&mobile=" + mobile, "userPwd=secret1").getAsJsonObject("data").get("nickname").getAsString());
    }

    @Test
    public void registerChecks() {
        String taken = mobile();
        TestServer.signUp(taken);
        // Checks run in this order: phone given, phone well formed, password set, code given,
        // terms accepted, then the server.
        RegisterActivity register = host.start(RegisterActivity.class, new Intent().putExtra("KEY", ""));
        register.findViewById(R.id.next_bt).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_et, "1381234");
        register.findViewById(R.id.sen_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_et, taken);
        register.findViewById(R.id.next_bt).performClick();
        assertEquals("请设置登录密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.pass_et, "secret1");
        register.findViewById(R.id.next_bt).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.code_et, "123456");
        register.findViewById(R.id.next_bt).performClick();
        assertEquals("请阅读并同意《服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.checkBox).performClick();
        register.findViewById(R.id.next_bt).performClick();
        // A phone already taken is refused by the server only after all the screen's own checks
        // pass.
        TestServer.await(() -> tipShown("该手机号已注册"));
        assertFalse(register.isFinishing());

        Activity nickname = host.start(RegisterNickNameActivity.class, new Intent().putExtra("KEY", taken));
        // Clearing the nickname that the screen filled in leads to the empty-nickname toast.
        type(nickname, R.id.nickname_et, "");
        nickname.findViewById(R.id.next_bt).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForgottenPasswordIsResetBySmsAndOnlyTheNewOneLogsIn() {
        String mobile = mobile();
        TestServer.signUp(mobile);
        LoginActivity login = host.start(LoginActivity.class, new Intent());
        tab(login, 1);
        // Seven digits are not a full phone, so the screen opened after it shows the phone field
        // for typing.
        type(login, R.id.phone_et, mobile.substring(0, 7));
        login.findViewById(R.id.more_tv).performClick();
        assertEquals(View.VISIBLE, host.run(Duration.ofMillis(50)).findViewById(R.id.phone_ll).getVisibility());
        type(login, R.id.phone_et, mobile);
        login.findViewById(R.id.more_tv).performClick();
        ForgetPassActivity forget = (ForgetPassActivity) host.run(Duration.ofMillis(50));
        // With a full phone, the reset screen shows it masked and hides the phone field.
        assertEquals("当前手机号：" + mobile.substring(0, 3) + "****" + mobile.substring(7), text(forget, R.id.phone_tv));
        assertEquals(View.GONE, forget.findViewById(R.id.phone_ll).getVisibility());
        forget.findViewById(R.id.sen_code).performClick();
        TestServer.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // On this screen the code is checked before the new password, as the two toasts show.
        forget.findViewById(R.id.login_bt).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.code_et, "000000");
        forget.findViewById(R.id.login_bt).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.pass_et, "newsecret");
        forget.findViewById(R.id.login_bt).performClick();
        TestServer.await(() -> tipShown("验证码错误"));
        type(forget, R.id.code_et, TestServer.get().lastSmsCode(mobile));
        forget.findViewById(R.id.login_bt).performClick();
        // A right code finishes the reset screen, leaving the login screen still on the password
        // form.
        TestServer.await(forget::isFinishing);

        type(login, R.id.pass_et, "secret");
        login.findViewById(R.id.login_bt).performClick();
        // The old password is now refused and only the new one leads to the main screen.
        TestServer.await(() -> tipShown("密码错误"));
        type(login, R.id.pass_et, "newsecret");
        login.findViewById(R.id.login_bt).performClick();
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof MainActivity);
    }

    @Test
    public void changingThePhoneChecksTheOldNumberThenBindsTheNewOne() {
        String old = mobile();
        TestServer.signIn(old);
        SettingActivity settings = host.start(SettingActivity.class, new Intent());
        // Row 2 of settings is the phone change, which first verifies the old number.
        row(settings, 2).performClick();
        VerifyPhoneActivity verify = (VerifyPhoneActivity) host.run(Duration.ofMillis(50));
        assertEquals("请输入 " + old.substring(0, 3) + "****" + old.substring(7) + "收到的短信验证码：", text(verify, R.id.phone_tv));
        verify.findViewById(R.id.submit_bt).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        verify.findViewById(R.id.sen_code).performClick();
        TestServer.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.code_et, TestServer.get().lastSmsCode(old));
        verify.findViewById(R.id.submit_bt).performClick();
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof BindPhoneActivity);
        BindPhoneActivity bind = (BindPhoneActivity) host.current();
        // KEY 1 marks this bind as a phone change; back on this screen finishes it at once, as
        // tested below.
        assertEquals("1", bind.getIntent().getStringExtra("KEY"));
        assertTrue(verify.isFinishing());

        String taken = mobile();
        TestServer.signUp(taken);
        bind.findViewById(R.id.submit_bt).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phone_et, "1391");
        bind.findViewById(R.id.sen_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phone_et, taken);
        bind.findViewById(R.id.submit_bt).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.sen_code).performClick();
        TestServer.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.code_et, TestServer.get().lastSmsCode(taken));
        bind.findViewById(R.id.submit_bt).performClick();
        // The new number must not belong to another account; the server refuses one that does.
        TestServer.await(() -> tipShown("该手机号已被其他账号绑定"));

        String mobile = mobile();
        type(bind, R.id.phone_et, mobile);
        bind.findViewById(R.id.sen_code).performClick();
        // Waits for the server to store this number's code, as no toast is checked this time.
        TestServer.await(() -> TestServer.get().lastSmsCode(mobile) != null);
        type(bind, R.id.code_et, TestServer.get().lastSmsCode(mobile));
        bind.findViewById(R.id.submit_bt).performClick();
        TestServer.await(bind::isFinishing);
        assertEquals(mobile, UserUtils.Companion.getInstance().getUserBean().getData().getMobile());
        // The server now finds no account under the old number, so the move of the phone is
        // checked on the server side.
        assertEquals("该手机号未注册", api("user/login?loginType=2&mobile=" + old, "userPwd=secret").get("msg").getAsString());
    }

    @Test
    public void backWhileBindingAsksAndNotForgivingSignsOut() {
        TestServer.signIn(mobile());
        BindPhoneActivity bind = host.start(BindPhoneActivity.class, new Intent().putExtra("KEY", "2"));
        // In the KEY 2 binding, back asks first: button2 keeps the screen and button3 signs out.
        bind.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog ask = Host.dialog();
        assertEquals("绑定手机号码", ((TextView) ask.findViewById(R.id.title_tv)).getText().toString());
        ask.findViewById(R.id.button2).performClick();
        assertFalse(bind.isFinishing());
        bind.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ((TextView) Host.dialog().findViewById(R.id.button3)).performClick();
        assertTrue(bind.isFinishing());
        assertNull(UserUtils.Companion.getInstance().getUserBean());
        // Signing out empties the saved user info as well as the user in memory.
        assertEquals("", PreferencesUtils.getString(PreferUtils.Companion.getUSER_INFOR()));

        BindPhoneActivity update = host.start(BindPhoneActivity.class, new Intent().putExtra("KEY", "1"));
        // With KEY 1 a plain back press, down then up, finishes the screen with no question.
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(update.isFinishing());
    }

    @Test
    public void theProfileSendsEachChangeAndShowsTheNewValue() throws IOException {
        String token = TestServer.signIn(mobile());
        // The nickname is set on the server before the profile opens, so the screen must load it;
        // an unset sex shows 未知.
        api("user/updateUser?type=1&nickname=李雷&token=" + token);
        SettingActivity settings = host.start(SettingActivity.class, new Intent());
        row(settings, 0).performClick();
        UserInfoActivity profile = (UserInfoActivity) host.run(Duration.ofMillis(50));
        TestServer.await(() -> text(profile, R.id.nickname_tv).equals("李雷"));
        assertEquals("未知", text(profile, R.id.sex_tv));

        profile.findViewById(R.id.nickname_ll).performClick();
        Dialog edit = Host.dialog();
        EditText name = edit.findViewById(R.id.editText);
        assertEquals("李雷", name.getText().toString());
        name.setText("");
        edit.findViewById(R.id.complete_tv).performClick();
        // An empty nickname gives a tip and keeps the dialog open for another try.
        assertTrue(tipShown("请您设置昵称"));
        assertTrue(edit.isShowing());
        name.setText("韩梅梅");
        edit.findViewById(R.id.complete_tv).performClick();
        TestServer.await(() -> text(profile, R.id.nickname_tv).equals("韩梅梅"));

        profile.findViewById(R.id.sex_LL).performClick();
        item(Host.dialog(), 1).performClick();
        TestServer.await(() -> text(profile, R.id.sex_tv).equals("女"));

        profile.findViewById(R.id.birthday_ll).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) Host.dialog();
        // DatePicker months count from zero, so 4 is May and the screen shows 1990-05-20.
        findDatePicker(picker.getWindow().getDecorView()).updateDate(1990, 4, 20);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> text(profile, R.id.birthday_tv).equals("1990-05-20"));
        assertEquals("", text(profile, R.id.interest_tv));

        profile.findViewById(R.id.head_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("拍照", "从手机相册选择", "取消"), Host.texts(Host.dialog().getWindow().getDecorView()));
        item(Host.dialog(), 0).performClick();
        Camera.answer(profile);
        // The camera choice uploads a picture whose stored path the server gives under
        // /upload/user/.
        TestServer.await(() -> user(token).get("head_img").getAsString().contains("/upload/user/"));
        String photo = user(token).get("head_img").getAsString();
        profile.findViewById(R.id.head_tv).performClick();
        item(Host.dialog(), 1).performClick();
        Camera.answer(profile);
        // The album choice must replace the stored picture with a new one.
        TestServer.await(() -> !user(token).get("head_img").getAsString().equals(photo));
        // The user held by the app must follow the server's new picture.
        TestServer.await(() -> UserUtils.Companion.getInstance().getUserBean().getData().getHead_img().equals(user(token).get("head_img").getAsString()));
    }

    @Test
    public void settingsRowsOpenWhatTheyNameAndLogoutShowsTheLoginScreen() {
        String mobile = mobile();
        TestServer.signIn(mobile);
        MainActivity main = host.start(MainActivity.class, new Intent());
        main.findViewById(R.id.action_order).performClick();
        // Runs 600 ms after switching tabs, before the settings icon is tapped.
        host.run(Duration.ofMillis(600));
        main.findViewById(R.id.setting_iv).performClick();
        SettingActivity settings = (SettingActivity) host.run(Duration.ofMillis(50));
        assertEquals(Arrays.asList("个人信息", "我的收货地址", "修改手机号码", "修改登录密码", "实名认证", "服务协议", "隐私政策", "清除缓存", "版本更新"),
                titles(settings));
        // Intents expected for the first seven rows; the cache and update rows are tested on their
        // own below.
        Class<?>[] opens = {UserInfoActivity.class, AddressListActivity.class, VerifyPhoneActivity.class, ForgetPassActivity.class,
                RealNameActivity.class, WebActivity.class, WebActivity.class};
        for (int i = 0; i < opens.length; i++) {
            row(settings, i).performClick();
            // Taking the started intent removes it, so each pass sees only its own row's intent.
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // Row 3 passes the phone, row 4 passes 0, and rows 5 and 6 pass the service and
            // privacy page addresses.
            if (i == 3) {
                assertEquals(mobile, next.getStringExtra("KEY"));
            } else if (i == 4) {
                assertEquals("0", next.getStringExtra("KEY"));
            } else if (i >= 5) {
                assertEquals(i == 5 ? Config.ENDPOINT_HTML_SERVICE : Config.ENDPOINT_HTML_PRIVACY, next.getStringExtra("KEY_DATA"));
            }
        }

        settings.findViewById(R.id.out_bt).performClick();
        // button3 confirms logout, which finishes settings and opens a login screen that stays
        // open.
        Host.dialog().findViewById(R.id.button3).performClick();
        assertTrue(host.run(Duration.ofMillis(50)) instanceof LoginActivity);
        assertTrue(settings.isFinishing());
        assertNull(UserUtils.Companion.getInstance().getUserBean());
        assertEquals("", PreferencesUtils.getString(PreferUtils.Companion.getUSER_INFOR()));
        assertFalse(host.current().isFinishing());
    }

    @Test
    public void clearingTheCacheBringsItsSizeToZero() throws IOException {
        TestServer.signIn(mobile());
        // 300 × 1024 = 307200 bytes, which the row shows as 307 kB.
        java.nio.file.Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.bin").toPath(), new byte[300 * 1024]);
        SettingActivity settings = host.start(SettingActivity.class, new Intent());
        assertTrue(Host.texts(row(settings, 7)).toString(), Host.texts(row(settings, 7)).contains("307 kB"));
        row(settings, 7).performClick();
        Host.answerPermissions(settings, true);
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains("正在清除缓存"));
        // Twelve seconds let the clearing finish and its progress dialog close.
        host.run(Duration.ofSeconds(12));
        assertNull(Host.dialog());
        // An empty cache is shown as 0.00 MB and no file is left in the cache folder.
        assertTrue(Host.texts(row(settings, 7)).contains("0.00 MB"));
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().listFiles().length);
    }

    @Test
    public void theUpdateCheckInSettingsAndAboutOffersOnlyANewerVersion() {
        TestServer.signIn(mobile());
        SettingActivity settings = host.start(SettingActivity.class, new Intent());
        row(settings, 8).performClick();
        Host.answerPermissions(settings, true);
        TestServer.await(() -> Host.dialog() != null);
        // With the server's usual offer the check shows a dialog for 1.1.0; button2 closes it.
        assertEquals("发现新版本 1.1.0", ((TextView) Host.dialog().findViewById(R.id.title_tv)).getText().toString());
        Host.dialog().findViewById(R.id.button2).performClick();

        // With the offered version code lowered to 1, the about screen must report the app as up
        // to date; the finally puts back 2 for the tests after.
        TestServer.get().offerUpdate("version_code", "1");
        try {
            AboutActivity about = host.start(AboutActivity.class, new Intent());
            assertEquals(Arrays.asList("服务协议", "隐私政策", "版本更新"), titles(about));
            row(about, 0).performClick();
            assertEquals("服务协议", shadowOf(about).getNextStartedActivity().getStringExtra("KEY_FOUR"));
            row(about, 2).performClick();
            Host.answerPermissions(about, true);
            TestServer.await(() -> tipShown("您已经是当前最新版本"));
        } finally {
            TestServer.get().offerUpdate("version_code", "2");
        }
    }

    @Test
    public void aBoundWeChatShowsInSettings() {
        String mobile = mobile();
        // Builds a sign-in account through the server, binds a phone to it with an SMS code and
        // saves its user info where settings reads it on start.
        JsonObject user = api("user/wxLogin?code=wx_bound_" + mobile);
        String token = user.getAsJsonObject("data").get("token").getAsString();
        api("sms/sendSms?type=4&phone=" + mobile);
        api("user/updateUser?type=2&token=" + token + "&mobile=" + mobile + "&sms_code=" + TestServer.get().lastSmsCode(mobile));
        PreferencesUtils.putString(PreferUtils.Companion.getUSER_INFOR(), api("user/getUser?type=1&token=" + token).toString());
        SettingActivity settings = host.start(SettingActivity.class, new Intent());
        // For this account row 2 reads as a bound state; tapping it only shows a tip and starts no
        // screen.
        assertEquals(Arrays.asList("微信绑定", "已绑定"), Host.texts(row(settings, 2)).subList(0, 2));
        row(settings, 2).performClick();
        assertTrue(tipShown("已经绑定微信了"));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void webPagesLoadUrlsOrHtmlDialTelLinksAndGoBackThroughTheirHistory() {
        LoginActivity login = host.start(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_service).performClick();
        WebActivity web = (WebActivity) host.run(Duration.ofMillis(50));
        WebView view = web.findViewById(R.id.webView);
        assertEquals(Config.ENDPOINT_HTML_SERVICE, shadowOf(view).getLastLoadedUrl());
        // Each page is pushed to the shadow's history so that back has an entry to return to.
        shadowOf(view).pushEntryToHistory(Config.ENDPOINT_HTML_SERVICE);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Config.ENDPOINT_HTML_PRIVACY);
        assertEquals(Config.ENDPOINT_HTML_PRIVACY, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory(Config.ENDPOINT_HTML_PRIVACY);
        // A tel link needs the call permission; once granted it starts a call intent for the same
        // number.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:02887654321");
        Host.answerPermissions(web, true);
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:02887654321", dial.getDataString());
        // A touch icon address containing a tel link opens the dialer instead of calling.
        shadowOf(view).getWebChromeClient().onReceivedTouchIconUrl(view, Config.ENDPOINT_HTML_SERVICE + "/tel:02887654321", false);
        assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first back returns to the previous page and the second finishes the screen.
        web.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals(Config.ENDPOINT_HTML_SERVICE, view.getUrl());
        assertFalse(web.isFinishing());
        web.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(web.isFinishing());

        // KEY 2 loads KEY_DATA as HTML content instead of as an address.
        WebActivity html = host.start(WebActivity.class, new Intent().putExtra("KEY", "2").putExtra("KEY_DATA", "<p>公告</p>"));
        assertEquals("<p>公告</p>", shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void theMallPageCarriesTheUserAndPicturesPageWithTheirCountInTheTitle() {
        String mobile = mobile();
        TestServer.signIn(mobile);
        MainActivity main = host.start(MainActivity.class, new Intent());
        main.findViewById(R.id.action_mine).performClick();
        WebViewActivity mall = (WebViewActivity) host.run(Duration.ofMillis(50));
        // A user signed in with a phone gets the phone and the bar height in the shop page
        // address.
        assertEquals(Config.ENDPOINT_HTML + "/index.html#/?moblie=" + mobile + "&navHei=44",
                shadowOf((WebView) mall.findViewById(R.id.webView)).getLastLoadedUrl());
        JsonObject weChatOnly = api("user/wxLogin?code=wx_mall_" + mobile);
        // The saved info is a sign-in account with no phone, and the in-memory user is cleared so
        // the next screen reads these preferences.
        PreferencesUtils.putString(PreferUtils.Companion.getUSER_INFOR(), weChatOnly.toString());
        UserUtils.Companion.getInstance().setUserBean(null);
        String orders = Config.ENDPOINT_HTML + "/index.html#/pages/order/index/index?status=0";
        WebViewActivity page = host.start(WebViewActivity.class, new Intent().putExtra("url", orders));
        // For this user the page address carries the token instead of a phone.
        assertEquals(orders + "&token=" + weChatOnly.getAsJsonObject("data").get("token").getAsString() + "&navHei=44",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // Empty permission results count as a refusal and give a toast.
        page.onRequestPermissionsResult(111, new String[0], new int[0]);
        assertEquals("用户拒绝！", ShadowToast.getTextOfLatestToast());

        ArrayList<String> pictures = new ArrayList<>(Arrays.asList("http://localhost/a.png", "http://localhost/b.png", "http://localhost/c.png"));
        ImageActivity images = host.start(ImageActivity.class, new Intent().putExtra("KEY", pictures).putExtra("KEY_DATA", 1));
        // KEY_DATA 1 opens the second of three pictures, and the title shows the count and the
        // position from one; with no pictures it shows 0/0.
        assertEquals("预览（3/2)", text(images, R.id.title_tv));
        ((androidx.viewpager.widget.ViewPager) images.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("预览（3/3)", text(images, R.id.title_tv));
        assertEquals("预览（0/0)", text(host.start(ImageActivity.class, new Intent()), R.id.title_tv));
    }

    private static String mobile() {
        // Eleven digits: seven fixed ones, then the counter padded to four digits.
        return String.format("1365000%04d", numbers++);
    }

    /** The row at the position of a screen's list, scrolled into view. */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Scrolls first and idles the main looper, so the row at this position has a bound holder
        // to return.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user as the server holds it, by the app's own call. */
    private static JsonObject user(String token) {
        // Reads the data part of the server's reply for this token.
        return api("user/getUser?type=1&token=" + token).getAsJsonObject("data");
    }

    /** The titles of a settings list's rows. */
    private static java.util.List<String> titles(Activity activity) {
        java.util.List<String> titles = new ArrayList<>();
        // Calls row for each position, so long lists are scrolled as they are read.
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(activity, i).findViewById(R.id.name_tv)).getText().toString());
        }
        return titles;
    }

    /**
     * Depth-first search of the view tree that returns the first DatePicker found, or null when
     * there is none.
     */
    private static android.widget.DatePicker findDatePicker(View view) {
        if (view instanceof android.widget.DatePicker) {
            return (android.widget.DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.DatePicker picker = findDatePicker(((ViewGroup) view).getChildAt(i));
            if (picker != null) {
                return picker;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the login screen's tab at the position. */
    private static void tab(Activity login, int position) {
        // The tab views sit in the first child of the CommonTabLayout, in tab order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) login.findViewById(R.id.tl_top_layout)).getChildAt(0);
        tabs.getChildAt(position).performClick();
    }

    /** The row at the position of a bottom list dialog. */
    private static View item(Dialog dialog, int position) {
        // Idles the main looper so the dialog's list is laid out before a holder is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A call to the app's own server, as the app would make it: a password in the form of the body. */
    private static JsonObject api(String call, String... form) {
        // Always sends a POST to the test server's port; the form parts are joined with &, so no
        // parts give an empty body.
        String url = "http://localhost:" + TestServer.get().port() + "/api/" + call;
        okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), String.join("&", form))).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            // Turned into an unchecked exception so the lambdas given to TestServer.await can call
            // api and user.
            throw new IllegalStateException(e);
        }
    }
}
