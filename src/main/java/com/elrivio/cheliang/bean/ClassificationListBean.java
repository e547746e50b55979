/*
 * Pairs a commodity category id with a category name. The id is kept as a String, unlike the int
 * commodityCategoryId in CommoditysByCategorysListBean, so matching the two needs a conversion.
 */
package com.elrivio.cheliang.bean;

import java.io.Serializable;

public class ClassificationListBean implements Serializable{

    private String commodityCategoryId;
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCommodityCategoryId() {
        return commodityCategoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCommodityCategoryId(String commodityCategoryId) {
        this.commodityCategoryId = commodityCategoryId;
    }
}
