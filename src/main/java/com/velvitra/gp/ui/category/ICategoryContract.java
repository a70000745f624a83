package com.velvitra.gp.ui.category;

import com.velvitra.gp.base.IBasePresenter;
import com.velvitra.gp.base.IBaseView;
import com.velvitra.gp.data.entity.GameEntity;

import java.util.List;

/**
 * 〈Description〉<br>
 * Interface of category
 */

public interface ICategoryContract {
    /**
     * Category detail view
     */
    interface View extends IBaseView<ICategoryContract.Presenter> {
        /**
         * Set category detail list for adapter
         *
         * @param gameEntities game list
         */
        void setList(List<GameEntity> gameEntities);

        /**
         * Set the active of swipe refresh layout
         *
         * @param active the flag of refresh
         */
        void setLoadingIndicator(boolean active);

        /**
         * Show success tips
         * @param msg   the message to be showed
         */
        void showSuccessToast(String msg);

        /**
         * Show error tips
         * @param msg   the message to be showed
         */
        void showErrorToast(String msg);

        /**
         * Show detail page about category detail
         *
         * @param gameEntity game entity
         */
        void showDetail(GameEntity gameEntity);

    }

    /**
     * Category presenter, provide some method to interact with repository
     */
    interface Presenter extends IBasePresenter {
        /**
         * Get the result from startActivityForResult
         *
         * @param requestCode startActivityForResult requestCode
         * @param resultCode  startActivityForResult resultCode
         */
        void result(int requestCode, int resultCode);

        /**
         * Load game data from repository
         *
         * @param forceUpdate whether to force a reload
         * @param categoryId  category id
         */
        void loadData(boolean forceUpdate, String categoryId);

        /**
         * Show detail page about category detail
         *
         * @param gameEntity game entity
         */
        void showDetail(GameEntity gameEntity);

        /**
         * Download the game
         *
         * @param gameEntity game entity
         */
        void download(GameEntity gameEntity);
    }
}
