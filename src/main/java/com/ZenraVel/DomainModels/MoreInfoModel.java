package com.ZenraVel.DomainModels;

/**
 * One row of the more-info list: name, cost and the date the screen shows.
 */
public class MoreInfoModel {

    public String assetName;
    public String assetCost;
    public String purchaseDate;

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetCost() {
        return assetCost;
    }

    public void setAssetCost(String assetCost) {
        this.assetCost = assetCost;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }
}
