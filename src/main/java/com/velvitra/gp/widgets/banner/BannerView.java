/*
 * A ViewPager built from a banner list: setList stores the list and installs a fresh
 * BannerAdapter, which creates one ImageView per banner, loads its image through ImageLoader with
 * a default drawable, and forwards taps to the listener by position. The listener is read at tap
 * time, so it may be set before or after setList.
 */
package com.velvitra.gp.widgets.banner;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvitra.gp.R;
import com.velvitra.gp.data.entity.GameBannerEntity;
import com.velvitra.gp.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the banners' images and tells the listener which one was tapped.
 */
public class BannerView extends ViewPager {

    private List<GameBannerEntity> mBanners = new ArrayList<>();
    private OnBannerClickListener mListener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<GameBannerEntity> banners) {
        mBanners = banners;
        // A new adapter on each call makes the pager rebuild its pages from the new list; changing
        // mBanners alone would not notify the old adapter.
        setAdapter(new BannerAdapter());
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            new ImageLoader(getContext()).loadImage(mBanners.get(position).getImageUrl(), image, null,
                    ContextCompat.getDrawable(getContext(), R.drawable.widget_app_detail_default_img));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // position is captured when the page is created and is its index in
                        // mBanners.
                        mListener.onClick(position);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
