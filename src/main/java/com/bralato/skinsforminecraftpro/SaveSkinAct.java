/*
 * Shows one skin on a 3D view and lets the user export it to the game folder, save it to the
 * gallery, or share it. onCreate takes the skin name from the "mainSkinName" extra. If that is
 * empty it falls back to the last saved name, and if both are empty it finishes. It then calls
 * loadSkin, which fetches the PNG with Glide. The ready callback stores skinBitmap, hides the
 * progress bar and calls setupSkinView, which hands a processed copy of the bitmap to a
 * SceneRenderer. Each button in onClick first checks storage permission; when it is missing, the
 * button requests it with its own code, and onRequestPermissionsResult maps that code back to the
 * same button and replays the click if the user grants it.
 */
package com.bralato.skinsforminecraftpro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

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

import java.io.File;

public class SaveSkinAct extends SkinToolsActivity implements View.OnClickListener {

    /**
     * Stays null until Glide delivers the image, because onResourceReady is the only place that
     * assigns it. Each action checks it before saving, so a click that arrives too early ends in
     * the generic error message.
     */
    public Bitmap skinBitmap;
    public String skinName = "";
    /**
     * Set only in setupSkinView, true exactly when skinBitmap is non-null, and passed to the
     * SceneRenderer constructor.
     */
    public boolean hasCustomSkin = false;
    /**
     * Kept as fields so onRequestPermissionsResult can call performClick on the button whose
     * permission request was just answered.
     */
    public RelativeLayout exportLayout, saveLayout, shareLayout;
    public ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        // The dispatcher runs before finish(), so it still sees this activity alive.
        getOnBackPressedDispatcher().onBackPressed();
        finish();
    }

    /**
     * Only ad mode "N" with a non-empty native unit id requests an ad, and the template is made
     * visible only once an ad arrives. Any other mode hides the template, while mode "N" with an
     * empty id leaves it as the layout declared it.
     */
    public void loadNativeAd() {
        switch (prefs.getAdMode()) {
            case "N":
                if (app.getNativeAdUnitId().length() > 0) {
                    AdLoader.Builder builder = new AdLoader.Builder(SaveSkinAct.this, app.getNativeAdUnitId());

                    builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                  @Override
                                  public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                                      NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                      TemplateView template = findViewById(R.id.my_template);
                                      template.setVisibility(View.VISIBLE);
                                      template.setStyles(styles);
                                      template.setNativeAd(nativeAd);
                                  }
                              }
                    );


                    AdLoader adLoader = builder.build();

                    AdRequest request = new AdRequest.Builder().build();
                    adLoader.loadAd(request);
                }

                break;
            default:
                findViewById(R.id.my_template).setVisibility(View.GONE);
                break;
        }
    }


    public void loadSkin(String name) {
        // The "UpdateCatch" long, defaulting to 1, becomes the Glide cache signature (for example
        // "1"). Changing the stored value makes Glide treat the same URL as a new entry and fetch
        // it again instead of reusing the cached bitmap.
        String signature = "" + prefs.sharedPreferences.getLong("UpdateCatch", 1);

        // The URL is skinBaseUrl + name + ".png", so the name "sk_2_7" loads base + "sk_2_7.png".
        // Only onResourceReady is overridden, so after a failed load skinBitmap stays null and the
        // progress bar keeps showing.
        Glide.with(this)
                .load(skinBaseUrl + name + ".png").asBitmap()
                .signature(new StringSignature(signature))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        skinBitmap = resource;
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                        setupSkinView();
                    }
                });
    }

    public void setupSkinView() {

        if (skinBitmap == null)
            hasCustomSkin = false;
        else
            hasCustomSkin = true;

        SkinGLSurfaceView renderView = findViewById(R.id.characterSk);
        // The renderer gets the R.raw.blancksk resource and the hasCustomSkin flag computed just
        // above.
        SceneRenderer renderer = new SceneRenderer(this, R.raw.blancksk, hasCustomSkin);
        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil. Together with the translucent holder format and z-order on top, this lets the
        // 3D view draw over the layout with see-through background pixels.
        renderView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        renderView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        renderView.setZOrderOnTop(true);
        renderView.setSkinRenderer(renderer, getResources().getDisplayMetrics().density);

        renderView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        renderer.model.paused = true;

        if (skinBitmap != null) {
            // The renderer receives the buildSkinFace result and is flagged with skinChanged.
            // skinBitmap itself stays unchanged, so the save and share actions write the
            // downloaded image.
            Bitmap newSkinBitmap = buildSkinFace(skinBitmap);
            renderer.skinChanged = true;
            renderer.skinBitmap = newSkinBitmap;
        }
    }

    @Override
    public void onClick(View view) {
        // Holds at most one error for the single snackbar at the end; null means there is nothing
        // to show.
        String msg = null;
        switch (view.getId()) {
            case R.id.relativeBack:
                finish();
                break;
            case R.id.exportIm: // Save skin to game directory
                if (hasStoragePermission()) {
                    if (isNetworkAvailable()) {
                        if (skinBitmap != null) {
                            try {
                                // A missing game folder only shows a toast, and the save is still
                                // attempted. A failed save shows a message.
                                if (!hasMinecraftFolder())
                                    Toast.makeText(SaveSkinAct.this, getString(R.string.no_game_found_please_download_minecraft_pe), Toast.LENGTH_SHORT).show();
                                // The bitmap check above makes sure a null bitmap never reaches
                                // saveCustomSkin; a null return means the save failed.
                                if (saveCustomSkin(skinBitmap) == null)
                                    msg = getString(R.string.something_went_wrong);

                            } catch (Exception e) {
                                // An exception here is only logged, and msg stays null, so the
                                // user sees no message for it.
                                e.printStackTrace();
                            }
                        } else
                            msg = getString(R.string.something_went_wrong);
                    } else
                        msg = getString(R.string.internet_not_available);
                } else
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 44);
                break;
            // Follows the same permission, network and bitmap checks as export, but uses request
            // code 99 so the grant handler replays this button.
            case R.id.saveIm: // Save skin to gallery
                if (hasStoragePermission()) {
                    if (isNetworkAvailable()) {
                        if (skinBitmap != null) {

                            if (saveSkinToGallery(skinBitmap) == null)
                                msg = getString(R.string.something_went_wrong);

                        } else
                            msg = getString(R.string.something_went_wrong);
                    } else
                        msg = getString(R.string.internet_not_available);
                } else
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
                break;
            case R.id.shareIm:
                if (hasStoragePermission()) {
                    if (isNetworkAvailable()) {
                        if (skinBitmap != null) {

                            // First save the skin, then share it
                            File file = saveSkinToGallery(skinBitmap);

                            // Sharing happens only after the gallery save returns a file, so one
                            // click both saves and shares; a null file gives the error message
                            // instead.
                            if (file != null)
                                shareImage(file);
                            else
                                msg = getString(R.string.something_went_wrong);
                        } else
                            msg = getString(R.string.something_went_wrong);
                    } else
                        msg = getString(R.string.internet_not_available);
                } else
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 66);
                break;
        }
        // Only error paths set msg, so a successful action shows nothing here.
        if (msg != null)
            showSnackbar(msg);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_save_skin);

        // Ads are initialised before loadNativeAd builds its request.
        initAds();
        loadNativeAd();

        setTypefaceRegular(getWindow().getDecorView().findViewById(android.R.id.content));

        progressBar = findViewById(R.id.progress);
        exportLayout = findViewById(R.id.exportIm);
        saveLayout = findViewById(R.id.saveIm);
        shareLayout = findViewById(R.id.shareIm);

        Intent intent = getIntent();
        // If the extra is missing, this is null and the length call in the try below throws. The
        // catch then finishes the activity, just as when no name can be found at all.
        skinName = intent.getStringExtra("mainSkinName");

        try {
            // An empty name falls back to prefs.getLastSkinName(); if that is also empty, the
            // screen closes before any load starts.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Codes 44, 66 and 99 match the requests made by the export, share and gallery buttons
            // in onClick. Each grant replays the matching click so the action runs without a
            // second tap.
            case 44: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission is granted
                    exportLayout.performClick();
                } else {

                    // Permission is denied
                    showSnackbar(getString(R.string.permission_denied));
                }
            }
            break;
            case 66: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission is granted
                    shareLayout.performClick();
                } else {

                    // Permission is denied
                    showSnackbar(getString(R.string.permission_denied));
                }
            }
            break;
            case 99: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission is granted
                    saveLayout.performClick();
                } else {

                    // Permission is denied
                    showSnackbar(getString(R.string.permission_denied));
                }
            }
            break;

        }
    }

    public boolean hasStoragePermission() {
        // Uses checkCallingOrSelfPermission, so the answer reflects write access to external
        // storage for this app or its caller.
        return (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

}
