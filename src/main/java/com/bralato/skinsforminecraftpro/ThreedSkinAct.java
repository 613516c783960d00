/*
 * Shows a skin as a 3D model on an OpenGL surface, along with an optional native ad. onCreate
 * takes the skin name from the "mainSkinName" extra, or else from the last saved name, and
 * finishes if neither is usable. loadSkin downloads the PNG with Glide and, once it arrives,
 * stores the bitmap, hides the progress bar and calls showSkinModel. showSkinModel sets up the
 * surface with a SceneRenderer and gives it a horizontally flipped copy of the skin.
 */
package com.bralato.skinsforminecraftpro;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import app.skins.SkinToolsActivity;
import app.model.SceneRenderer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.bralato.skinsforminecraftpro.render.SkinGLSurfaceView;

public class ThreedSkinAct extends SkinToolsActivity implements View.OnClickListener {

    public ProgressBar loadingBar;
    public Bitmap skinBitmap;
    /**
     * Tells SceneRenderer whether a downloaded skin bitmap is available.
     */
    public boolean hasCustomSkin = false;
    public String skinName = "";

    /**
     * Fetches "<skinBaseUrl><skin>.png" and hands the result to showSkinModel once it arrives.
     */
    public void loadSkin(String skin) {
        // The Glide signature comes from the "UpdateCatch" preference, defaulting to 1, and is
        // part of the cache key, so changing that value forces a fresh download instead of reusing
        // a cached image.
        Glide.with(this)
                .load(skinBaseUrl + skin + ".png").asBitmap()
                .signature(new StringSignature("" + prefs.sharedPreferences.getLong("UpdateCatch", 1L)))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Stored before showSkinModel runs, because that method reads this field.
                        skinBitmap = resource;
                        if (loadingBar.getVisibility() == View.VISIBLE) {
                            loadingBar.setVisibility(View.GONE);
                        }
                        showSkinModel();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Hands Back to the dispatcher before the activity closes.
        getOnBackPressedDispatcher().onBackPressed();
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_threed_skin);
        initAds();
        loadNativeAd();
        setTypefaceRegular(this.getWindow().getDecorView().findViewById(android.R.id.content));

        loadingBar = findViewById(R.id.progress);
        // If the extra is absent this is null, and the length() call below throws; the catch then
        // finishes the activity.
        skinName = getIntent().getStringExtra("mainSkinName");

        try {
            // An empty name falls back to the last saved skin. If there is none, the activity
            // finishes and returns before any download starts.
            if (skinName.length() <= 0) {
                if (prefs.getLastSkinName().length() > 0) {
                    skinName = prefs.getLastSkinName();
                } else {
                    finish();
                    return;
                }
            }

            loadSkin(skinName);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Same ad logic as the studio screen: the template appears only once an ad loads in mode "N",
     * and it is hidden in every other mode.
     */
    public void loadNativeAd() {
        String adMode = prefs.getAdMode();
        switch (adMode) {
            case "N":
                if (app.getAdUnitId().length() > 0) {
                    String adId = app.getAdUnitId();

                    AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, adId);

                    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

                            TemplateView template = findViewById(R.id.my_template);
                            template.setVisibility(View.VISIBLE);
                            template.setStyles(styles);
                            template.setNativeAd(nativeAd);
                        }
                    };
                    adLoaderBuilder.forUnifiedNativeAd(listener);

                    AdLoader adLoader = adLoaderBuilder.build();

                    adLoader.loadAd(new AdRequest.Builder().build());
                }
                break;
            default:
                findViewById(R.id.my_template).setVisibility(View.GONE);
                break;
        }
    }

    public void showSkinModel() {
        try {
            // hasCustomSkin is the inverse of this check and is passed to the renderer.
            if (skinBitmap == null) {
                hasCustomSkin = false;
            } else {
                hasCustomSkin = true;
            }

            // Asks for 8 bits per color channel, a 16-bit depth buffer and no stencil buffer. The
            // translucent format and on-top Z-order let the area around the model show what lies
            // beneath the surface.
            SkinGLSurfaceView skinGLSurfaceView = findViewById(R.id.characterSk);
            SceneRenderer renderer = new SceneRenderer(this, R.raw.blancksk, hasCustomSkin);
            skinGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            skinGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            skinGLSurfaceView.setZOrderOnTop(true);
            skinGLSurfaceView.setSkinRenderer(renderer, getResources().getDisplayMetrics().density);
            // The surface redraws continuously, while the model itself starts with paused set to
            // true.
            skinGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            renderer.model.paused = true;

            if (skinBitmap != null) {
                // The renderer receives a horizontally flipped copy, and skinChanged is set
                // alongside it.
                Bitmap flippedBitmap = flipHorizontal(skinBitmap);
                renderer.skinChanged = true;
                renderer.skinBitmap = flippedBitmap;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Only the back control is handled; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeBack:
                finish();
                break;
        }
    }

}
