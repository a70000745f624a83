/*
 * Pairs one category label with its games; Gson builds a list of these for requestRecommendList,
 * parsing each datas array into GameEntity objects in the same pass.
 */
package com.velvitra.gp.data.entity;

import java.io.Serializable;
import java.util.List;

public class GameRecommendEntity implements Serializable{

    private String categoryName;
    private List<GameEntity> datas;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<GameEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<GameEntity> datas) {
        this.datas = datas;
    }
}
