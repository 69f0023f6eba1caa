/*
 * Draws 26 letters in equal rows and maps a touch's height to a row. The callback fires each time
 * the finger enters a new letter, and that letter is highlighted until release.
 */
package com.xiao.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of the letters A to Z beside an alphabetical list. Touching or sliding over a letter
 * reports it, so the list can jump to its first entry.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ISideBarSelectCallBack callBack;
    /**
     * -1 means no letter is highlighted.
     */
    private int selected = -1;

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal share of the height.
        float cell = (float) getHeight() / LETTERS.length;
        // The text fits both the row height and the bar width.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.BLUE : Color.DKGRAY);
            // The baseline sits a fifth of a row above the row's bottom, leaving room for
            // descenders.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting or cancelling clears the highlight without calling back.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            selected = -1;
        } else {
            // For example, height 520 and y 130 give 6.5, so index 6 and "G". A finger above or
            // below the view gives an index outside 0 to 25, which the next check ignores.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // While sliding within one letter, the callback is not repeated.
            if (index >= 0 && index < LETTERS.length && index != selected) {
                selected = index;
                if (callBack != null) {
                    callBack.onSelectStr(index, LETTERS[index]);
                }
            }
        }
        invalidate();
        // Claiming the gesture is what lets the move and up events arrive.
        return true;
    }
}
