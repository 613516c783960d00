package com.bralato.skinsforminecraftpro.api;

/**
 * One promoted app. An empty name puts it in the pager instead of the list.
 */
public class PromotionData {

    public String name, description, logo, pakage;
    public int star;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getStar() {
        return star;
    }

    public String getLogo() {
        return logo;
    }

    public String getPakage() {
        return pakage;
    }
}
