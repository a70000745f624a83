/*
 * Pairs the rank screen's view, which renders, with its presenter, which loads data and handles
 * actions. RankPresenter's constructor links the two by calling setPresenter on the view.
 */
package com.velvitra.gp.ui.rank;

import com.velvitra.gp.base.IBasePresenter;
import com.velvitra.gp.base.IBaseView;
import com.velvitra.gp.data.entity.GameEntity;

import java.util.List;

public interface IRankContract {
    interface View extends IBaseView<Presenter>{

        void setLoadingIndicator(boolean active);

        void setList(List<GameEntity> entities);

        void showErrorToast(String message);

        void showDetail(GameEntity gameEntity);

        void showSuccessToast(String message);
    }

    interface Presenter extends IBasePresenter{

        /**
         * RankPresenter leaves this method empty.
         */
        void result(int requestCode, int resultCode);

        void loadData(boolean forceUpdate);

        void showDetail(GameEntity gameEntity);

        void download(GameEntity gameEntity);
    }
}
