package com.velvitra.gp.widgets.banner;

/**
 * Called from the banner image's click listener, on the main thread.
 */
public interface OnBannerClickListener {
    /**
     * @param position the tapped banner's position in the list
     */
    void onClick(int position);
}
