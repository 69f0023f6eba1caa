/*
 * Base fragment that mirrors BaseInActivity's helpers by delegating to the host activity when the
 * host is a BaseInActivity. Progress, tips, permissions and back handling all go through that
 * host. It also adds a click debounce, launches the camera and gallery through PhotoUtil, and
 * reports their results to the onPhotoActivityResult hook without any cropping.
 */
package com.xiao.library.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tbruyelle.rxpermissions2.Permission;
import com.xiao.library.bean.BaseBean;
import com.xiao.library.utli.DirectoryUtils;
import com.xiao.library.utli.GsonUtil;
import com.xiao.library.utli.PhotoUtil;
import com.xiao.library.utli.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class BaseInFragment extends Fragment implements BaseView {

    protected Uri picUri;
    protected BaseInActivity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Other hosts leave baseActivity null. Only showSuccessTips and showErrorTips check
        // getBaseActivity for null, while setProgressVisible and onExceptions check the host type
        // themselves.
        if (context instanceof BaseInActivity) {
            baseActivity = (BaseInActivity) context;
        }
    }

    public BaseInActivity getBaseActivity() {
        // Fills the cache lazily for calls made before onAttach has run.
        if (baseActivity == null && getActivity() instanceof BaseInActivity) {
            baseActivity = (BaseInActivity) getActivity();
        }
        return baseActivity;
    }

    /**
     * * 点击事件防抖
     **/
    private long lastClickTime = 0;

    /**
     * 点击事件防抖
     *
     * @return 间隔小于500不处理
     */
    protected boolean isCheckDoubleClick() {
        // Accepts a click only if more than 500 ms of uptime have passed since the last accepted
        // one. For example, clicks at 1000, 1300 and 1600 ms give true, false, true, because a
        // rejected click does not reset lastClickTime.
        if (SystemClock.uptimeMillis() - lastClickTime > 500) {
            lastClickTime = SystemClock.uptimeMillis();
            return true;
        }
        return false;
    }

    public void onPhotoActivityResult(Uri uri) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Activity.RESULT_OK != resultCode)
            return;

        // Unlike BaseInActivity, there is no crop step or path lookup: the camera result uses
        // picUri from the PhotoUtil callback, and the gallery result hands over the returned uri
        // directly.
        if (requestCode == 2082) {// 来自相机的图片
            onPhotoActivityResult(picUri);
        } else if (requestCode == 2083) {// 来自相册的图片
            onPhotoActivityResult(intent.getData());
        }
    }

    /**
     * 打开照相机
     */
    public void camera() {
        PhotoUtil.photo(this, uri -> {
            picUri = uri;
        });
    }


    public void phoneContacts() {
        DirectoryUtils.pick(getBaseActivity(), s -> {

        });
    }

    /**
     * 打开相册
     */
    public void photo() {
        PhotoUtil.gallery(this);
    }


    /**
     * Returns the host activity's intent, so a fragment hosted by FragmentParentActivity sees the
     * KEY_FRAGMENT and KEY_TOOLBAR extras.
     */
    public Intent getIntent() {
        return getBaseActivity().getIntent();
    }

    /**
     * 权限检查
     *
     * @param permission
     * @param consumer
     */
    protected void checkAppPermission(String permission, Consumer<Boolean> consumer) {
        // Uses the host's shared RxPermissions instance, so the host must be a BaseInActivity.
        getBaseActivity().getRxPermission().request(permission)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwable -> ToastUtils.showLong(getBaseActivity(), throwable.getMessage()));
    }

    protected void checkAppPermissions(String permission, Consumer<Permission> consumer) {
        getBaseActivity().getRxPermission().requestEach(permission)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwable -> ToastUtils.showLong(getBaseActivity(), throwable.getMessage()));
    }


    public void setProgressVisible(boolean visible) {
        // Does nothing while detached or on a host that is not a BaseInActivity.
        BaseInActivity mActivity = getActivity() instanceof BaseInActivity ? (BaseInActivity) getActivity() : null;
        if (mActivity != null)
            mActivity.setProgressVisible(visible);
    }

    @Override
    public void showProgress() {
        setProgressVisible(true);
    }

    @Override
    public void hideProgress() {
        setProgressVisible(false);
    }


    public void showSuccessTips(String msg) {
        if (getBaseActivity() != null)
            getBaseActivity().showSuccessTips(msg);
    }

    public void showErrorTips(String msg) {
        if (getBaseActivity() != null)
            getBaseActivity().showErrorTips(msg);
    }


    @Override
    public void onExceptions(Throwable e) {
        hideProgress();
        // e must not be null here, unlike in the activity version, which checks for null.
        if (!TextUtils.isEmpty(e.getMessage())) {
            BaseInActivity mActivity = getActivity() instanceof BaseInActivity ? (BaseInActivity) getActivity() : null;
            if (mActivity != null)
                mActivity.showErrorTips(e.getMessage());
        }
    }

    /**
     * 返回键回调
     */
    protected void onBackPressed() {
        // Lets subclasses trigger the host activity's back behavior.
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onResultSuccess(String uri, String result) {
        hideProgress();
    }

    @Override
    public void onResultFailed(String uri, Object result, String errorData) {
        hideProgress();
        // The errorData text, not the result object, is parsed into a BaseBean. The instanceof
        // check also rejects a null parse result, and concatenation turns a null msg into the text
        // "null".
        BaseBean bean = GsonUtil.getInstance().fromJson(errorData, BaseBean.class);
        if (bean instanceof BaseBean) {
            showErrorTips(bean.getMsg() + "");
        }
    }
}
