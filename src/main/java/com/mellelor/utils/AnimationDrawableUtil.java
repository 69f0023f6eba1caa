/*
 * Builds a two-frame animation in code, at 150 ms per frame, and plays it once on the image view.
 */
package com.mellelor.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.mellelor.R;

/**
 * Plays the treasure box opening once in the image view, from closed to open.
 */
public class AnimationDrawableUtil {

    public static void setAnimationDrawable(Context context, ImageView imageView) {
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(ContextCompat.getDrawable(context, R.mipmap.xiang1), 150);
        animation.addFrame(ContextCompat.getDrawable(context, R.mipmap.xiang6), 150);
        // One-shot stops after the 300 ms run and leaves the last frame on screen.
        animation.setOneShot(true);
        imageView.setImageDrawable(animation);
        animation.start();
    }
}
