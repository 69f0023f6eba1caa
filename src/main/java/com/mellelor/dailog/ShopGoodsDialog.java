package com.mellelor.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xiao.library.utli.ToastUtils;
import com.xiao.library.utli.Utils;
import com.mellelor.R;
import com.mellelor.bean.goods.GoodsDetailBean;
import com.mellelor.connector.ViewClickListener;
import com.mellelor.ui.goods.parameter.ParameterData;
import com.mellelor.utils.glide.GlideUtils;

/**
 * Shows a shop goods item in a non-cancelable dialog pinned to the bottom of the screen: picture,
 * name, price, struck-through market price, a row of SKU chips and a quantity stepper. The chips
 * live in a ShopGoodsViewHolder added to mFrameLayout. Tapping a chip moves the selection, writes
 * the chip's option ids into the caller's ParameterData and updates the picture and prices.
 * binData fills the fields and the quantity limits, and the add and subtract buttons move mNumber
 * within them. Confirm passes mNumber, mType and the bound goods to the listener and closes. Call
 * setParameterData and binData before showing the dialog.
 */
public class ShopGoodsDialog extends Dialog implements View.OnClickListener {

    private ImageView picIv;
    private ImageView subIv;
    private ImageView addIv;
    private ImageView closeIv;
    private TextView communityName;
    private TextView priceTv;
    private TextView productPriceTv;
    private TextView numberEt;
    private Button mConfirmTv;
    private Window window;
    private int height = 0;
    private int width = 0;
    private ViewClickListener onClickListener;
    /**
     * Overwritten by the goods start count in binData. The subtract floor is still 1, not that
     * start count.
     */
    private int mNumber = 1;
    /**
     * Stock limit for add. It stays 0 until binData runs, so before that add always refuses.
     */
    private int mTotal = 0;
    /**
     * Per-purchase limit. A value of 0 means no limit, because of the check in the add branch.
     */
    private int one_limit_count = 1;
    private int total_limit_count = 1;
    private LinearLayout numberLL;
    private Context context;
    private GoodsDetailBean.Goods mGoods;
    private FrameLayout mFrameLayout;
    private ShopGoodsViewHolder mViewHolder;
    /**
     * Passed to the confirm listener unchanged; the dialog does not read it itself.
     */
    private String mType = "";
    private ParameterData mParameterData;


    public ShopGoodsDialog(@NonNull Context context) {
        super(context, R.style.serviceNoteOperationDialog);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_shop_goods_layout, null);
        intiView(view);
        setContentView(view);
        setManager(context);

        // Click listeners are attached after intiView has found the views.
        mConfirmTv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        subIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
    }


    /**
     * Back presses and outside touches are ignored. The width is the screen's pixel width, the
     * height wraps the content, and the window background is transparent.
     */
    private void setManager(Context context) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        height = Utils.getDisplayMetrics(context).heightPixels;
        width = Utils.getDisplayMetrics(context).widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.myAnimation);  // 添加动画
    }

    private void intiView(View view) {
        mConfirmTv = view.findViewById(R.id.confirm_tv);
        picIv = view.findViewById(com.jiaAnJu.property.R.id.pic_iv);
        closeIv = view.findViewById(R.id.close_iv);
        communityName = view.findViewById(R.id.communityName);
        priceTv = view.findViewById(R.id.price_tv);
        productPriceTv = view.findViewById(R.id.product_price_tv);
        numberLL = view.findViewById(R.id.number_ll);
        mFrameLayout = view.findViewById(com.jiaAnJu.property.R.id.frameLayout);
        numberEt = view.findViewById(R.id.number_et);
        subIv = view.findViewById(R.id.sub_iv);
        addIv = view.findViewById(R.id.add_iv);

        // Relies on the context field, which the constructor assigns before it calls intiView.
        mViewHolder = new ShopGoodsViewHolder(context);
        mFrameLayout.addView(mViewHolder.itemView);

        // Fires when a chip is tapped. The handler updates the selection, the shared sku string,
        // the picture and both prices in place.
        mViewHolder.setOnItemClickListener((adapter, view1, position) -> {
            Object item = adapter.getItem(position);
            if (item != null) {
                // The cast matches ShopGoodsAdapter, which is typed on SkuMu.
                GoodsDetailBean.SkuMu value = (GoodsDetailBean.SkuMu) item;
                mViewHolder.isSelect(value);
                // Writes into the ParameterData object the caller passed to setParameterData, so
                // the caller sees the chosen option ids.
                mParameterData.sku_str = value.getOption_item_ids();
                // A SKU without its own image leaves the previously shown picture in place.
                if (!TextUtils.isEmpty(value.getSkuImage())) {
                    GlideUtils.loadUrl(value.getSkuImage(), picIv);
                }
                priceTv.setText(value.getActPrice());
                // The strike-through flag set on this TextView's paint in binData stays, so the
                // new market price is still drawn crossed out.
                productPriceTv.setText("￥" + value.getMarketPrice());
            }
        });
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setParameterData(ParameterData parameterData) {
        this.mParameterData = parameterData;
    }

    public void setOnClickListener(ViewClickListener listener) {
        this.onClickListener = listener;
    }


    public void binData(GoodsDetailBean.Data data) {
        // Goods-less data leaves every field, limit and chip row as it was.
        if (data.getGoods() != null) {
            GoodsDetailBean.Goods goods = data.getGoods();
            mGoods = goods;
            communityName.setText(goods.getGoodsname());
            priceTv.setText(goods.getPrice());
            // Integer.valueOf throws NumberFormatException unless these strings hold plain
            // integers.
            mNumber = Integer.valueOf(goods.getGoods_start_count());
            mTotal = Integer.valueOf(goods.getTotal());
            one_limit_count = Integer.valueOf(goods.getOne_limit_count());
            total_limit_count = Integer.valueOf(goods.getTotal_limit_count());

            productPriceTv.setText("￥" + goods.getProductprice());
            productPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            GlideUtils.loadUrl(goods.getImage_thumb(), picIv);
            // The shown number comes from the same start-count string as mNumber, so the two agree
            // right after binding.
            numberEt.setText(goods.getGoods_start_count());

            // Chips are only replaced when a SKU list is present; otherwise the earlier list
            // stays.
            if (data.getOptions() != null && data.getOptions().getSku_mu_list() != null) {
                mViewHolder.setNewData(data.getOptions().getSku_mu_list());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                if (onClickListener != null) {
                    // Passes the goods kept by binData, not the chosen SKU. The chosen SKU reaches
                    // the caller only through ParameterData.sku_str.
                    onClickListener.onClickListener(mNumber, mType, mGoods);
                }
                dismiss();
                break;
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.add_iv:
                // Both limits must allow one more. With mTotal 10, one_limit_count 2 and mNumber
                // 2, 2 < 10 holds but 2 >= 3 fails, so the toast shows. With one_limit_count 0,
                // only stock applies.
                if (mNumber < mTotal && ((one_limit_count == 0) || (one_limit_count >= (mNumber + 1)))) {
                    mNumber += 1;
                    numberEt.setText("" + mNumber);
                } else {
                    ToastUtils.showLong(subIv.getContext(), "库存数量不足或者购买次数限制了");
                }
                break;
            case R.id.sub_iv:
                // Lowers the quantity only while it is above 1, whatever the start count was.
                if (mNumber > 1) {
                    mNumber -= 1;
                    numberEt.setText("" + mNumber);
                } else {
                    ToastUtils.showLong(subIv.getContext(), "商品起售数量默认" + mNumber);
                }
                break;
        }
    }

}
