package com.mellelor.utils.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads network images into image views with Glide: as they are, with rounded corners (radius in
 * dp) or cropped to a circle (size in px).
 */
public class GlideUtils {

    public static void loadUrl(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadCornerHttpUrl(String url, float radiusDp, ImageView imageView) {
        // Converts dp to px with the screen density, at least 1 px, because RoundedCorners rejects
        // a radius of 0: 8 dp at density 3 gives 24 px.
        int radius = Math.max(1, Math.round(radiusDp * imageView.getResources().getDisplayMetrics().density));
        // CenterCrop runs first, so the corners are rounded on the cropped image and not on the
        // source.
        Glide.with(imageView).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    public static void loadCircleUrl(String url, int size, ImageView imageView) {
        // override(size) loads a bitmap of size by size px before the circle crop.
        Glide.with(imageView).load(url).override(size).circleCrop().into(imageView);
    }

    public static void loadCircleUrl(String url, int size, int placeholderId, int errorId, ImageView imageView) {
        Glide.with(imageView).load(url).override(size).circleCrop()
                .placeholder(placeholderId).error(errorId).into(imageView);
    }
}
