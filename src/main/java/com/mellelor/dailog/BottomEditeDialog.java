/*
 * Bottom-anchored dialog with a single text field, a title, remarks, and cancel and complete
 * buttons. The constructor inflates the layout, wires the views, requests focus with the soft
 * keyboard, and pins the window full-width at the bottom over a transparent background. Callers
 * then set the title, hint, text and a complete listener, and read the result with getEditText.
 * Back presses and outside taps are ignored, so the dialog closes only through cancel or an
 * explicit dismiss.
 */
package com.mellelor.dailog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xiao.library.utli.Utils;
import com.mellelor.R;
import com.mellelor.base.BaseActivity;

public class BottomEditeDialog extends Dialog {


    private final Window window;
    private  int height;
    private TextView title_tv;
    private TextView remarks_tv;
    private EditText editText;
    private BaseActivity mBaseActivity;
    private TextView  complete_tv;

    public BottomEditeDialog(Context context) {
        super(context, R.style.DialogAnimation);
        // The context must be a BaseActivity, since any other Context throws ClassCastException
        // here; the activity is later used to reach the input method service.
        mBaseActivity=(BaseActivity) context;
        View contentView = View.inflate(context, R.layout.dialog_bottom_edite_layout, null);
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

    public EditText getEditTextView(){

        return  editText;
    }

    /**
     * 获取编辑的文字
     * @return
     */
    public String getEditText(){
           // Returns the current contents of the field, an empty string when nothing was typed.
           return  editText.getText().toString();
    }

    /**
     * 设置最大可输入字长
     * @param maxEms
     */
    public  void setMaxEms(int maxEms){

        // Limits the character count, not the width in ems, and replaces any filters already on
        // the field. Filters also run on setEditText, so with maxEms 5 the text "abcdefg" is
        // stored as "abcde".
        InputFilter[] filters={new InputFilter.LengthFilter(maxEms)};
        editText.setFilters(filters);

    }

    /**
     * 设置编辑的文字（回显数据）
     */

    public  void setEditText(String  cont){
        editText.setText(cont);
    }


    /**
     * 设置输入框的提示
     */

    public  void setHint(String  cont){
        editText.setHint(cont);
    }

    private void intiView(View contentView) {

        TextView  cancel_tv= contentView.findViewById(R.id.cancel_tv);
        complete_tv= contentView.findViewById(R.id.complete_tv);
        title_tv=contentView.findViewById(R.id.title_tv);
        remarks_tv=contentView.findViewById(R.id.remarks_tv);
        editText= contentView.findViewById(R.id.editText);

        // This runs during construction, so the field already has focus and a keyboard request
        // before the dialog is shown.
        showInput(editText);

        cancel_tv.setOnClickListener(v->{

            dismiss();
        });


    }




    public void  setRemarks(String remarks){

        remarks_tv.setText(remarks);
    }


    /**
     * 点击事件
     * @param str
     * @param onClickListener
     */


    public void setOnClickListener(String str, View.OnClickListener onClickListener){


        // Each call replaces the earlier complete handler; it hides the keyboard first and never
        // dismisses, so the listener must call dismiss itself.
        complete_tv.setOnClickListener(v -> {

            hideInput(editText);
            if (onClickListener!=null)
                onClickListener.onClick(complete_tv);
        });

        // An empty or null label keeps the button text from the layout.
        if (!TextUtils.isEmpty(str)){
            complete_tv.setText(str);
        }
    }



    public void   setTitleText(String  titelStr){

        title_tv.setVisibility(View.VISIBLE);
        title_tv.setText(titelStr);
    }



    /**
     * 自动弹出软键盘
     * @param editText
     */
    public  void showInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager inputManager =(InputMethodManager)mBaseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);

    }



    protected void hideInput(EditText editText) {

        InputMethodManager imm = (InputMethodManager)mBaseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(editText !=null){
            imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
        }

    }

}
