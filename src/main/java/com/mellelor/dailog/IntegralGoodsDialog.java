/*
 * Shows one goods item in a non-cancelable dialog pinned to the bottom of the screen, with a
 * quantity stepper and a confirm button. The caller builds it, calls setData before showing it,
 * and can call setMaxBuyCount and setOnClickListener. setData puts the image (loaded through
 * Glide), the name, the price and the struck-through original price on screen, and keeps the goods
 * object. The add and subtract buttons change the shared mNumber between 1 and maxCont. Confirm
 * hands mNumber, the goods type and the kept goods to the listener, then closes.
 */
package com.mellelor.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.xiao.library.utli.ToastUtils;
import com.xiao.library.utli.Utils;
import com.mellelor.R;
import com.mellelor.bean.my.GoodsDetailBean;
import com.mellelor.connector.ViewClickListener;
import com.mellelor.utils.SpanUtils;

public class IntegralGoodsDialog extends Dialog implements View.OnClickListener {

    private ImageView mPicIv;
    private ImageView subIv;
    private ImageView addIv;
    private ImageView closeIv;
    private TextView mCommunityName;
    private TextView priceTv;
    private TextView productPriceTv;
    private TextView numberEt;
    private Button confirmTv;
    private Window window;
    private int height = 0;
    private int width = 0;
    private ViewClickListener onClickListener;

    /**
     * Defaults to Integer.MAX_VALUE, so add never refuses until setMaxBuyCount is called. With a
     * limit of 3, the quantity can climb 1 → 2 → 3 and then shows the stock toast.
     */
    private int maxCont = Integer.MAX_VALUE;
    /**
     * Starts at 1 and is only changed by the stepper. Nothing resets it when setData is called
     * again or the dialog is shown again.
     */
    private int mNumber = 1;

    private GoodsDetailBean.Data mData;
    private Context context;

    public IntegralGoodsDialog(@NonNull Context context) {
        super(context, R.style.serviceNoteOperationDialog);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_integral_goods_layout, null);
        // Looks views up on the freshly inflated view rather than on the dialog, so it can run
        // before setContentView.
        intiView(view);
        setContentView(view);
        setManager(context);
    }

    public void setOnClickListener(ViewClickListener listener) {
        this.onClickListener = listener;
    }

    private void intiView(View view) {
        mPicIv = view.findViewById(com.jiaAnJu.property.R.id.pic_iv);
        closeIv = view.findViewById(R.id.close_iv);
        mCommunityName = view.findViewById(R.id.communityName);
        priceTv = view.findViewById(R.id.price_tv);
        productPriceTv = view.findViewById(R.id.product_price_tv);
        numberEt = view.findViewById(R.id.number_et);
        confirmTv = view.findViewById(R.id.confirm_tv);
        subIv = view.findViewById(R.id.sub_iv);
        addIv = view.findViewById(R.id.add_iv);


        closeIv.setOnClickListener(this);
        subIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    private void setManager(Context context) {
        // Back presses and outside touches do nothing, so only close_iv and confirm_tv close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        height = Utils.getDisplayMetrics(context).heightPixels;
        // Screen width in pixels from the display metrics; assigning it to the window makes the
        // sheet span the full width, while the height wraps its content.
        width = Utils.getDisplayMetrics(context).widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // A transparent window background lets the layout's own background define the visible
        // shape.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.myAnimation);  // 添加动画
    }

    public void setData(GoodsDetailBean.Data goods) {
        // Keeps the goods so the confirm click can pass it and its goods type to the listener.
        this.mData = goods;
        Glide.with(context)
                .load(goods.getGoods_img())
                .into(mPicIv);

        mCommunityName.setText(goods.getGoods_name());
        priceTv.setText(goods.getGoods_price());
        productPriceTv.setText("¥ " + SpanUtils.setSpanSize(goods.getOrig_price()));
        // Paint.setFlags replaces the paint's whole flag set with this single strike-through flag,
        // so the original price is drawn crossed out.
        productPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                if (onClickListener != null) {
                    // Sends the current quantity, the type taken from the kept goods, and the
                    // goods object itself.
                    onClickListener.onClickListener(mNumber, mData.getGoods_type(), mData);
                }
                // Closes after confirm whether or not a listener is registered.
                dismiss();
                break;
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.add_iv:
                // Increments only while the quantity is below maxCont; otherwise it shows the
                // stock or purchase-limit toast and leaves the number unchanged.
                if (mNumber < maxCont) {
                    mNumber += 1;
                    numberEt.setText("" + mNumber);
                } else {
                    ToastUtils.showLong(subIv.getContext(), "库存数量不足或者购买次数限制了");
                }
                break;
            case R.id.sub_iv:
                // The floor is 1: at 1 the toast reports the default starting quantity as 1 and
                // the number stays put.
                if (mNumber > 1) {
                    mNumber -= 1;
                    numberEt.setText("" + mNumber);
                } else {
                    ToastUtils.showLong(subIv.getContext(), "商品起售数量默认" + mNumber);
                }
                break;
        }
    }

    /**
     * The value is not checked; a count of 1 or less keeps add from ever raising the quantity
     * above 1.
     */
    public void setMaxBuyCount(int count) {
        this.maxCont = count;
    }
}
