/*
 * Plain holder for one studio section, filled through setters and read through getters. The list
 * setter keeps the caller's list itself rather than a copy, so later changes to that list show
 * through here.
 */
package com.bralato.skinsforminecraftpro.api;

import java.util.ArrayList;

/**
 * One studio section: its header, its build index and its skins.
 */
public class SectionDataModel {

    public String headerTitle;
    public int section;
    public ArrayList<SingleItemModel> allItemsInSection;

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public ArrayList<SingleItemModel> getAllItemsInSection() {
        return allItemsInSection;
    }

    public void setAllItemsInSection(ArrayList<SingleItemModel> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
