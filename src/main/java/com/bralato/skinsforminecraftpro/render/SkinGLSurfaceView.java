package com.bralato.skinsforminecraftpro.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.model.SceneRenderer;

/**
 * The GL view that shows a skin on the 3D model.
 */
public class SkinGLSurfaceView extends GLSurfaceView {

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSkinRenderer(SceneRenderer renderer, float density) {
        setRenderer(renderer);
    }
}
