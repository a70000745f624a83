package com.velvitra.gp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Shows a game's level as stars.
 */
public class SimpleRatingBar extends RatingBar {

    /**
     * Only the inflation constructor exists, so this view is meant for XML layouts.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
