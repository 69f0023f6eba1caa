package com.xiao.library.http.callback;

import com.xiao.library.base.BaseView;
import com.xiao.library.bean.BaseCodeBean;
import com.xiao.library.utli.GsonUtil;

import okhttp3.ResponseBody;

/**
 * StringCallBack for the servers whose replies carry a code: the reply is parsed as the given
 * envelope, and code 0 reaches onResultSuccess.
 */
public class StringCallBackNew extends StringCallBack {
    private final Class<? extends BaseCodeBean> type;

    public StringCallBackNew(BaseView baseView, String tag, Class<? extends BaseCodeBean> type) {
        super(baseView, tag);
        this.type = type;
    }

    @Override
    public void onNext(ResponseBody body) {
        String json;
        BaseCodeBean bean;
        try {
            json = body.string();
            bean = GsonUtil.getInstance().fromJson(json, type);
        } catch (Exception e) {
            onError(e);
            return;
        }
        if (bean != null && bean.isCodeSuccess()) {
            baseView.onResultSuccess(tag, json);
        } else {
            baseView.onResultFailed(tag, bean, json);
        }
    }
}
