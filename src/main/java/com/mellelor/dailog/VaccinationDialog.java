/*
 * A full-width dialog that collects a name and a date, and setType switches it between add and
 * edit mode. The date row and both buttons do nothing by themselves. Callers attach listeners,
 * open their own picker from the date row and push the chosen text back with setBirthday or
 * setMenstrualTime. They read getName and getTime once isEmpty returns true.
 */
package com.mellelor.dailog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xiao.library.utli.ToastUtils;
import com.mellelor.R;

/**
 * 添加/编辑宝宝 弹框：昵称和出生日期，编辑时可删除
 */
public class VaccinationDialog extends Dialog {

    private TextView title_tv;
    private EditText name_et;
    private TextView time_tv;
    private View date_ll;
    private Button delete_bt;
    private Button confirm_bt;

    public VaccinationDialog(@NonNull Context context) {
        // The style passed here decides the dialog's show and hide animation.
        super(context, R.style.MyDialogAnimation);
        View view = View.inflate(context, R.layout.dialog_vaccination_layout, null);
        title_tv = view.findViewById(R.id.title_tv);
        name_et = view.findViewById(R.id.name_et);
        time_tv = view.findViewById(R.id.time_tv);
        date_ll = view.findViewById(R.id.date_ll);
        delete_bt = view.findViewById(R.id.delete_bt);
        confirm_bt = view.findViewById(R.id.confirm_bt);
        setContentView(view);
        // The window attributes are changed after setContentView, so the dialog spans the screen
        // width while its height follows the content. The transparent background lets the layout's
        // own shape show instead of the default dialog frame.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * "1" 添加宝宝，"2" 编辑宝宝（显示删除）
     */
    public void setType(String type) {
        // Any value other than "2", null included, falls back to add mode with the delete button
        // gone.
        boolean edit = TextUtils.equals("2", type);
        title_tv.setText(edit ? "编辑宝宝" : "添加宝宝");
        delete_bt.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    public void setLLOnClickListener(View.OnClickListener listener) {
        date_ll.setOnClickListener(listener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        confirm_bt.setOnClickListener(listener);
    }

    public void setDeleteOnClickListener(View.OnClickListener listener) {
        delete_bt.setOnClickListener(listener);
    }

    public void setName(String name) {
        name_et.setText(name);
    }

    public void setBirthday(String birthday) {
        time_tv.setText(birthday);
    }

    /**
     * Writes the same text view as setBirthday, so the last of the two calls wins and getTime
     * returns that text.
     */
    public void setMenstrualTime(String time) {
        time_tv.setText(time);
    }

    public String getName() {
        return name_et.getText().toString();
    }

    public String getTime() {
        return time_tv.getText().toString();
    }

    /**
     * True when both fields are filled; otherwise tells the first empty one by its hint.
     */
    public boolean isEmpty() {
        // The hint text doubles as the message shown, so both views need a hint set in the layout.
        if (TextUtils.isEmpty(getName())) {
            ToastUtils.showLong(getContext(), name_et.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(getTime())) {
            ToastUtils.showLong(getContext(), time_tv.getHint().toString());
            return false;
        }
        return true;
    }
}
