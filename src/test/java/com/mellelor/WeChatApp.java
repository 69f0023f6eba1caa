package com.mellelor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the WeChat app on the device (another app, so on the host's side): installed as
 * the package com.tencent.mm with the signature the WeChat SDK checks, it answers what the app
 * sends through the SDK (IWXAPI.sendReq starts com.tencent.mm's entry activity), the way WeChat
 * does: by starting the app's &lt;package&gt;.wxapi entry activity with the SDK's reply extras.
 * A sign-in request (SendAuth.Req) gets a SendAuth.Resp with a code for the WeChat account signed
 * in here (the server stand-in's weixin/ exchanges it for that account's openid). A pay request
 * (PayReq) gets a PayResp that says not paid, unless the test has called {@link #payNext()}. A
 * share (SendMessageToWX.Req) gets a SendMessageToWX.Resp that says shared.
 */
public final class WeChatApp {
    /**
     * The package name the SDK looks for.
     */
    static final String PACKAGE = "com.tencent.mm";
    private static String account;
    private static boolean pay;

    private WeChatApp() {
    }

    /** Puts WeChat on the device, signed in with a WeChat account of its own, paying nothing. */
    static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        // Metadata under which the SDK finds WeChat's pay entry activity.
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                PACKAGE + ".plugin.wallet_index.ui.OrderHandlerUI");
        try {
            // Read from the SDK's own constant, so the installed signature always matches what
            // this SDK build checks.
            java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE");
            signature.setAccessible(true);
            info.signatures = new Signature[] {new Signature((String) signature.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Each install gets a fresh account, so codes from different tests never share one. For
        // example, nanoTime 123456789 gives "wx21i3v9".
        account = "wx" + Long.toString(System.nanoTime(), 36);
        // Every install starts out paying nothing.
        pay = false;
    }

    /** The user signs in to WeChat with this account: its sign-ins hand out codes for it. */
    public static void signIn(String wechatAccount) {
        account = wechatAccount;
    }

    /** The user confirms the next payment in WeChat. */
    public static void payNext() {
        pay = true;
    }

    /** WeChat receives a request the app sent through the SDK and answers it. */
    static void receive(Intent request) {
        // The app's package and the command type come from the extras the SDK put on the request.
        Bundle extras = request.getExtras();
        String app = extras.getString("_mmessage_appPackage");
        int type = extras.getInt("_wxapi_command_type");
        BaseResp resp;
        String entry;
        // Type 1 is a sign-in. The code is the account itself, and state and transaction are
        // echoed so the app can match the answer to its request.
        if (type == 1) {
            SendAuth.Req req = new SendAuth.Req(extras);
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = account;
            auth.state = req.state;
            auth.transaction = req.transaction;
            resp = auth;
            entry = ".wxapi.WXEntryActivity";
        } else if (type == 5) {
            PayReq req = new PayReq();
            req.fromBundle(extras);
            PayResp payResp = new PayResp();
            payResp.prepayId = req.prepayId;
            payResp.extData = req.extData;
            payResp.transaction = req.transaction;
            // payNext covers only this one payment, and later ones go unpaid again.
            payResp.errCode = pay ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            pay = false;
            resp = payResp;
            entry = ".wxapi.WXPayEntryActivity";
        } else if (type == 2) {
            resp = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
            entry = ".wxapi.WXEntryActivity";
        } else {
            // Any other command gets no answer, and no entry starts.
            return;
        }
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // The content, SDK version and package are also the checksum's inputs. They must stay
        // equal to the extras sent with them.
        String content = "weixin://sendresp?package=" + app;
        int version = extras.getInt("_mmessage_sdkVersion");
        // The target is the app's own package plus the entry suffix, for example
        // "com.example.wxapi.WXPayEntryActivity".
        Intent intent = new Intent().setComponent(new ComponentName(app, app + entry)).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, PACKAGE))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent);
    }
}
