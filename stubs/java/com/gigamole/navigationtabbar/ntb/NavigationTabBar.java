/*
 * Stand-in for the NavigationTabBar library (not served): a row of tabs, each its model's icon
 * and title, bound to a ViewPager. A tap on a tab shows its page; a page change selects its tab,
 * which then shows its selected icon. It draws no badges.
 */
package com.gigamole.navigationtabbar.ntb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends LinearLayout {

    private List<Model> mModels = new ArrayList<>();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModels(List<Model> models) {
        mModels = models;
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int index = i;
            // Each tab is a child TextView, unlike the library, which draws all its tabs itself on
            // this one view and has no child views.
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(models.get(i).mTitle);
            tab.setTextColor(models.get(i).mColor);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    public List<Model> getModels() {
        return mModels;
    }

    public void setViewPager(ViewPager viewPager, int index) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        viewPager.setCurrentItem(index);
        select(index);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            Model model = mModels.get(i);
            Drawable icon = i == index && model.mSelectedIcon != null ? model.mSelectedIcon : model.mIcon;
            TextView tab = (TextView) getChildAt(i);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            tab.setSelected(i == index);
        }
    }

    public static class Model {

        private final Drawable mIcon;
        private final int mColor;
        private final Drawable mSelectedIcon;
        private final String mTitle;

        private Model(Builder builder) {
            mIcon = builder.mIcon;
            mColor = builder.mColor;
            mSelectedIcon = builder.mSelectedIcon;
            mTitle = builder.mTitle;
        }

        /** This stand-in draws no badges, so there is none to hide. */
        public void hideBadge() {
        }

        public static class Builder {

            private final Drawable mIcon;
            private final int mColor;
            private Drawable mSelectedIcon;
            private String mTitle;

            public Builder(Drawable icon, int color) {
                mIcon = icon;
                mColor = color;
            }

            public Builder selectedIcon(Drawable selectedIcon) {
                mSelectedIcon = selectedIcon;
                return this;
            }

            public Builder title(String title) {
                mTitle = title;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
