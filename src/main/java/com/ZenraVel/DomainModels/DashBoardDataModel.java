/*
 * Mutable record pairing a text label with an integer count, reachable both through public fields
 * and through plain getters and setters.
 */
package com.ZenraVel.DomainModels;

public class DashBoardDataModel {

    public String infoName;
    public int count;

    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
