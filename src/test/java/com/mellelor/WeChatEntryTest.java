/*
 * Tests that WeChatApp's answers to SDK requests reach the app: sign-in and share answers arrive
 * as WeiXinLoginBean events on EventBus, and a pay answer opens a screen whose "KEY" extra says
 * paid or not. Each test sends through IwxapiPayUtlis from a started LoginActivity and runs the
 * host 100 ms for the answer to arrive.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mellelor.bean.goods.SUOrderBean;
import com.mellelor.bean.login.WeiXinLoginBean;
import com.mellelor.cq.wxapi.IwxapiPayUtlis;
import com.mellelor.ui.goods.OrderSuccessActivity;
import com.mellelor.ui.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app's WeChat entries receive WeChat's answers to what the app sends through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {
    private final Host host = new Host();

    @Test
    public void signInAnswerReachesTheEntry() {
        LoginActivity login = host.start(LoginActivity.class, new Intent());
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // WeChatApp hands out the signed-in account as the code, so the event's code is
        // "wx_tester".
        WeChatApp.signIn("wx_tester");
        IwxapiPayUtlis.getInstance(login).sendAuth();
        host.run(Duration.ofMillis(100));
        EventBus.getDefault().unregister(listener);
        assertEquals("wx_tester", listener.code);

        // A share's answer reaches the screens open now as code 122, and no screen opened later.
        EventBus.getDefault().register(listener);
        IwxapiPayUtlis.getInstance(login).shareText(0, "小悦");
        host.run(Duration.ofMillis(100));
        EventBus.getDefault().unregister(listener);
        assertEquals("122", listener.code);
        assertEquals(null, EventBus.getDefault().getStickyEvent(WeiXinLoginBean.class));
    }

    /** A screen open while WeChat answers: the entry posts the answer to it. */
    public static class Listener {
        String code;

        @Subscribe
        public void onAnswer(WeiXinLoginBean answer) {
            code = answer.code;
        }
    }

    @Test
    public void payAnswersUnpaidUnlessTheTestPays() {
        LoginActivity login = host.start(LoginActivity.class, new Intent());
        SUOrderBean.Data order = new SUOrderBean.Data("wxapp", "", "", "", "n1", "p1", "", "1", "", "Sign=WXPay", "s1", "wx1", "", "MD5", "1700000000");
        IwxapiPayUtlis.getInstance(login).setParameters(order).sendReq();
        host.run(Duration.ofMillis(100));
        // Without payNext WeChatApp answers ERR_USER_CANCEL, which shows here as "1".
        assertEquals("1", host.current().getIntent().getStringExtra("KEY"));
        WeChatApp.payNext();
        // payNext holds for one pay request only: WeChatApp clears it after answering.
        IwxapiPayUtlis.getInstance(login).sendReq();
        host.run(Duration.ofMillis(100));
        assertEquals(OrderSuccessActivity.class, host.current().getClass());
        // ERR_OK opens OrderSuccessActivity with "0".
        assertEquals("0", host.current().getIntent().getStringExtra("KEY"));
    }
}
