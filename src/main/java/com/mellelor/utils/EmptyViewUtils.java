/*
 * Inflates placeholder views for empty lists. The public overloads funnel into three builders: two
 * over empty_view_layout (one can set an image, the other sets the button title and hides the
 * image) and one over eam_ty_layout. The boolean argument decides whether the action button is
 * visible, and the listener is attached to the button either way.
 */
package com.mellelor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellelor.R;

public class EmptyViewUtils {
    /**
     * 商户
     */
    public static View setEmptyViewShop(Context context, String str) {
        // Passes no listener, and the button stays hidden.
        return setEmptyView(context, 0, str, false, null);
    }

    /**
     * 商户
     */
    public static View setEmptyViewShop(Context context, String str, View.OnClickListener clickLinsten) {
        return setEmptyView(context, 0, str, true, clickLinsten);
    }

    public static View setEmptyView(Context context, String str, View.OnClickListener clickLinsten) {
        // Passes clikcable as false, so the listener is attached to a button that stays GONE.
        return setEmptyView(context, 0, str, false, clickLinsten);
    }

    public static View setEmptyViewShop(Context context, String str, String title, View.OnClickListener clickLinsten) {
        return setEmptyView(context, str, title, true, clickLinsten);
    }


    public static View setEmptyView(final Context context, int imageRes, String str, boolean clikcable, View.OnClickListener clickLinsten) {
        View view = View.inflate(context, R.layout.empty_view_layout, null);
        TextView textView = view.findViewById(R.id.text);
        ImageView imageView = view.findViewById(R.id.imageView);
        Button button = view.findViewById(R.id.button);
        textView.setText(str);
        button.setVisibility(clikcable ? View.VISIBLE : View.GONE);
        button.setOnClickListener(clickLinsten);
        // An imageRes of zero or less keeps whatever image the layout declares.
        if (imageRes > 0) {
            imageView.setImageResource(imageRes);
        }
        return view;
    }

    public static View setEmptyView(final Context context, String str, String title, boolean clikcable, View.OnClickListener clickLinsten) {
        View view = View.inflate(context, R.layout.empty_view_layout, null);
        TextView textView = view.findViewById(R.id.text);
        ImageView imageView = view.findViewById(R.id.imageView);
        Button button = view.findViewById(R.id.button);
        textView.setText(str);
        button.setVisibility(clikcable ? View.VISIBLE : View.GONE);
        button.setOnClickListener(clickLinsten);
        // A null or empty title keeps the layout's default button text.
        if (!TextUtils.isEmpty(title)) {
            button.setText(title);
        }
        // INVISIBLE rather than GONE keeps the space the image takes up, so the text stays where
        // it would sit beside an image.
        imageView.setVisibility(View.INVISIBLE);
        button.setBackgroundResource(R.drawable.shape_bg__kong_white_20);
        return view;
    }

    /**
     * 简单的
     */
    public static View setEmptyViewOne(Context context, String str) {
        return setEmptyViewOne(context, str, false, null);
    }

    public static View setEmptyViewOne(Context context, String str, View.OnClickListener clickLinsten) {
        return setEmptyViewOne(context, str, true, clickLinsten);
    }


    public static View setEmptyViewOne(final Context context, String str, boolean clikcable, View.OnClickListener clickLinsten) {
        View view = View.inflate(context, R.layout.eam_ty_layout, null);
        TextView button = view.findViewById(R.id.mapty_bt);
        TextView textView = view.findViewById(R.id.text);
        button.setVisibility(clikcable ? View.VISIBLE : View.GONE);
        button.setOnClickListener(clickLinsten);
        // A null or empty message keeps the layout's own text instead of blanking it.
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
        button.setBackgroundResource(R.drawable.shape_bg__kong_white_20);
        return view;
    }
}
