/*
 * Bottom sheet dialog that shows a vertical list of labels with optional leading icons, plus a
 * title and a cancel view. The one-argument constructor blocks closing by back press or outside
 * tap, and the two-argument form lets a flag choose. After construction, setNewData supplies
 * BottomListBean items and resizes the window by count, and setOnItemClickListener reports taps.
 */
package com.mellelor.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiao.library.utli.Utils;
import com.mellelor.R;
import com.mellelor.dailog.bean.BottomListBean;

import java.util.List;

public class BottomListDialog extends Dialog {


    private final Window window;
    private  int height;
    private TextView title_tv;
    private BottomListAdapter  mAdapter;

    public BottomListDialog(Context context) {
        super(context, R.style.MyDialogAnimation);
        View contentView = View.inflate(context, R.layout.dialog_bottom_list_layout, null);
        intiView(contentView);
        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = Utils.getDisplayMetrics(context);
        height = dm.heightPixels;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height<(int) (height / 1.6)?(int) (height / 1.6):WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.myAnimation);


    }


    /**
     * Same setup as the one-argument constructor except for dismissal: true lets back presses and
     * outside taps close the dialog, and false blocks both.
     */
    public BottomListDialog(Context context,boolean isDissMiss) {
        super(context, R.style.MyDialogAnimation);
        View contentView = View.inflate(context, R.layout.dialog_bottom_list_layout, null);
        intiView(contentView);
        setContentView(contentView);
        setCancelable(isDissMiss);
        setCanceledOnTouchOutside(isDissMiss);

        window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = Utils.getDisplayMetrics(context);
        height = dm.heightPixels;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height<(int) (height / 1.6)?(int) (height / 1.6):WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.myAnimation);


    }

    private void intiView(View contentView) {

        TextView  cancel_tv= contentView.findViewById(R.id.cancel_tv);
        title_tv=contentView.findViewById(R.id.title_tv);
        RecyclerView recyclerView=contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        recyclerView.setAdapter(mAdapter=new BottomListAdapter());
        // Cancel only dismisses, so no cancel listener is notified by this view.
        cancel_tv.setOnClickListener(v->{
            dismiss();
        });


    }

    public void   setTitleText(String  titelStr){

        title_tv.setVisibility(View.VISIBLE);
        title_tv.setText(titelStr);
    }

    /**
     * 设置点击事件
     */
    public void  setOnItemClickListener(BaseQuickAdapter.OnItemClickListener  onItemClickListener){
        // Each call replaces the adapter's earlier listener, which receives the adapter, the
        // tapped view and the position; the dialog does not close itself on a tap.
        mAdapter.setOnItemClickListener(onItemClickListener);
    }


    /**
     * 重新设置数据源
     */

    public void   setNewData(List  list){
        // Items must be BottomListBean, since convert casts each one, and list must not be null
        // because its size is read next.
        mAdapter.setNewData(list);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window size is recomputed on every call: seven items on a 1920 px screen give a
        // fixed 1200 px (1920 / 1.6), while six or fewer wrap the content.
        lp.height = list.size()>6?(int) (height / 1.6):WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


    }



    class BottomListAdapter extends BaseQuickAdapter<Object, BaseViewHolder>{



        public BottomListAdapter() {
            super(R.layout.adapter_bottom_list_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object o) {
            // Because of this cast, an element of any other type throws ClassCastException while
            // its row is bound.
            BottomListBean bean=(BottomListBean)o;
            TextView  name_tv=helper.getView(R.id.name_tv);
            name_tv.setText(bean.getTitelSrt());
            // An icon value of 0 means no icon (and clears the one a recycled row showed); the icon
            // sits at the start of the text, unlike the grid dialog where it sits above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The start slot follows layout direction, so the icon appears on the right in
                // right-to-left locales.
                name_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(bean.getCompoundDrawables(), 0, 0, 0);
            }

        }


    }

}
