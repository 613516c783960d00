package com.bralato.skinsforminecraftpro;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ProgressBar;

import c.b.a.g_2;
import c.b.a.j;
import c.b.a.n;
import c.e.b.c.a.m.k;
import app.skins.SkinToolsActivity;
import app.model.SceneRenderer;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.internal.ads.zzane;
import com.google.android.gms.internal.ads.zzkb;
import com.google.android.gms.internal.ads.zzkn;
import com.google.android.gms.internal.ads.zzsd;
import com.google.android.gms.internal.ads.zzxm;
import com.bralato.skinsforminecraftpro.render.SkinGLSurfaceView;

/**
 * Shows the chosen skin on a 3D model, with a native ad below it.
 */
public class ThreedSkinAct extends SkinToolsActivity implements View.OnClickListener {

    public ProgressBar loadingBar;
    public Bitmap skinBitmap;
    public boolean bitmapInvalid = false;
    public String skinName = "";

    /**
     * Fetches "<skinUrlPrefix><skin>.png" and hands the result to showSkinModel once it arrives.
     */
    public void loadSkin(String skin) {
        n requestManager = j.a(this);
        g_2 request = requestManager.a(skinUrlPrefix + skin + ".png");
        n.c_2 optionsApplier = request.F;
        c.b.a.c_2 bitmapRequest = new c.b.a.c_2<>(request, request.D, request.E, optionsApplier);
        n.a(requestManager);

        // Attaches the stored "UpdateCatch" value, 1 if unset, to the request as a string.
        bitmapRequest.a_6(new c.b.a.w.b_2("" + prefs.preferences.getLong("UpdateCatch", 1L)));
        bitmapRequest.a(new c.b.a.v.f.g_2<Bitmap>() {
            @Override
            public void a(Object arg0, c.b.a.v.e.c_2 arg1) {
                skinBitmap = (Bitmap) arg0;
                if (loadingBar.getVisibility() == View.VISIBLE) {
                    loadingBar.setVisibility(View.GONE);
                }
                showSkinModel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Releases the ad manager before the activity closes.
        adManager.release();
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
        // Without the extra, skinName is null. Calling length() below then throws, and the catch
        // closes the screen.
        skinName = getIntent().getStringExtra("mainSkinName");

        try {
            // An empty name falls back to the last stored skin, and with none stored the screen
            // closes.
            if (skinName.length() <= 0) {
                if (prefs.getLastSkin().length() > 0) {
                    skinName = prefs.getLastSkin();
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

    public void loadNativeAd() {
        String adMode = prefs.getAdMode();
        switch (adMode) {
            case "N":
                if (app.getAdUnitId().length() > 0) {
                    String adId = app.getAdUnitId();

                    c.e.b.c.d.n.b_2.a((Object) this, (Object) "context cannot be null");
                    zzkn adLoaderBuilder = zzkb.zzig().zzb(this, adId, new zzxm());

                    k.a_2 listener = new k.a_2() {
                        @Override
                        public void a(k nativeAd) {
                            c.e.b.a.a.a_2 styles = new c.e.b.a.a.a_2();

                            TemplateView template = findViewById(R.id.my_template);
                            template.setVisibility(View.VISIBLE);
                            template.setStyles(styles);
                            template.setNativeAd(nativeAd);
                        }
                    };
                    try {
                        adLoaderBuilder.zza(new zzsd(listener));
                    } catch (RemoteException e) {
                        zzane.zzc("Failed to add google native ad listener", e);
                    }

                    c.e.b.c.a.b_2 adLoader;
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        adLoader = new c.e.b.c.a.b_2(this, adLoaderBuilder.zzdh());
                    } catch (RemoteException e) {
                        zzane.zzb("Failed to build AdLoader.", e);
                        adLoader = null;
                    }

                    adLoader.a(new c.e.b.c.a.c_2.a_2().a());
                }
                break;
            default:
                findViewById(R.id.my_template).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets up the GL view for the loaded bitmap. It runs once per delivered bitmap.
     */
    public void showSkinModel() {
        try {
            // bitmapInvalid is the inverse of this check and is passed to the renderer.
            if (c.e.b.c.d.n.b_2.a(skinBitmap)) {
                bitmapInvalid = false;
            } else {
                bitmapInvalid = true;
            }

            SkinGLSurfaceView skinGLSurfaceView = findViewById(R.id.characterSk);
            SceneRenderer renderer = new SceneRenderer(this, R.raw.blancksk, bitmapInvalid);
            // The config asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer
            // and no stencil.
            skinGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            // A translucent surface drawn on top lets the window show around the model.
            skinGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            skinGLSurfaceView.setZOrderOnTop(true);
            skinGLSurfaceView.attachRenderer(renderer, getResources().getDisplayMetrics().density);
            skinGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            renderer.model.paused = true;

            if (skinBitmap != null) {
                // The renderer receives a horizontally flipped copy, and bitmapChanged is set
                // alongside it.
                Bitmap flipedBitmap = flipHorizontal(skinBitmap);
                renderer.bitmapChanged = true;
                renderer.bitmap = flipedBitmap;
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeBack:
                finish();
                break;
        }
    }

}
