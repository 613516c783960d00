/*
 * Shows one section's skins in a five-column grid with a larger preview of the selected skin, and
 * opens the save or 3D screen for that skin. onCreate reads the section index, looks up that
 * section's count in the list parsed from the "MaxEffect" preference, builds the names
 * "sk_<section+1>_<n>", selects the first one and fills the adapter. The two action buttons
 * advance a play counter held in app. When the counter reaches its maximum, they reset it and, if
 * showAdIfAllowed returns true, store the target screen in adTrigger; the interstitial listener
 * then opens that screen once the ad closes or fails to load.
 */
package com.bralato.skinsforminecraftpro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.skins.SkinToolsActivity;
import app.skins.SkinsGridClickListener;

import com.bralato.skinsforminecraftpro.api.SingleItemModel;

import java.util.ArrayList;

public class SkinsGridAct extends SkinToolsActivity implements View.OnClickListener {

    public SkinGridAdapter adapter;
    public RelativeLayout adContainer;
    public RecyclerView recyclerView;
    public TextView countText;
    public ImageView skinImageView;

    /**
     * The listener puts this back to 5000 after every close or failure, so a later ad event, with
     * no button press behind it, opens nothing.
     */
    public int adTrigger = 5000; // 0 = useSkin, 1 = 3d, 5000 = reset
    /**
     * One skin count per section, indexed by sectionPosition; populateSkins reads only the entry
     * for the current section.
     */
    public ArrayList<Integer> sectionCounts = new ArrayList<>();
    public ArrayList<SingleItemModel> skinItems = new ArrayList<>();
    public int sectionPosition = 0, pageCount = 0, itemCount = 0;
    public int viewCount = 1;
    public String skinName = "";

    public void updateAdCounter() {
        // The sponsor ad is tried only when viewCount is a multiple of "SprCount" (default 46, so
        // views 46, 92, ...) and "ShowSponsorAD" is true; showAdIfAllowed is called only if both
        // conditions hold. viewCount increases on every call either way.
        if (viewCount % prefs.sharedPreferences.getLong("SprCount", 46) == 0L && prefs.sharedPreferences.getBoolean("ShowSponsorAD", false) && showAdIfAllowed())
            adTrigger = 5000;

        viewCount++;
    }

    /**
     * Updates the name, the large preview and the stored "SkinName"; commit writes the value
     * synchronously before returning.
     */
    public void selectSkin(String name) {
        skinName = name;
        setBase64Image(skinImageView, getPreviewString(skinName));
        prefs.startEdit();
        prefs.editor.putString("SkinName", skinName);
        prefs.editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_skin_grid);

        initAds();

        adContainer = findViewById(R.id.relativeLayoutAd);
        loadInterstitialAd();
        loadBannerAd();

        setTypefaceRegular(getWindow().getDecorView().findViewById(android.R.id.content));
        loadPreview();

        Intent intent = getIntent();
        sectionPosition = intent.getIntExtra("sectionPosition", 0);

        recyclerView = findViewById(R.id.recyclerView);
        skinImageView = findViewById(R.id.imageView2dView);
        countText = findViewById(R.id.textCount);

        sectionCounts = splitToIntList(prefs.sharedPreferences.getString("MaxEffect", "10-10"));

        populateSkins();
        itemCount = skinItems.size();

        if (itemCount > 0) {
            // This is a ceiling division by 12: 25 items give 25 / 12 = 2 with a remainder of 1,
            // so pageCount becomes 3.
            pageCount = itemCount / 12;
            if (itemCount % 12 != 0) {
                pageCount++;
            }
        }

        // Always starts at the first item, for example "1/10" for a ten-skin section.
        countText.setText("1/" + itemCount);

        // Load the first skin
        selectSkin(skinItems.get(0).getName());

        // The adapter keeps a reference to skinItems itself, so the grid shows the same list that
        // populateSkins filled.
        adapter = new SkinGridAdapter(SkinsGridAct.this, skinItems);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(adapter);

    }

    public void loadBannerAd() {

        // Only mode "N" with a non-empty banner unit id adds a banner; any other mode leaves
        // adContainer empty.
        switch (prefs.getAdMode()) {
            case "N":
                if (app.getBannerAdUnitId().length() > 0) {
                    final AdView adView = new AdView(SkinsGridAct.this);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(app.getBannerAdUnitId());
                    adContainer.addView(adView);
                    AdRequest request = new AdRequest.Builder().build();
                    adView.loadAd(request);
                }
                break;
        }
    }

    public void loadInterstitialAd() {
        switch (prefs.getAdMode()) {
            case "N":
                // Loaded here and again on every onResume. A loaded ad is shown at once, and
                // adTrigger decides the next screen after it closes or fails to load, then resets.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        hideLoading();
                        interstitial.show();
                    }

                    @Override
                    public void onAdClosed() {
                        switch (adTrigger) {
                            case 0:
                                openSaveSkin();
                                break;
                            case 1:
                                openThreedSkin();
                                break;
                        }
                        adTrigger = 5000;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        hideLoading();
                        switch (adTrigger) {
                            case 0:
                                openSaveSkin();
                                break;
                            case 1:
                                openThreedSkin();
                                break;
                        }
                        adTrigger = 5000;
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonThreed:
                if (isNetworkAvailable()) {
                    if (skinName.length() > 0) {
                        // With a maximum of 3 and a counter starting at 1, the first two clicks
                        // open the screen directly and raise the counter to 2 and then 3. The
                        // third click finds 3 equal to the maximum, resets the counter to 1 and
                        // tries an ad.
                        if (app.getPlayCount() == app.getMaxPlayCount()) {
                            app.setPlayCount(1);
                            // When an ad is going to show, opening is deferred: adTrigger tells
                            // the listener which screen to open afterwards.
                            if (showAdIfAllowed())
                                adTrigger = 1;
                            else
                                openThreedSkin();
                        } else {
                            app.setPlayCount(app.getPlayCount() + 1);
                            openThreedSkin();
                        }
                    }
                } else
                    showSnackbar(getString(R.string.internet_not_available));
                break;
            case R.id.buttonUseSkin:
                if (isNetworkAvailable()) {
                    if (skinName.length() > 0) {
                        if (app.getPlayCount() == app.getMaxPlayCount()) {
                            app.setPlayCount(1);
                            if (showAdIfAllowed())
                                adTrigger = 0;
                            else
                                openSaveSkin();
                        } else {
                            app.setPlayCount(app.getPlayCount() + 1);
                            openSaveSkin();
                        }
                    }
                } else
                    showSnackbar(getString(R.string.internet_not_available));

                break;
            case R.id.relativeBack:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        // Reattaches the interstitial listener each time the screen returns, before the superclass
        // resume runs.
        loadInterstitialAd();
        super.onResume();
    }

    public class SkinGridAdapter extends RecyclerView.Adapter<SkinGridAdapter.GridItemHolder> {
        public SkinsGridAct activity = SkinsGridAct.this;
        public ArrayList<SingleItemModel> items;

        public SkinGridAdapter(Context context, ArrayList<SingleItemModel> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the grid shows nothing instead of throwing.
            if (this.items != null) {
                return this.items.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(GridItemHolder viewHolder, int i) {
            SingleItemModel skin = this.items.get(i);
            setBase64Image(viewHolder.skinImage, getPreviewString(skin.getName()));
            // The click listener receives the adapter and the bound position, so a tap can be tied
            // back to items.get(i).
            viewHolder.skinImage.setOnClickListener(new SkinsGridClickListener(this, i));
        }

        @Override
        public GridItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item, null);
            return new GridItemHolder(view);
        }

        public class GridItemHolder extends RecyclerView.ViewHolder {
            public ImageView skinImage;

            public GridItemHolder(View itemView) {
                super(itemView);
                skinImage = itemView.findViewById(R.id.imageSkin);
            }
        }
    }

    public void populateSkins() {
        // Counts run from 1 to the section's total, so section 0 with a count of 10 yields sk_1_1
        // through sk_1_10. sectionPosition must be a valid index into sectionCounts, and a count
        // of 0 leaves the list empty, which makes the later skinItems.get(0) in onCreate throw.
        for (int i = 1; i <= sectionCounts.get(sectionPosition); i++) {
            skinItems.add(new SingleItemModel("sk_" + (sectionPosition + 1) + "_" + i));
        }
    }

    public void openSaveSkin() {
        Intent intent = new Intent(SkinsGridAct.this, SaveSkinAct.class);
        // SaveSkinAct reads this extra as the skin to load; an empty skinName never reaches here
        // because the buttons check its length first.
        intent.putExtra("mainSkinName", skinName);
        startActivity(intent);
    }

    public void openThreedSkin() {
        Intent intent = new Intent(SkinsGridAct.this, ThreedSkinAct.class);
        intent.putExtra("mainSkinName", skinName);
        startActivity(intent);
    }
}
