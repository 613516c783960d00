/*
 * Wraps one skin name, set at construction and read through getName.
 */
package com.bralato.skinsforminecraftpro.api;

/**
 * One skin, by name.
 */
public class SingleItemModel {

    public String name;

    public SingleItemModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
