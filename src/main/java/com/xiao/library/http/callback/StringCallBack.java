package com.xiao.library.http.callback;

import com.xiao.library.base.BaseView;
import com.xiao.library.bean.BaseBean;
import com.xiao.library.utli.GsonUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Hands one reply of the app's servers to the view under the call's tag: onResultSuccess with the
 * JSON when its BaseBean succeeds, onResultFailed with the parsed BaseBean when it doesn't, and
 * onExceptions when the request or the parsing fails.
 */
public class StringCallBack implements Observer<ResponseBody> {
    protected final BaseView baseView;
    protected final String tag;

    public StringCallBack(BaseView baseView, String tag) {
        this.baseView = baseView;
        this.tag = tag;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody body) {
        String json;
        Object bean;
        try {
            // string() reads and closes the body, so it can be read only once; the JSON is kept
            // for both outcomes.
            json = body.string();
            bean = parse(json);
        } catch (Exception e) {
            // Reading and parsing errors reach the view through onExceptions, like network
            // failures.
            onError(e);
            return;
        }
        // An empty body parses to null and is handed to onResultFailed as a failure.
        if (succeeded(bean)) {
            baseView.onResultSuccess(tag, json);
        } else {
            baseView.onResultFailed(tag, bean, json);
        }
    }

    protected Object parse(String json) {
        return GsonUtil.getInstance().fromJson(json, BaseBean.class);
    }

    protected boolean succeeded(Object bean) {
        return bean != null && ((BaseBean) bean).isSuccess();
    }

    @Override
    public void onError(Throwable e) {
        baseView.onExceptions(e);
    }

    @Override
    public void onComplete() {
    }
}
