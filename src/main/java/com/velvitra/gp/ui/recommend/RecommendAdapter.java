package com.velvitra.gp.ui.recommend;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitra.gp.GameApplication;
import com.velvitra.gp.R;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.data.entity.GameRecommendEntity;
import com.velvitra.gp.utils.ImageLoader;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<GameRecommendEntity> {

    private ImageLoader mImageLoader;

    public RecommendAdapter(List<GameRecommendEntity> data) {
        super(R.layout.item_recommend, data);
        mImageLoader = new ImageLoader(GameApplication.getContext());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GameRecommendEntity gameRecommendEntity) {
        List<GameEntity> mEssentialGameLists = gameRecommendEntity.getDatas();
        for (int i = 0; i < mEssentialGameLists.size(); i++) {
            GameEntity gameEntities = mEssentialGameLists.get(i);
            setIcon(gameEntities, baseViewHolder, i);
        }
    }

    private void setIcon(GameEntity gameEntities, BaseViewHolder baseViewHolder, int i) {
        Drawable conver = mContext.getResources().getDrawable(R.drawable.ic_game_1);
        if (i == 0) {
            baseViewHolder.setText(R.id.tv_essential_appname1, gameEntities.getName())
                    .addOnClickListener(R.id.img_essentail_appicon1);
            mImageLoader.loadImage(gameEntities.getIcon(), (ImageView) baseViewHolder.getView(R.id.img_essentail_appicon1), null, conver);
        } else if (i == 1) {
            baseViewHolder.setText(R.id.tv_essential_appname2, gameEntities.getName())
                    .addOnClickListener(R.id.img_essentail_appicon2);
            mImageLoader.loadImage(gameEntities.getIcon(), (ImageView) baseViewHolder.getView(R.id.img_essentail_appicon2), null, conver);
        } else if (i == 2) {
            baseViewHolder.setText(R.id.tv_essential_appname3, gameEntities.getName())
                    .addOnClickListener(R.id.img_essentail_appicon3);
            mImageLoader.loadImage(gameEntities.getIcon(), (ImageView) baseViewHolder.getView(R.id.img_essentail_appicon3), null, conver);
        }
    }
}
