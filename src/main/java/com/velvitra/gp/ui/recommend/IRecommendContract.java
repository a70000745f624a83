/*
 * Pairs the recommend screen's view with its presenter. The view shows lists, loading state,
 * errors and detail screens. The presenter loads banner or recommend data and turns clicks into
 * game entities.
 */
package com.velvitra.gp.ui.recommend;

import com.velvitra.gp.base.IBasePresenter;
import com.velvitra.gp.base.IBaseView;
import com.velvitra.gp.data.entity.GameBannerEntity;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.data.entity.GameRecommendEntity;

import java.util.List;

public interface IRecommendContract {

    interface View extends IBaseView<IRecommendContract.Presenter> {

        void showErrorToast(String msg);

        void setLoadingIndicator(boolean active);

        void setRecommendList(List<GameRecommendEntity> entity);

        void setBannerList(List<GameBannerEntity> entity);

        void showBannerDetail(GameEntity gameEntity);

        void showRecommendDetail(GameEntity gameEntity);
    }

    interface Presenter extends IBasePresenter {

        /**
         * parentPosition picks the recommend row and childPosition the icon slot, 0 to 2, within
         * that row.
         */
        void onIconClick(int parentPosition, int childPosition);

        void loadData(boolean forceUpdate, boolean isBanner);

        void onBannerClickListener(GameEntity gameEntity);

        GameEntity readBannerJson(int position);

        void result(int requestCode, int resultCode);
    }
}
