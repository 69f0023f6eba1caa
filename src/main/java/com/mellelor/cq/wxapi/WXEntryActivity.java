/*
 * Receives WeChat callbacks for login and share requests and passes them to the rest of the app
 * over EventBus. WeChat starts this activity, onCreate or onNewIntent hands the intent to the SDK,
 * and the SDK then calls onReq or onResp. An approved login posts the auth code, a share result
 * posts a fixed result code, and the activity then closes itself. It registers with EventBus on
 * create and unregisters on destroy.
 */
package com.mellelor.cq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mellelor.R;
import com.mellelor.bean.login.WeiXinLoginBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe:微信登录，分享
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler  {

    private final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private Button gotoBtn, regBtn, launchBtn, checkBtn,payBtn,favButton;

    private  IWXAPI api;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry);
        EventBus.getDefault().register(this);
        // The handle is created with signature checking off (false) and registered before
        // handleIntent, which parses the launching intent and calls back into onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
                false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(this.getIntent(), this);

    }


    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // setIntent keeps getIntent in step with the newest launch when the activity is reused
        // instead of recreated.
        setIntent(intent);

        api.handleIntent(intent, this);

    }




    @Override
    public void onReq(BaseReq baseReq) {
        Toast.makeText(WXEntryActivity.this, "openid = " + baseReq.openId,
                Toast.LENGTH_SHORT).show();
        if (baseReq.getType()==ConstantsAPI.COMMAND_LAUNCH_BY_WX) {
            Toast.makeText(WXEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    public void onResp(BaseResp baseResp) {
        // On an approved login, the auth code is posted to the screens open now, and so is a
        // share's result code (not sticky, so a screen opened later, such as the login screen,
        // does not receive an old answer).
        if(baseResp.getType()== ConstantsAPI.COMMAND_SENDAUTH){//授权登录
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //用户同意
                    String code = ((SendAuth.Resp) baseResp).code;
                    // The same bean type also carries the share codes below, so a subscriber has
                    // to tell a login code apart from the values 122 to 125.
                    WeiXinLoginBean mBean=new WeiXinLoginBean();
                    mBean.code=code;
                    EventBus.getDefault().post(mBean);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(WXEntryActivity.this,"取消登录",Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(WXEntryActivity.this,"登录失败",Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }

        }else  if(baseResp.getType()== ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {//分享
            // Each share outcome maps to a fixed code: 122 for success, 123 for cancelled, 124 for
            // denied and 125 for any other error code.
            WeiXinLoginBean mBean=new WeiXinLoginBean();
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                 //success
                    mBean.code="122";
                    EventBus.getDefault().post(mBean);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //cancel
                    mBean.code="123";
                    EventBus.getDefault().post(mBean);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //fail
                    mBean.code="124";
                    EventBus.getDefault().post(mBean);
                    break;
                default:

                    mBean.code="125";
                    EventBus.getDefault().post(mBean);

            }
        }
        // This runs for every response type, including ones neither branch handles, so the screen
        // closes after each callback.
        onBackPressed();
    }

    /*
     * 粘性事件订阅，EventBus 注册时需要至少一个订阅方法
     * */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onStickyEventBusCome(String event){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate; without it EventBus keeps a reference to
        // the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
