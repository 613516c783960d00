/*
 * Startup gate that checks connectivity, requests a remote settings record and decides where the
 * app goes next. onCreate shows either the loading layout or the no-internet layout, and when
 * online starts the loading animation and the request. If the response handle's getIsbnd is true,
 * a flag and three strings are saved to prefs and UpgradeAct opens. Otherwise settings are saved
 * to prefs and the application object, ads are prepared, and either a non-cancelable update dialog
 * appears or a continue button is revealed after four seconds. Failures show a snackbar and
 * possibly a retry row; onClick handles continue, retry and try-again, and continue leads through
 * showAdIfAllowed to StudioSkinAct.
 */
package com.bralato.skinsforminecraftpro;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;

import app.skins.SkinToolsActivity;
import app.skins.prefs.PrefsManager;

import com.bralato.skinsforminecraftpro.api.Api;
import com.bralato.skinsforminecraftpro.api.VerivcodRlt;
import com.bralato.skinsforminecraftpro.utils.MyApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InternetCheckAct extends SkinToolsActivity implements View.OnClickListener {

    public Button continueButton;
    public LinearLayout retryLayout, noInternetLayout, loadDataLayout;
    public ImageView animationImage;
    public TextView pleaseTextView;
    public AnimationDrawable loadingAnimation;
    /**
     * Created when the activity object is constructed on the main thread, so the delay thread can
     * post view changes through it.
     */
    public Handler handler = new Handler();
    public Thread loadThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_internet_check);

        // prefs and app are inherited fields; they must be set here before loadVerification, whose
        // callbacks write to both.
        prefs = new PrefsManager(this);
        app = (MyApp) getApplication();

        continueButton = findViewById(R.id.buttonContinue);
        retryLayout = findViewById(R.id.retryLl);
        loadDataLayout = findViewById(R.id.loadDataLl);
        noInternetLayout = findViewById(R.id.noInternetLl);
        animationImage = findViewById(R.id.animationIm);
        pleaseTextView = findViewById(R.id.pleaseTv);

        // The image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) animationImage.getBackground();
        ViewGroup viewGroup = getWindow().getDecorView().findViewById(android.R.id.content);
        setTypefaceRegular(viewGroup);

        // Layout choice is made before the request; offline, only the no-internet layout shows and
        // no request is sent until try-again.
        updateLayoutVisibility();
        if (isNetworkAvailable()) {
            loadingAnimation.start();
            loadVerification();
        }
    }

    public void loadVerification() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(apiBaseUrl);
        builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        Api api = builder.build().create(Api.class);

        // The second argument is the string "3", built by concatenation with an empty string.
        final Call<VerivcodRlt> call = api.verivcodRequest("verivcod", "" + 3);
        call.enqueue(new Callback<VerivcodRlt>() {
            @Override
            public void onResponse(Call<VerivcodRlt> call, Response<VerivcodRlt> response) {
                // Any exception here, a null body included, ends as a failed request does.
                try {
                    // Each value below is written with its own startEdit and commit pair, and
                    // commit writes synchronously on the main thread.
                    if (response.body().getHandle().getIsbnd()) {
                        prefs.startEdit();
                        prefs.editor.putBoolean("isBnd", true);
                        prefs.editor.commit();
                        String logolnk = response.body().getHandle().getLogolnk();
                        prefs.startEdit();
                        prefs.editor.putString("LogoLink", logolnk);
                        prefs.editor.commit();
                        String pkgname = response.body().getHandle().getPkgname();
                        prefs.startEdit();
                        prefs.editor.putString("Package", pkgname);
                        prefs.editor.commit();
                        String newappmsg = response.body().getHandle().getNewappmsg();
                        prefs.startEdit();
                        prefs.editor.putString("NewAppMessage", newappmsg);
                        prefs.editor.commit();

                        Intent intent = new Intent(InternetCheckAct.this, UpgradeAct.class);
                        startActivity(intent);
                        // finish removes this screen, so back from UpgradeAct does not return
                        // here.
                        finish();
                    } else {
                        long sprcnt = response.body().getHandle().getSprcnt();
                        prefs.startEdit();
                        prefs.editor.putLong("SprCount", sprcnt);
                        prefs.editor.commit();
                        String sprtyp = response.body().getHandle().getSprtyp();
                        prefs.startEdit();
                        prefs.editor.putString("SprTyp", sprtyp);
                        prefs.editor.commit();

                        boolean sponsorad = response.body().getHandle().getSponsorad();
                        prefs.startEdit();
                        prefs.editor.putBoolean("ShowSponsorAD", sponsorad);
                        prefs.editor.commit();
                        String promotion = response.body().getHandle().getPromotion();
                        prefs.startEdit();
                        prefs.editor.putString("Promotion", promotion);
                        prefs.editor.commit();
                        String maxeffect = response.body().getHandle().getMaxeffect();
                        prefs.startEdit();
                        prefs.editor.putString("MaxEffect", maxeffect);
                        prefs.editor.commit();

                        long updatecatch = response.body().getHandle().getUpdatecatch();
                        prefs.startEdit();
                        prefs.editor.putLong("UpdateCatch", updatecatch);
                        prefs.editor.commit();
                        // These values go to the application object rather than prefs, so they
                        // live only as long as the process.
                        app.setProi1(response.body().getHandle().getProi1());
                        app.setProb1(response.body().getHandle().getProb1());
                        app.setPron1(response.body().getHandle().getPron1());
                        app.setOptionsCount(response.body().getHandle().getOptionscount());

                        initAds();
                        // showInterstitialAd only attaches a listener to interstitial; in "N" mode
                        // that listener can later open the studio on its own, even while the
                        // update dialog below is showing.
                        showInterstitialAd();

                        // On this path the continue button is never revealed; the dialog is built
                        // with cancelable false, so back and outside touches do not close it.
                        if (response.body().getHandle().getNoupdtreq()) {
                            showUpdateDialog(false);
                        } else {
                            startContinueDelay();
                        }
                    }
                } catch (Exception e) {
                    // Calling onFailure directly gives parse errors and missing fields the same
                    // snackbar and retry handling as a network failure.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<VerivcodRlt> call, Throwable t) {
                showSnackbar(getString(R.string.something_went_wrong));
                // The retry row appears only when online and the loading layout is showing,
                // replacing the "please" text.
                if (isNetworkAvailable() && loadDataLayout.getVisibility() == View.VISIBLE) {
                    pleaseTextView.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Toggles between exactly two layouts based on current connectivity; it starts neither the
     * animation nor a request.
     */
    public void updateLayoutVisibility() {
        if (isNetworkAvailable()) {
            loadDataLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        } else {
            loadDataLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A plain thread sleeps four seconds and then posts the view changes to the main-thread
     * handler; if interrupted, the changes are skipped.
     */
    public void startContinueDelay() {
        loadThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(4000);
                    handler.post(new Runnable() {
                        public void run() {
                            pleaseTextView.setVisibility(View.VISIBLE);
                            retryLayout.setVisibility(View.GONE);
                            pleaseTextView.setText(getApplicationContext().getString(R.string.to_get_started_click) + " " +
                                    getApplicationContext().getString(R.string.continue_));
                            continueButton.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        loadThread.start();
    }

    /**
     * The update button opens the store page for this app's own package and leaves the dialog
     * open.
     */
    public void showUpdateDialog(final boolean cancelable) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dl_update_app);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        ViewGroup viewGroup = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        setTypefaceRegular(viewGroup);
        dialog.setCancelable(cancelable);
        Button button = dialog.findViewById(R.id.updateBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMarketPage(getApplicationContext().getPackageName());
            }
        });
        dialog.show();
    }

    public void showInterstitialAd() {
        // Only the "N" mode shows an interstitial before opening the studio
        switch (prefs.getAdMode()) {
            case "N":
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Both outcomes hide the loading view; a loaded ad opens the studio only
                        // after it is closed, while a failed load opens it at once.
                        hideLoading();
                        interstitial.show();
                    }

                    @Override
                    public void onAdClosed() {
                        openStudioAct();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        hideLoading();
                        openStudioAct();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonContinue:
                // When showAdIfAllowed returns true, this method does not open the studio itself.
                if (!showAdIfAllowed())
                    openStudioAct();
                break;
            // Retry sends the request again without restarting the animation or changing which
            // layout is shown.
            case R.id.retryTv:
                if (isNetworkAvailable()) {
                    Toast.makeText(InternetCheckAct.this, getString(R.string.getting_skin), Toast.LENGTH_LONG).show();
                    loadVerification();
                } else {
                    showSnackbar(getString(R.string.internet_not_available));
                }
                break;
            // Try-again first refreshes the layouts, so the loading layout replaces the
            // no-internet one before the animation and request restart.
            case R.id.tryAgainBt:
                if (isNetworkAvailable()) {
                    updateLayoutVisibility();
                    loadingAnimation.start();
                    loadVerification();
                } else {
                    showSnackbar(getString(R.string.internet_not_available));
                }
                break;

            default:
                break;
        }
    }

    /**
     * finish removes this screen, so back from the studio does not return to it.
     */
    public void openStudioAct() {
        Intent intent = new Intent(InternetCheckAct.this, StudioSkinAct.class);
        startActivity(intent);
        finish();
    }
}
