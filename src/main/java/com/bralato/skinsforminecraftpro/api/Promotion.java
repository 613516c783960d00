package com.bralato.skinsforminecraftpro.api;

import java.util.List;

/**
 * The promotions list the server sends, under "data".
 */
public class Promotion {

    public List<PromotionData> data;

    public List<PromotionData> getData() {
        return data;
    }
}
