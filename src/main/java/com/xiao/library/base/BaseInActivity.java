/*
 * Base activity that adds a full-window loading overlay, keyboard helpers, photo and contact
 * picking, permission requests, tip toasts and immersive bar setup on top of AppCompatActivity. It
 * implements BaseView so presenters can drive it. Either setContentView override attaches the
 * overlay to the decor view, and showProgress or hideProgress toggle it through the hmessage
 * handler. Camera and gallery results return through onActivityResult, which either starts a crop
 * or calls onPhotoActivityResult, the hook subclasses override. Each instance registers with
 * EventBus and ActivityStackManager in onCreate and unregisters in onDestroy.
 */
package com.xiao.library.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wang.avi.AVLoadingIndicatorView;
import com.xiao.library.R;
import com.xiao.library.bean.BaseBean;
import com.xiao.library.utli.DirectoryUtils;
import com.xiao.library.utli.FileUtils;
import com.xiao.library.utli.LogUtils;
import com.xiao.library.utli.PhotoUtil;
import com.xiao.library.utli.ToastTips;
import com.xiao.library.utli.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseInActivity extends AppCompatActivity implements BaseView {
    protected View mProgressView;
    protected AVLoadingIndicatorView mLoadingView;
    protected ToastTips tipsToast;
    protected ImmersionBar mImmersionBar;
    /**
     * Decides whether camera and gallery results go to crop or straight to onPhotoActivityResult.
     * Only the boolean overloads of camera and photo set it, so it keeps its last value across
     * later no-argument calls.
     */
    private boolean isCrop = false;
    private Uri imageUri = Uri.parse(FileUtils.getExtPicturesPath());
    /**
     * Set by the PhotoUtil.photo callback when the camera is launched, then read when the camera
     * result arrives.
     */
    protected Uri picUri;
    protected ViewGroup mRootView;
    protected RxPermissions mRxPermission;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the activity. A message with what 1 shows the overlay and what 2 hides it, and
     * because both go through the queue, showProgress followed by hideProgress is applied in that
     * order.
     */
    Handler hmessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1)
                runOnUiThread(() -> setProgressVisible(true));
            else if (msg.what == 2)
                runOnUiThread(() -> setProgressVisible(false));
            else if (msg.what == 7) {

            }
        }
    };

    @Override
    public void setContentView(View view) {
        // The root must be set before initProgressLayout, which inflates the overlay against it
        // and adds it there; this happens before super.setContentView fills the content area.
        mRootView = (ViewGroup) getWindow().getDecorView();
        initProgressLayout();
        super.setContentView(view);
    }

    /**
     * 设置延时可点击
     *
     * @param view
     */
    public void setViewDisableDelay(View view) {
        // Disables the view and hides the keyboard, then re-enables the view 700 ms later, so
        // repeated taps in that window are ignored.
        view.setEnabled(false);
        hideInput(view);
        view.postDelayed(() -> view.setEnabled(true), 700);
    }

    public void setRootView(ViewGroup rootView) {
        mRootView = rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with ActivityStackManager.remove in onDestroy.
        ActivityStackManager.add(this);
        // EventBus.register requires at least one @Subscribe method on the class; the two empty
        // handlers below satisfy that for subclasses that declare none.
        EventBus.getDefault().register(this);
    }

    /**
     * Hook for subclasses: receives the captured or gallery image uri once onActivityResult
     * decides no crop is needed.
     */
    public void onPhotoActivityResult(Uri uri) {
    }

    /**
     * Hook for subclasses: receives the contacts read from a picked contact result, request code
     * 2020.
     */
    public void onPhoneContacts(String[] contacts) {
    }

    /**
     * Receives every String posted on the default EventBus, delivered on the main thread while
     * this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(String event) {
    }

    /**
     * Like onEventBusCome, but it also receives the most recent sticky String as soon as register
     * runs in onCreate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(String event) {
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 200 by 200 pixels in JPEG, written
     * back to the same uri, and starts it under request code 2092.
     */
    protected void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2092);
    }

    /**
     * 隐藏键盘
     */
    public void hideInput(View view) {
        // Acts only when the window's soft input mode equals SOFT_INPUT_STATE_VISIBLE; with any
        // other mode, or a null view, the keyboard is left as it is.
        if (getWindow().getAttributes().softInputMode
                == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            if (view != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // Uses the focused view's window token, so nothing happens if no view has focus or the
        // focused view is not attached yet.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 显示键盘
     *
     * @param view
     */
    public void showInput(EditText view) {
        // Focus is requested first because showSoftInput targets the view that should receive the
        // input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏键盘
     */
    public void hideInput() {
        if (getWindow().getAttributes().softInputMode
                == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            // peekDecorView returns null if the decor view has not been created yet, which is why
            // the null check follows.
            View v = getWindow().peekDecorView();
            if (v != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        }
    }


    /**
     * 设置延时可点击
     *
     * @param view
     * @param second
     */
    public void setViewDisableDelay(View view, long second) {
        // The delay goes straight to postDelayed, so it is in milliseconds despite the parameter
        // name; for example, 1000 keeps the view disabled for one second. Unlike the one-argument
        // overload, this does not hide the keyboard.
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), second);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Same order as the View overload: the root and overlay are set up first, then the layout
        // is applied.
        mRootView = (ViewGroup) getWindow().getDecorView();
        initProgressLayout();
        super.setContentView(layoutResID);
    }

    public int getColors(int colorResId) {
        return getResources().getColor(colorResId);
    }

    public ColorStateList getColorStateLists(int colorResId) {
        return getResources().getColorStateList(colorResId);
    }

    protected void initProgressLayout() {
        // The null check keeps the overlay from being inflated and added twice when setContentView
        // runs more than once.
        if (mProgressView == null) {
            mProgressView = getLayoutInflater().inflate(R.layout.loading_layout, mRootView, false);
            // The empty click listener makes the overlay consume taps, so views beneath it cannot
            // be clicked while loading.
            mProgressView.setOnClickListener(v -> {// 防止点击事件透传出去
            });
            mLoadingView = mProgressView.findViewById(R.id.loading_view);
            // Queues a hide so the overlay starts out hidden once the handler runs.
            hmessage.sendEmptyMessage(2);
            // Added as the last child of the root, so in the decor view it draws above the
            // content.
            mRootView.addView(mProgressView);
        }
    }

    /**
     * Changes visibility only on a GONE to VISIBLE or VISIBLE to GONE transition; an INVISIBLE
     * overlay is left alone. Before any setContentView the overlay is null and the call does
     * nothing, and any exception is logged rather than thrown.
     */
    public void setProgressVisible(boolean visible) {
        try {
            if (mProgressView != null) {
                if (visible && mProgressView.getVisibility() == View.GONE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                if (!visible && mProgressView.getVisibility() == View.VISIBLE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (Activity.RESULT_OK != resultCode)
            return;
        // Gallery result. onPhotoActivityResult gets the file path from the MediaStore DATA
        // column, while cropping uses the original content uri (and looks up no path).
        if (requestCode == 2083) {// 来自相册的图片
            Uri uri = data.getData();
            Uri photoUri = isCrop ? uri : Uri.parse(getImagePath(uri, null));
            if (isCrop) {
                crop(uri);
            } else {
                onPhotoActivityResult(photoUri);
            }
        } else if (requestCode == 2082) {// 来自相机的图片
            // Camera result. picUri is the uri set by the PhotoUtil.photo callback, so camera()
            // must have run on this instance.
            if (isCrop) {
                crop(picUri);
            } else {
                onPhotoActivityResult(picUri);
            }
        } else if (requestCode == 2082) {
            onPhotoActivityResult(imageUri);
        } else if (requestCode == 2020) {
            // The picked contact uri and the content resolver go to
            // DirectoryUtils.getPhoneContacts, and the resulting array is passed to
            // onPhoneContacts.
            Uri uri = data.getData();
            onPhoneContacts(DirectoryUtils.getPhoneContacts(uri, getContentResolver()));
        }

    }

    protected String getImagePath(Uri externalContentUri, String selection) {
        // Queries only the MediaStore DATA column and returns its value from the first row, so the
        // uri must point at a MediaStore image row that has that column. The cursor is closed
        // before returning.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(externalContentUri, projection, null,
                null, null);
        // 根据Uri来查询
        cursor.moveToFirst();
        String imageFilePath = cursor.getString(cursor.getColumnIndex(projection[0]));
        cursor.close();
        return imageFilePath;
    }

    /**
     * 打开照相机
     */
    public void camera() {
        // Leaves isCrop unchanged, so a crop requested by an earlier camera(true) or photo(true)
        // still applies.
        PhotoUtil.photo(this, uri -> picUri = uri);
    }

    public void camera(boolean isCrop) {
        // Set before launching so that onActivityResult reads it when the result returns.
        this.isCrop = isCrop;
        PhotoUtil.photo(this, uri -> picUri = uri);
    }

    public void phoneContacts() {
        DirectoryUtils.pick(this, s -> {

        });
    }

    /**
     * 打开相册
     */
    public void photo() {
        // Leaves isCrop at its previous value; the gallery result arrives in onActivityResult
        // under request code 2083.
        PhotoUtil.gallery(this);
    }

    public void photo(boolean isCrop) {
        this.isCrop = isCrop;
        PhotoUtil.gallery(this);
    }

    public void showTip(int icon, int color, String text) {
        // The same color id is passed to makeText and to setBackground, and the text is set again
        // before showing.
        tipsToast = ToastTips.makeText(this, text, color, 0);
        tipsToast.setBackground(color);
        tipsToast.setIcon(icon);
        tipsToast.setText(text);
        tipsToast.show();
    }

    public void showToast(String text) {
        ToastUtils.showToastCenter(BaseInActivity.this, text);
    }

    public void showToast(int text) {
        ToastUtils.showToastCenter(BaseInActivity.this, text);
    }

    /**
     * 权限检查
     *
     * @param permission
     * @param consumer
     */
    protected void checkAppPermission(String permission, Consumer<Boolean> consumer) {
        // With RxPermissions.request, the consumer gets a single Boolean that is true only if
        // every requested permission is granted. Results arrive on the main thread, and a stream
        // error shows a long toast with the throwable's message.
        getRxPermission().request(permission)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwable -> ToastUtils.showLong(this, throwable.getMessage()));
    }

    /**
     * 权限检查
     *
     * @param permission
     * @param consumer
     */
    public void checkAppPermission(Consumer<Boolean> consumer, String... permission) {
        // Varargs form of the same request; for example, asking for camera and storage together
        // yields true only when both are granted.
        getRxPermission().request(permission)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwable -> ToastUtils.showLong(this, throwable.getMessage()));
    }

    protected void checkAppPermissions(String permission, Consumer<Permission> consumer) {
        // requestEach emits one Permission per requested permission, so the consumer can tell
        // granted, denied and permanently denied results apart.
        getRxPermission().requestEach(permission)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwable -> ToastUtils.showLong(this, throwable.getMessage()));
    }

    public RxPermissions getRxPermission() {
        // Created lazily once per activity and reused; BaseInFragment also borrows this instance.
        if (mRxPermission == null) {
            mRxPermission = new RxPermissions(this);
        }
        return mRxPermission;
    }

    public void showSuccessTips(String msg) {
        // msg must not be null; blank or whitespace-only text shows no tip.
        if (!TextUtils.isEmpty(msg.trim()))
            showTip(R.drawable.icon_be_success, R.color.color_back50, msg);
    }

    public void showErrorTips(String msg) {
        if (!TextUtils.isEmpty(msg.trim()))
            showTip(R.drawable.icon_be_error, R.color.color_999999, msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        // Undoes the registrations made in onCreate, so the destroyed activity receives no more
        // events and leaves the activity stack.
        EventBus.getDefault().unregister(this);
        ActivityStackManager.remove(this);
    }

    @Override
    public void showProgress() {
        // Posted rather than applied directly, so it can be called from any thread.
        hmessage.sendEmptyMessage(1);
    }

    @Override
    public void hideProgress() {
        hmessage.sendEmptyMessage(2);
    }

    @Override
    public void onExceptions(Throwable e) {
        hideProgress();
        // A null throwable, or one with an empty message, only hides the progress.
        if (null != e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                showErrorTips(e.getMessage());
            }
        }
    }

    @Override
    public void onResultSuccess(String uri, String result) {
        hideProgress();
    }

    @Override
    public void onResultFailed(String uri, Object result, String errorData) {
        hideProgress();
        // Only a BaseBean result shows its message. The empty-string prefix turns a null msg into
        // the text "null" instead of failing on trim in showErrorTips.
        if (result instanceof BaseBean) {
            showErrorTips("" + ((BaseBean) result).getMsg());
        }
    }


    /**
     * @param marginTop
     */
    public void initImmersionBar(int marginTop) {
        // The previous ImmersionBar is reset before a new one is built, so settings from an
        // earlier call do not carry over.
        if (mImmersionBar != null) {
            mImmersionBar.reset();
        }
        // marginTop goes to titleBarMarginTop; FragmentParentActivity passes a view id here. This
        // form also sets the primary status bar color, dark status text, full screen with the
        // navigation bar hidden, and keyboard handling.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.colorPrimary);
        mImmersionBar.titleBarMarginTop(marginTop);
        mImmersionBar.transparentNavigationBar();
        mImmersionBar.fullScreen(true);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.navigationBarColor(android.R.color.transparent);
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
        mImmersionBar.init();
    }

    /**
     * 导航栏
     *
     * @param marginTop
     */
    public void initImmersionBar(int mColor, int marginTop) {
        if (mImmersionBar != null) {
            mImmersionBar.reset();
        }
        mImmersionBar = ImmersionBar.with(this);
        // Like the one-argument form, but with a caller-chosen status bar color and white Flyme
        // status bar font, and without the dark font or keyboard settings.
        mImmersionBar.statusBarColor(mColor);
        mImmersionBar.titleBarMarginTop(marginTop);
        mImmersionBar.flymeOSStatusBarFontColor(R.color.color_white);
        mImmersionBar.transparentNavigationBar();
        mImmersionBar.navigationBarColor(android.R.color.transparent);
        mImmersionBar.fullScreen(true);
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
        mImmersionBar.init();
    }

    public void initImmersionBarShop(int mColor, int marginTop) {
        if (mImmersionBar != null) {
            mImmersionBar.reset();
        }
        mImmersionBar = ImmersionBar.with(this);
        // Sets only the status bar color, title margin and Flyme font color; it does not touch the
        // navigation bar or full-screen settings.
        mImmersionBar.statusBarColor(mColor);
        mImmersionBar.titleBarMarginTop(marginTop);
        mImmersionBar.flymeOSStatusBarFontColor(R.color.color_white);
        mImmersionBar.init();
    }

}
