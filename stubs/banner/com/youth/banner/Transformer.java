package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for Banner 1.4.x (not served): the page animations the app picks.
 */
public class Transformer {
    /** The leaving page shrinks towards its outer edge while the coming one grows from its own. */
    public static final ViewPager.PageTransformer ScaleInOut = (page, position) -> {
        float scale = position < 0 ? 1 + position : 1 - position;
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(Math.max(0, scale));
        page.setScaleY(Math.max(0, scale));
    };
}
