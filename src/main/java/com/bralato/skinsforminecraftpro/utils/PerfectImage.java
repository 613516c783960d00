/*
 * ImageView subclass with only the inflation constructor, so it behaves exactly like an ImageView.
 */
package com.bralato.skinsforminecraftpro.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for layouts.
 */
public class PerfectImage extends ImageView {

    public PerfectImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
