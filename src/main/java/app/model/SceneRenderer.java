package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the 3D skin renderer, which is not rebuilt here: it holds the skin it would draw
 * and the model's paused state, starting from the raw blank skin, and only clears the frame.
 */
public class SceneRenderer implements GLSurfaceView.Renderer {

    public Model model = new Model();
    public boolean skinChanged;
    public Bitmap skinBitmap;

    public SceneRenderer(Context context, int rawSkin, boolean hasCustomSkin) {
        skinBitmap = BitmapFactory.decodeResource(context.getResources(), rawSkin);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

    public static class Model {
        public boolean paused;
    }
}
