/*
 * Fills each rank row from a game entity and gives the top three positions a medal.
 */
package com.velvitra.gp.ui.rank;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitra.gp.GameApplication;
import com.velvitra.gp.R;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.utils.ImageLoader;
import com.velvitra.gp.widgets.SimpleRatingBar;

import java.util.List;

public class RankAdapter extends BaseQuickAdapter<GameEntity> {
    private ImageLoader mImageLoader;

    RankAdapter(List<GameEntity> data) {
        super(R.layout.item_rank, data);
        mImageLoader =  new ImageLoader(GameApplication.getContext());
    }

    @Override
    protected void convert(BaseViewHolder helper, GameEntity item) {
        helper.setText(R.id.tv_app_title, item.getName());
        // The category and size are joined with a bar, and the size gets an "M" suffix. For
        // example, "Racing" and 45 display as "Racing | 45M".
        helper.setText(R.id.tv_app_category_size, item.getCategoryname() + " | "+ item.getSize() + "M");
        helper.setText(R.id.tv_description, item.getInstruction());
        // A null download count displays as empty text.
        helper.setText(R.id.tv_download_num, item.getDownloadnum() == null ? "" : item.getDownloadnum());
        SimpleRatingBar simpleRatingBar = helper.getView(R.id.iv_start_bar);
        simpleRatingBar.setRating(item.getLevel());
        simpleRatingBar.setClickable(false);
        Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.ic_game_1);
        mImageLoader.loadImage(item.getIcon(), helper.getView(R.id.iv_icon), null, defaultDrawable);
        // Layout positions 0, 1 and 2 get medals 1 to 3. Every other row gets the no_medal color.
        // Every branch sets a background, so a recycled row never keeps an old medal.
        if (helper.getLayoutPosition() == 0){
            helper.setBackgroundRes(R.id.iv_rank_gold,R.drawable.ic_top_1);
        } else if (helper.getLayoutPosition() == 1) {
            helper.setBackgroundRes(R.id.iv_rank_gold,R.drawable.ic_top_2);
        } else if (helper.getLayoutPosition() == 2) {
            helper.setBackgroundRes(R.id.iv_rank_gold,R.drawable.ic_top_3);
        } else {
            helper.setBackgroundRes(R.id.iv_rank_gold,R.color.no_medal);
        }
        // Registers both the download button and the whole row for child clicks. A tap on either
        // goes to the adapter's child-click listener, which can tell them apart by view id.
        helper.addOnClickListener(R.id.btn_download);
        helper.addOnClickListener(R.id.layout_rank_item);
    }
}
