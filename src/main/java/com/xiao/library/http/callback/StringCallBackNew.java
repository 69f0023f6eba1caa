package com.xiao.library.http.callback;

import com.xiao.library.base.BaseView;
import com.xiao.library.bean.BaseCodeBean;
import com.xiao.library.utli.GsonUtil;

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
    protected Object parse(String json) {
        // type decides which fields are read, e.g. BaseCodeJAJBean's success. Only code decides
        // which callback runs.
        return GsonUtil.getInstance().fromJson(json, type);
    }

    @Override
    protected boolean succeeded(Object bean) {
        return bean != null && ((BaseCodeBean) bean).isCodeSuccess();
    }
}
