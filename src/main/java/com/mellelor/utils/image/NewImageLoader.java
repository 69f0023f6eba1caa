package com.mellelor.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mellelor.bean.goods.GoodsDetailBean;
import com.mellelor.bean.goods.IndexInfoBean;
import com.mellelor.bean.home.ListAdCateBean;
import com.youth.banner.loader.ImageLoader;

/**
 * Shows each banner image with Glide: a URL or a resource, or the picture of a shop slider, a
 * goods image or an ad.
 */
public class NewImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Anything other than the three beans, such as a URL string or a resource id, goes to
        // Glide unchanged.
        Object image = path;
        if (path instanceof IndexInfoBean.Slider) {
            image = ((IndexInfoBean.Slider) path).getImage();
        } else if (path instanceof GoodsDetailBean.GoodsImage) {
            image = ((GoodsDetailBean.GoodsImage) path).getImage();
        } else if (path instanceof ListAdCateBean.Ad) {
            image = ((ListAdCateBean.Ad) path).getAd_img();
        }
        // Glide.with(context) ties the load to that context's lifecycle.
        Glide.with(context).load(image).into(imageView);
    }
}
