/*
 * Wraps one WeChat SDK handle so the app can launch payment, image or text sharing, and login.
 * getInstance hands out one shared instance, and only a first creation through the Context
 * overload sets up the SDK handle that every send method needs. Payment takes two steps:
 * setParameters copies a server order's signing fields into static fields, then sendReq builds a
 * PayReq from them. Because those fields are static, their values outlive any one instance until
 * they are overwritten. Results come back through the SDK to the separate entry activities, not to
 * this class.
 */
package com.mellelor.cq.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiao.library.utli.Utils;
import com.mellelor.bean.goods.SUOrderBean;

public class IwxapiPayUtlis {


    public IwxapiPayUtlis() {
    }

    private static   IwxapiPayUtlis iwxapiPayUtlis;

    /**
     * 分享类型
    */
    public String mType="";
    /**
     * 订单号
     */
    public String mOrder_id="";

    public IwxapiPayUtlis(Context mContext) {


        createWXAPI(mContext);

    }

    /**
     * Creates the shared instance lazily; the Context is used only when no instance exists yet,
     * and a later call with another Context returns the existing instance unchanged.
     */
    public static IwxapiPayUtlis getInstance(Context mContext) {

        if (iwxapiPayUtlis==null){
            iwxapiPayUtlis = new IwxapiPayUtlis(mContext);
        }
        return iwxapiPayUtlis;

    }

    /**
     * If no instance exists, this creates one whose api is never set, so sends need an instance
     * that the Context overload built first.
     */
    public static IwxapiPayUtlis getInstance() {

        if (iwxapiPayUtlis==null){
            iwxapiPayUtlis = new IwxapiPayUtlis();
        }
        return iwxapiPayUtlis;

    }




    /**
     * Copies every signing field from the order data into the static fields and returns this for
     * chaining, as in setParameters(data).sendReq().
     */
    public IwxapiPayUtlis  setParameters(SUOrderBean.Data data) {

        appId = data.getAppid();
        partnerId = data.getPartnerid();
        prepayId = data.getPrepay_id();
        packageValue = data.getPackage();
        nonceStr = data.getNonceStr();
        signType = data.getSignType();
        timeStamp = data.getTimeStamp();
        sign = data.getSign();

        return this;

    }

    public static String appId ="";
    public static String partnerId="";
    public static String prepayId="";
    public static String packageValue="Sign=WXPay";
    public static String nonceStr="";
    public static String signType="";
    public static String timeStamp="";
    public static String sign="";


    private IWXAPI  api;

    private   IWXAPI createWXAPI(Context mContext) {
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        return api;
    }


    /* 拉起微信支付 */
    public void sendReq() {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.signType = signType;
        req.timeStamp = timeStamp;
        req.sign = sign;

        api.sendReq(req);
    }



    /**
     * 微信分享图片
     */
    public void share(int scene, Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);


        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        // The 60x60 thumbnail is scaled before recycle because createScaledBitmap reads the source
        // pixels; the caller's bitmap cannot be drawn after this call.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
        bitmap.recycle();
        mediaMessage.thumbData = Utils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        req.scene = scene;
        api.sendReq(req);

    }


    /**
     * 微信分享文字
     */
    public void shareText(int scene,String text){
        WXTextObject textObj = new WXTextObject();

        textObj.text = text;


        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;

        msg.description = text;


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);


    }
    /*
     *微信登录
     * */

      public void sendAuth(){

          SendAuth.Req req = new SendAuth.Req();
          req.scope = "snsapi_userinfo";
          req.state = "wechat_sdk_sample";
          api.sendReq(req);

      }


    /**
     * Tags a request with its type followed by the current millisecond clock value, such as "img"
     * plus that number; a null type gives the clock value alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type +
                System.currentTimeMillis();
    }




}
