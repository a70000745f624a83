/*
 * Binds each recommend row to the item_recommend layout. The row's game list fills up to three
 * fixed icon-and-name slots, and each icon image is loaded with a fallback drawable. Each icon is
 * registered as a child click target, and the fragment maps it back to its slot index.
 */
package com.velvitra.gp.ui.recommend;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitra.gp.GameApplication;
import com.velvitra.gp.R;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.data.entity.GameRecommendEntity;
import com.velvitra.gp.utils.ImageLoader;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<GameRecommendEntity> {

    /**
     * Built once per adapter from the application context and shared by every row it binds.
     */
    private ImageLoader mImageLoader;

    public RecommendAdapter(List<GameRecommendEntity> data) {
        super(R.layout.item_recommend, data);
        mImageLoader = new ImageLoader(GameApplication.getContext());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GameRecommendEntity gameRecommendEntity) {
        // Only indexes 0 to 2 reach a slot in setIcon, so games past the third are skipped. A slot
        // with no matching game is not touched here.
        List<GameEntity> essentialGames = gameRecommendEntity.getDatas();
        for (int i = 0; i < essentialGames.size(); i++) {
            GameEntity gameEntity = essentialGames.get(i);
            setIcon(gameEntity, baseViewHolder, i);
        }
    }

    private void setIcon(GameEntity gameEntity, BaseViewHolder baseViewHolder, int i) {
        // Resolved on every call and passed to loadImage next to the icon URL.
        Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.ic_game_1);
        // The index picks the slot's view ids. For example, i == 1 fills tv_essential_appname2 and
        // img_essentail_appicon2. addOnClickListener lets the fragment's OnItemChildClickListener
        // receive the icon tap.
        if (i == 0) {
            baseViewHolder.setText(R.id.tv_essential_appname1, gameEntity.getName())
                    .addOnClickListener(R.id.img_essentail_appicon1);
            mImageLoader.loadImage(gameEntity.getIcon(), baseViewHolder.getView(R.id.img_essentail_appicon1), null, defaultDrawable);
        } else if (i == 1) {
            baseViewHolder.setText(R.id.tv_essential_appname2, gameEntity.getName())
                    .addOnClickListener(R.id.img_essentail_appicon2);
            mImageLoader.loadImage(gameEntity.getIcon(), baseViewHolder.getView(R.id.img_essentail_appicon2), null, defaultDrawable);
        } else if (i == 2) {
            baseViewHolder.setText(R.id.tv_essential_appname3, gameEntity.getName())
                    .addOnClickListener(R.id.img_essentail_appicon3);
            mImageLoader.loadImage(gameEntity.getIcon(), baseViewHolder.getView(R.id.img_essentail_appicon3), null, defaultDrawable);
        }
    }
}
