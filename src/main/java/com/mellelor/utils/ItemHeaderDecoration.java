/*
 * RecyclerView decoration that draws a sticky section header over a list of goods items. On every
 * draw it takes the first visible item, then inflates and lays out a header showing that item's
 * category name at the top of the list. When the next item starts a new section it shifts the
 * header upward, so the incoming title pushes it off. When the first visible item's category name
 * differs from the shared currentTag and thisCilck is true, it stores the new name and reports the
 * item's position field to the CheckListener. With an empty data list nothing is drawn.
 */
package com.mellelor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.library.utli.Lists;
import com.mellelor.R;
import com.mellelor.bean.goods.LoadGoodsListBean;
import com.mellelor.connector.CheckListener;

import java.util.List;

public class ItemHeaderDecoration extends  RecyclerView.ItemDecoration {
    /**
     * 30 dp converted to pixels. It is the header height assumed by the push-up test, and the
     * exact height used when the layout params give a fixed height.
     */
    private int mTitleHeight;
    private LayoutInflater mInflater;
    private CheckListener mCheckListener;
    private List<LoadGoodsListBean.ListBean> mDatas = Lists.newArrayList();
    /**
     * Static, so every instance and every caller of setCurrentTag share one current section; after
     * onDrawOver updates it, it holds a category name.
     */
    public static String currentTag = "0";
    /**
     * While this is false, scrolling neither updates currentTag nor notifies the listener.
     */
    public boolean thisCilck = true;
    public ItemHeaderDecoration(Context context) {
        Paint textPaint = new Paint();
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        int mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        textPaint.setTextSize(mTextSize);
        textPaint.setAntiAlias(true);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置选中后的监听
     *
     * @param mCheckListener
     */
     void setCheckListener(CheckListener mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    /**
     * Keeps the caller's list itself, so adapter positions in the RecyclerView must match this
     * list item for item.
     */
    public ItemHeaderDecoration setData(List<LoadGoodsListBean.ListBean> d) {
        this.mDatas = d;
        return this;
    }

    /**
     * 当前分组
     */
    public static void setCurrentTag(String currentTag) {
        ItemHeaderDecoration.currentTag = currentTag;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Assumes a LinearLayoutManager; any other layout manager fails this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (mDatas.size() > 0) {
            int pos = layoutManager.findFirstVisibleItemPosition();
            if (pos != RecyclerView.NO_POSITION) {
                Log.d("pos--->", String.valueOf(pos));
                // The item's position field is later parsed with Integer.valueOf, so it must hold
                // a decimal integer string.
                String tag = mDatas.get(pos).getPosition();
                //获得子view 有了子view就能获得它的bottom值 做各种需求
                boolean isTitle;
                // isTitle tells whether the item after the first visible one starts a section;
                // when the first visible item is the last one, it is false.
                if (pos + 1 < mDatas.size()) {
                    isTitle = mDatas.get(pos + 1).isTitle();
                } else {
                    isTitle = false;
                }
                String tagText = mDatas.get(pos).getCategory_name();
                View child = parent.findViewHolderForLayoutPosition(pos).itemView;
                boolean flag = false;
                //添加条件 分页加载时 也就是不是同一组 的View都不缓存 应该绘制一个新的 进行动画过渡
                if (pos + 1 < mDatas.size() && !TextUtils.equals(mDatas.get(pos).getPosition(), mDatas.get(pos + 1).getPosition())) {
                    tag = mDatas.get(pos).getPosition();
                    Log.d("i---->", String.valueOf(child.getHeight() + child.getTop()));
                    // Example: with mTitleHeight 90 px, a child of height 100 at top -30 with no
                    // padding has its bottom at 70, which is less than 90. The canvas then moves
                    // by 70 - 75 = -5, so the header is drawn 5 px above the top of the list and
                    // slides further off as scrolling continues.
                    if (isTitle && child.getHeight() + child.getTop() - child.getPaddingTop() < mTitleHeight) {
                        c.save();
                        flag = true;
                        c.translate(0, child.getHeight() + child.getTop() - (mTitleHeight - 15));
                    }
                }
                // The save and translate happen before drawing and the restore after it, so the
                // shift applies only to this header.
                drawHeader(parent, pos, c);
                if (flag) {
                    c.restore();
                }
                Log.d("tag--->", tag + "VS" + currentTag);
                // The category name, not the position tag, is compared with currentTag; the
                // listener receives the parsed position, false, the name and 0.
                if (!TextUtils.equals(tagText, currentTag) && thisCilck) {
                    currentTag = tagText;
                    if (mCheckListener != null) {
                        mCheckListener.check(Integer.valueOf(tag), false,tagText, 0);
                    }
                }
            }
        }
    }

    /**
     * Inflates a new header view on every frame and draws it straight onto the canvas without
     * attaching it to the view hierarchy, so it has to be measured and laid out by hand.
     */
    private void drawHeader(RecyclerView parent, int pos, Canvas c) {
        //获取inflate的view
        View view = mInflater.inflate(R.layout.item_shop_classify_dateils_title, parent, false);
        //根据position 设置相应的文字
        TextView textView = view.findViewById(com.jiaAnJu.property.R.id.title_tv);
        textView.setText(mDatas.get(pos).getCategory_name());
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
        }
        view.setLayoutParams(lp);
        int widthSpec;
        // MATCH_PARENT gets exactly the parent's width inside its padding, WRAP_CONTENT gets at
        // most that width, and a fixed width is used as given.
        if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
        }
        int heightSpec;
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY);
        } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.AT_MOST);
        } else {
            // A fixed height in the layout params is not used; mTitleHeight is measured exactly
            // instead.
            heightSpec = View.MeasureSpec.makeMeasureSpec(mTitleHeight, View.MeasureSpec.EXACTLY);
        }
        view.measure(widthSpec, heightSpec);
        //这些都是为了给view进行设置位置大小 确定他的左右位置不随着RecyclerView的移动而移动
        view.layout(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingLeft() + view.getMeasuredWidth(), parent.getPaddingTop() + view.getMeasuredHeight());
        //绘制该view
        view.draw(c);
    }
}
