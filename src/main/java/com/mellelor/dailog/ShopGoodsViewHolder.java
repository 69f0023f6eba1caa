/*
 * Holds a RecyclerView that lays out each SKU's spec text as a chip. A left-aligned flow layout
 * wraps the chips without scrolling. The owning dialog supplies the list through setNewData,
 * attaches its tap listener through setOnItemClickListener and calls isSelect to move the
 * highlight. The selected flag is stored on the SkuMu objects themselves, and the adapter's
 * convert reads it when drawing each chip.
 */
package com.mellelor.dailog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiao.library.R;
import com.mellelor.bean.goods.GoodsDetailBean;

import java.util.List;

public class ShopGoodsViewHolder extends BaseViewHolder {
    private RecyclerView recyclerView;
    private ShopGoodsAdapter mAdapter;

    public ShopGoodsViewHolder(Context context) {
        super(View.inflate(context, com.mellelor.R.layout.dialog_shop_goods_list, null));

        // This R is com.xiao.library.R from the imports, while the layout comes from
        // com.mellelor.R.
        recyclerView = getView(R.id.recyclerView);


        // Built after recyclerView is assigned, because the builder takes its context from
        // recyclerView.
        recyclerView.setLayoutManager(BrLayoutManagers());
        mAdapter = new ShopGoodsAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    public void setNewData(List<GoodsDetailBean.SkuMu> data) {
        // Swaps the whole list; any selected flags come from the new SkuMu objects.
        mAdapter.replaceData(data);
    }


    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    private RecyclerView.LayoutManager BrLayoutManagers() {
        // Chips are left-aligned, at most 8 to a row, and scrolling is off so every row is laid
        // out inside the dialog. The fill-view strategy spreads each row across the width, and
        // withLastRow(false) leaves the last row out of that spreading.
        return ChipsLayoutManager.newBuilder(recyclerView.getContext())
                .setChildGravity(Gravity.LEFT)
                .setScrollingEnabled(false)
                .setMaxViewsInRow(8)
                .setGravityResolver(position -> Gravity.LEFT)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
                .withLastRow(false)
                .build();
    }


    public void isSelect(GoodsDetailBean.SkuMu value) {
        if(mAdapter != null){
            // Clears every item's flag and then sets the tapped one, so at most one chip is
            // highlighted. The value must be one of the adapter's items for its chip to light up,
            // and notifyDataSetChanged redraws every chip.
            for (GoodsDetailBean.SkuMu detailBean : mAdapter.getData()) {
                detailBean.setSelect(false);
            }
            value.setSelect(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    class ShopGoodsAdapter extends BaseQuickAdapter<GoodsDetailBean.SkuMu, BaseViewHolder> {

        public ShopGoodsAdapter() {
            super(com.mellelor.R.layout.item_shop_goodsr_layout);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GoodsDetailBean.SkuMu item) {
            TextView view = helper.getView(com.jiaAnJu.property.R.id.name_tv);
            helper.setText(com.jiaAnJu.property.R.id.name_tv, item.getSpec());

            // Each branch sets both the text colour and the background, so a reused item view
            // never keeps the previous chip's look.
            if(item.getSelect()){
                view.setTextColor(ContextCompat.getColor(view.getContext(),com.mellelor.R.color.color_FF5545));
                view.setBackgroundResource(com.mellelor.R.drawable.shape_bg_kong_red_20);
            }else{
                view.setBackgroundResource(com.mellelor.R.drawable.shape_bg__kong_white_20);
                view.setTextColor(ContextCompat.getColor(view.getContext(),com.mellelor.R.color.color_666666));
            }
        }
    }


}
