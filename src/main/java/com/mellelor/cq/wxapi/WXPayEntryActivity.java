/*
 * Receives WeChat payment results, opens the order result screen with a KEY extra of "0" for
 * success or "1" for failure, then closes itself. A login response only closes it, and other
 * response types leave it open.
 */
package com.mellelor.cq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiao.library.utli.IntentBuilder;
import com.mellelor.R;
import com.mellelor.ui.goods.OrderSuccessActivity;

/**
 * @Describe:微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";


    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when WeChat reuses this activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A payment result is handled here; ERR_OK counts as success, any other code as failure.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {

                // The result screen is started before onBackPressed finishes this one; KEY "1"
                // tells it the payment failed.
                IntentBuilder.Builder(this, OrderSuccessActivity.class).putExtra("KEY", "1").startActivity();
                onBackPressed();
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            } else {

                // KEY "0" marks success for the same result screen.
                IntentBuilder.Builder(this, OrderSuccessActivity.class).putExtra("KEY", "0").startActivity();
                onBackPressed();
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            }

        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // A login response that reaches this screen just closes it, with no further handling.
            onBackPressed();
        }


    }


}
