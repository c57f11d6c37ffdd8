package com.ZenraVel.ModelObject;

/**
 * One category; icon names a string resource drawn in the icon font.
 */
public class IndividualCategory {

    public String id;
    public String category;
    public String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
