/*
 * Binds each screenshot URL in the game detail list to an image view, using a default drawable
 * when no image is available.
 */
package com.velvitra.gp.ui.detail;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitra.gp.GameApplication;
import com.velvitra.gp.R;
import com.velvitra.gp.utils.ImageLoader;

import java.util.List;

public class DetailAdapter extends BaseQuickAdapter<String> {
    private ImageLoader mImageLoader;

    DetailAdapter(List<String> data) {
        super(R.layout.item_detail_img, data);
        mImageLoader =  new ImageLoader(GameApplication.getContext());
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The default drawable is read again each time a cell is bound.
        Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.widget_app_detail_default_img);
        mImageLoader.loadImage(item,helper.getView(R.id.app_detail_img),null,defaultDrawable);
    }
}
