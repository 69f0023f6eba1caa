/*
 * Builds SpannableStrings that shrink, restyle or recolor the tail of a text, starting at the
 * first occurrence of a marker character such as a dot, a space, 元 or 张. Each method wraps the
 * input in a new SpannableString and returns it without spans when the marker is absent.
 * setSpanAddress prepends a "默认" label drawn by the nested RoundBackgroundColorSpan, and
 * setSpanImage replaces a placeholder with a drawable.
 */
package com.mellelor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;

import androidx.annotation.Nullable;

/**
 * 描   述:span 设置SpannableString
 */
public class SpanUtils {


    /**
     * The dot rule and the unit rule both run, so their spans overlap and RelativeSizeSpans
     * multiply: "12.50元" shows ".50" at 0.6 and "元" at 0.6 × 0.8 = 0.48 of the base size, in gray.
     */
    public static SpannableString changSize(String text) {
        SpannableString spannableString = new SpannableString(text);
        if (text.contains(".")) {
            spannableString.setSpan(new RelativeSizeSpan(0.6f), text.indexOf("."), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), text.indexOf("."), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // Only one unit is styled, and 元 wins over 张 when both appear, each starting at its first
        // occurrence.
        if (text.contains("元")) {
            spannableString.setSpan(new RelativeSizeSpan(0.8f), text.indexOf("元"), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xff999999), text.indexOf("元"), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if (text.contains("张")) {
            spannableString.setSpan(new RelativeSizeSpan(0.5f), text.indexOf("张"), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xff999999), text.indexOf("张"), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 首页价格设置其他文字大小
     */
    public static SpannableString setSpanSize(String text) {
        // For "99.90" the span covers ".90", drawn at 0.7 of the base size in normal style.
        SpannableString spannableString = new SpannableString(text);
        if (text.contains(".")) {
            spannableString.setSpan(new RelativeSizeSpan(0.7f), text.indexOf("."), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), text.indexOf("."), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 我的页面的昵称和电话
     */
    public static SpannableString setSpanNamePhone(String text) {
        // Everything from the first space on is shrunk and grayed, so "A B" keeps "A" unchanged
        // and styles " B"; a text with no space is returned as is.
        SpannableString spannableString = new SpannableString(text);
        if (text.contains(" ")) {
            spannableString.setSpan(new RelativeSizeSpan(0.7f), text.indexOf(" "), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), text.indexOf(" "), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString setSpan(String text) {
        // Same split as setSpanNamePhone, but it only shrinks the tail to 0.6 and sets normal
        // style, leaving the color unchanged.
        SpannableString spannableString = new SpannableString(text);
        if (text.contains(" ")) {
            spannableString.setSpan(new RelativeSizeSpan(0.6f), text.indexOf(" "), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), text.indexOf(" "), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spannableString;
    }

    /**
     * 设置地址 背景颜色
     */
    public static SpannableString setSpanAddress(boolean isDefault, String text) {
        SpannableString spannableString = new SpannableString(text);
        if (isDefault) {
            // The prefix "默认" occupies indices 0 and 1, so the span range 0 to 2 covers exactly
            // those two characters; with isDefault false the text gets no span.
            spannableString = new SpannableString("默认" + text);
            spannableString.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#Fcce88"), Color.parseColor("#F55F68")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 自己内容带有图片代表 找出 图片 进行处理
     */
    public static SpannableString setSpanImage(Context context, String text,int id) {
        SpannableString spannableString = new SpannableString(text);
        if (text.contains("[#图片#]")) {
            // Three spaces take the marker's place, and the image is set on the last character of
            // the result: "Hi[#图片#]" becomes "Hi   " with length 5, so the span covers index 4 to
            // 5 at the end of the text.
            text = text.replace("[#图片#]", "   ");
            spannableString = new SpannableString(text);
            Drawable mDrawable = context.getResources().getDrawable(id);
            // ImageSpan sizes itself from the drawable's bounds, so without this the image would
            // take no space.
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(mDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
            spannableString.setSpan(span,text.length() - 1, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString setSpanSizeJi(String text) {
        // Same space split as setSpanNamePhone, but the tail is drawn at 0.7 in the darker gray
        // #666666.
        SpannableString spannableString = new SpannableString(text);
        if (text.contains(" ")) {
            spannableString.setSpan(new RelativeSizeSpan(0.7f), text.indexOf(" "), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), text.indexOf(" "), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    /**
     * Replaces its character range with the text drawn over a filled rounded rectangle, with
     * separate colors for the box and the text.
     */
    static class RoundBackgroundColorSpan extends ReplacementSpan {
        //背景颜色
        private int bgColor;
        //文字颜色
        private int textColor;

        public RoundBackgroundColorSpan(int bgColor, int textColor) {
            super();
            this.bgColor = bgColor;
            this.textColor = textColor;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {

            // Reserves the text width plus 60 px, while draw uses text width + 40 for the box and
            // starts the text 20 px in, leaving 20 px padding inside each side of the box and a 20
            // px gap before the text that follows.
            return (int) paint.measureText(text, start, end) + 60;//此处为字体和背景框的距离
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The Paint is shared with the rest of the line, so its color is saved here and
            // restored after drawing; otherwise the following text would pick up textColor.
            int color = paint.getColor();

            paint.setColor(bgColor);
            // Insets the box 1 px from the line's top and bottom.
            RectF rectF = new RectF(x, top + 1, x + (int) (paint.measureText(text, start, end)) + 40, bottom - 1);
            canvas.drawRoundRect(rectF, 15, 15, paint);
            paint.setColor(textColor);
            canvas.drawText(text, start, end, x + 20, y, paint);
            paint.setColor(color);

        }
    }

}
