/*
 * Tests BasePresenter requests end to end: LoginPresenter sends SMS, register and login calls to
 * TestServer's server, and RecordingView logs each view callback as a string, so a test waits on
 * the log's size and then reads the reply's entry. A presenter built on an unreachable address
 * shows that a connection failure comes back through onExceptions rather than as a failed result.
 */
package com.mellelor.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mellelor.TestServer;
import com.mellelor.presenter.user.LoginPresenter;
import com.mellelor.presenter.user.sverice.LoginSverice;
import com.xiao.library.http.BasePresenter;
import com.xiao.library.http.callback.StringCallBack;
import com.xiao.library.base.BaseView;
import com.xiao.library.bean.BaseBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A presenter's request reaches the server with its service's parameters; the reply comes back under the call's tag. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    /** What the presenter told its view, in order. */
    static class RecordingView implements BaseView {
        /**
         * One entry per callback; in these tests a request adds two entries, so the reply is the
         * second.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The result object of the latest onResultFailed; null until one arrives.
         */
        Object failed;

        @Override public void showProgress() { calls.add("showProgress"); }
        @Override public void hideProgress() { calls.add("hideProgress"); }
        @Override public void onExceptions(Throwable e) { calls.add("exception " + e); }
        /**
         * uri is the tag given to the call, such as "sms/sendSms".
         */
        @Override public void onResultSuccess(String uri, String result) { calls.add("success " + uri); }
        @Override public void onResultFailed(String uri, Object result, String errorResult) {
            calls.add("failed " + uri);
            failed = result;
        }
    }

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void replyReachesTheViewUnderTheCallsTag() {
        RecordingView view = new RecordingView();
        LoginPresenter presenter = new LoginPresenter(view);

        presenter.sendSms("13800000001", "1");
        TestServer.await(() -> view.calls.size() == 2);
        assertEquals("success sms/sendSms", view.calls.get(1));
        // The SMS code the server recorded for this mobile; register needs it.
        String code = TestServer.get().lastSmsCode("13800000001");
        assertNotNull(code);

        presenter.userRegister("13800000001", code, "secret", "", "");
        TestServer.await(() -> view.calls.size() == 4);
        assertEquals("success user/register", view.calls.get(3));

        // Wrong password: the reply is a failure whose BaseBean status is "0".
        presenter.userLogin("13800000001", "wrong", "", "2");
        TestServer.await(() -> view.calls.size() == 6);
        assertEquals("failed user/login", view.calls.get(5));
        assertTrue(view.failed instanceof BaseBean);
        assertEquals("0", ((BaseBean) view.failed).getStatus());
    }

    @Test
    public void unreachableServerIsAnException() {
        RecordingView view = new RecordingView();
        // A presenter built on a port where nothing listens.
        BasePresenter dead = new BasePresenter("http://localhost:1/", view);
        dead.getService(LoginSverice.class).sendSms("13800000002", "1")
                .compose(dead.compose()).subscribe(new StringCallBack(view, "sms/sendSms"));
        // Any entry ends the wait; it must be the exception, not a failed result.
        TestServer.await(() -> !view.calls.isEmpty());
        assertTrue(view.calls.get(0), view.calls.get(0).startsWith("exception"));
    }
}
