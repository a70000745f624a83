/*
 * Binds each GameEntity to an item_rank row: name, category and size, description, download count,
 * a non-clickable star rating and an icon loaded through ImageLoader with ic_game_1 passed along.
 * For example, category "Puzzle" and size 12 give the text "Puzzle | 12M". The adapter does not
 * handle clicks itself; it registers child clicks on the download button and the whole row, and
 * CategoryDetailActivity tells them apart by view id.
 */
package com.velvitra.gp.ui.category;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitra.gp.GameApplication;
import com.velvitra.gp.R;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.utils.ImageLoader;
import com.velvitra.gp.widgets.SimpleRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 〈Description〉<br>
 * Category detail items adapter
 */
public class CategoryDetailAdapter extends BaseQuickAdapter<GameEntity> {

    private List datas = new ArrayList<>();

    /**
     * Common image loader
     */
    private ImageLoader mImageLoader = new ImageLoader(GameApplication.getContext());

    /**
     * Package-private, so only classes in this package can build it; the list also becomes the
     * base adapter's data.
     */
    CategoryDetailAdapter(List<GameEntity> data) {
        super(R.layout.item_rank, data);
        this.datas = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GameEntity gameEntity) {
        // 游戏名称
        baseViewHolder.setText(R.id.tv_app_title, gameEntity.getName());
        // 游戏类型
        baseViewHolder.setText(R.id.tv_app_category_size, gameEntity.getCategoryname() + " | " + gameEntity.getSize() + "M");
        // 游戏相关描述
        baseViewHolder.setText(R.id.tv_description, gameEntity.getInstruction());
        // 下载次数
        baseViewHolder.setText(R.id.tv_download_num, gameEntity.getDownloadnum() == null ? "" : gameEntity.getDownloadnum());
        // 游戏等级
        SimpleRatingBar simpleRatingBar = baseViewHolder.getView(R.id.iv_start_bar);
        // The rating bar shows the entity's level value.
        simpleRatingBar.setRating(gameEntity.getLevel());
        // Not clickable, so the bar only displays the level and does not take input.
        simpleRatingBar.setClickable(false);
        // 游戏图标
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_game_1);
        // Loads the icon URL into iv_icon, passing ic_game_1 as the drawable argument.
        mImageLoader.loadImage(gameEntity.getIcon(), baseViewHolder.getView(R.id.iv_icon), null, drawable);
        // 添加点击事件
        baseViewHolder.addOnClickListener(R.id.btn_download);
        // Both ids must match the cases in CategoryDetailActivity's click switch, or taps fall
        // into its empty default branch.
        baseViewHolder.addOnClickListener(R.id.layout_rank_item);
    }
}
