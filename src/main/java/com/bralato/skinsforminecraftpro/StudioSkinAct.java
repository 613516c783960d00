/*
 * Shows a list of skin sections with a preview of the chosen skin, plus native, interstitial and
 * banner-style ads. onCreate reads the "MaxEffect" preference into effectCounts and has
 * buildSections turn it into one SectionDataModel per count, in reverse order. SectionAdapter then
 * shows those sections, and the first item of the first displayed section is chosen through
 * saveSkinName, which updates the preview and stores the name. Each row shows five previews whose
 * click listeners receive either the section number or the adapter position. The interstitial
 * listener may forward skinName and sectionPosition to SkinsGridAct through openSkinsGrid.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.skins.SkinToolsActivity;
import app.skins.StudioSkinClickListener;
import app.skins.StudioSectionClickListener;
import app.skins.StudioSectionItemClickListener;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.bralato.skinsforminecraftpro.api.SectionDataModel;
import com.bralato.skinsforminecraftpro.api.SingleItemModel;

import java.util.ArrayList;
import java.util.Collections;

public class StudioSkinAct extends SkinToolsActivity implements View.OnClickListener {

    /**
     * The interstitial listener opens the skins grid only when this equals 2, so with the starting
     * value of 5000 closing or failing an ad does nothing unless other code changes it.
     */
    public int adShowCount = 5_000;
    public YoYo.YoYoString tadaAnimator;

    /**
     * Item count per section: entry i yields items named "sk_(i+1)_1" up to "sk_(i+1)_N", where N
     * is that entry.
     */
    public ArrayList<Integer> effectCounts = new ArrayList<>();
    public ArrayList<SectionDataModel> sections = new ArrayList<>();
    public String skinName = "";
    /**
     * Sent to SkinsGridAct as the "sectionPosition" extra; it stays 0 unless set from outside this
     * class.
     */
    public int sectionPosition = 0;
    public ImageView skinImageView;
    public RecyclerView sectionList;
    public SectionAdapter sectionAdapter;

    /**
     * Keeps the field, the large preview and the "SkinName" preference in step; commit writes
     * synchronously, so the value is stored when this returns.
     */
    public void saveSkinName(String name) {
        skinName = name;
        setBase64Image(skinImageView, getPreviewString(skinName));
        // startEdit is called before prefs.editor is used, and the edit is committed right after.
        prefs.startEdit();
        prefs.editor.putString("SkinName", skinName);
        prefs.editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_studio_skin);
        initAds();

        loadInterstitialAd();
        loadNativeAd();
        setTypefaceRegular(this.getWindow().getDecorView().findViewById(android.R.id.content));
        loadPreview();

        showAdIfAllowed();

        // These lookups must run before saveSkinName below, which draws into skinImageView.
        skinImageView = findViewById(R.id.imageView2dView);
        sectionList = findViewById(R.id.recyclerView);

        // If nothing is stored, the default string "10-10" is parsed.
        effectCounts = splitToIntList(prefs.sharedPreferences.getString("MaxEffect", "10-10"));
        buildSections();

        sectionAdapter = new SectionAdapter(this, sections);
        sectionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sectionList.setAdapter(sectionAdapter);

        // Needs at least one section holding at least one item, or get(0) throws. If effectCounts
        // is [10, 10], the reversed list starts with "Section 1", so "sk_2_1" is saved.
        saveSkinName(sections.get(0).getAllItemsInSection().get(0).getName());

        // Stops any earlier animation before starting a new one, so two Tada loops never run on
        // the same view.
        if (tadaAnimator != null) {
            tadaAnimator.stop(true);
        }
        // Plays a Tada effect on the ad image in 1500 ms cycles that repeat until stopped.
        tadaAnimator = YoYo.with(Techniques.Tada)
                .duration(1500)
                .repeat(YoYo.INFINITE)
                .playOn(findViewById(R.id.imageAd));
    }

    /**
     * In mode "N" with a non-empty ad unit id, the template is revealed only after an ad arrives.
     * In any mode other than "N" it is hidden, and in "N" with an empty id its visibility is left
     * unchanged.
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

    /**
     * Only sets the listener and does not request an ad; modes "P" and any other value besides "N"
     * leave the interstitial untouched.
     */
    public void loadInterstitialAd() {
        switch (prefs.getAdMode()) {
            case "P":
                break;
            case "N":
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        hideLoading();

                        // The ad is shown as soon as it finishes loading, after the loading
                        // indicator is hidden.
                        interstitial.show();
                    }

                    @Override
                    public void onAdClosed() {
                        if (adShowCount == 2) {
                            openSkinsGrid();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        hideLoading();

                        if (adShowCount == 2) {
                            openSkinsGrid();
                        }
                    }

                });
                break;

        }
    }

    /**
     * Gives the image a StudioSkinClickListener that carries the section number.
     */
    public void bindSectionClick(int position, ImageView imageView) {
        imageView.setOnClickListener(new StudioSkinClickListener(this, position));
    }

    @Override
    public void onClick(View v) {
        // Stays null for actions that handle themselves, such as finish or the market page, so
        // only share and promotion start an activity below.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.relativeBack:
                finish();
                break;
            case R.id.imageInstruction:
                if (isNetworkAvailable()) {
                    showInstructionDialog(instructionUrl);
                } else {
                    showSnackbar(getString(R.string.internet_not_available));
                }
                break;
            case R.id.imageRateUs:
                // Builds a plain-text share that links to this app's store page and wraps it in a
                // chooser titled "Share using".
                intent = new Intent(Intent.ACTION_SEND);
                String shareBody = getString(R.string.share_text) + "\nhttp://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                intent = Intent.createChooser(intent, "Share using");
                break;
            case R.id.imageStar:
                openMarketPage(getApplicationContext().getPackageName());
                break;
            case R.id.adLinear:
                intent = new Intent(StudioSkinAct.this, AppPromotionAct.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the listener is set again on every resume, including the
        // first one right after onCreate.
        loadInterstitialAd();
        super.onResume();
    }

    /**
     * Appends to sections rather than rebuilding it, so a second call would add duplicate rows.
     * Titles and section numbers use the zero-based index i, while item names use i + 1.
     */
    public void buildSections() {
        for (int i = 0; i < effectCounts.size(); i++) {
            SectionDataModel dm = new SectionDataModel();

            dm.setHeaderTitle("Section " + i);
            dm.setSection(i);
            ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
            for (int j = 1; j <= effectCounts.get(i); j++) {
                singleItem.add(new SingleItemModel("sk_" + (i + 1) + "_" + j));
            }
            dm.setAllItemsInSection(singleItem);
            sections.add(dm);
        }

        // The last built section is displayed first, but each model keeps its original section
        // number from setSection.
        Collections.reverse(sections);
    }

    public void openSkinsGrid() {
        Intent intent = new Intent(StudioSkinAct.this, SkinsGridAct.class);
        intent.putExtra("mainSkinName", skinName);
        intent.putExtra("sectionPosition", sectionPosition);
        startActivity(intent);
    }

    /**
     * Binds one row per SectionDataModel. The list is shared with the activity, not copied.
     */
    public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
        public StudioSkinAct activity = StudioSkinAct.this;

        public ArrayList<SectionDataModel> sections;

        /**
         * The context argument is not used; the outer activity is reached through
         * StudioSkinAct.this.
         */
        public SectionAdapter(Context context, ArrayList<SectionDataModel> sectionDataModelArrayList) {

            this.sections = sectionDataModelArrayList;

        }

        @Override
        public SectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // The item view is inflated with no parent, so it is not attached to the RecyclerView.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_list_item, null);
            return new SectionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SectionViewHolder holder, int position) {
            // Each section must hold at least five items, because get(0) through get(4) below
            // throw on shorter lists.
            ArrayList<SingleItemModel> singleSectionItems = sections.get(position).getAllItemsInSection();

            setBase64Image(holder.firstImage, getPreviewString(singleSectionItems.get(0).getName()));
            setBase64Image(holder.secondImage, getPreviewString(singleSectionItems.get(1).getName()));
            setBase64Image(holder.thirdImage, getPreviewString(singleSectionItems.get(2).getName()));
            setBase64Image(holder.fourthImage, getPreviewString(singleSectionItems.get(3).getName()));
            setBase64Image(holder.fifthImage, getPreviewString(singleSectionItems.get(4).getName()));

            // All five images first receive a listener carrying the section's original number, not
            // the adapter position.
            bindSectionClick(sections.get(position).getSection(), holder.firstImage);
            bindSectionClick(sections.get(position).getSection(), holder.secondImage);
            bindSectionClick(sections.get(position).getSection(), holder.thirdImage);
            bindSectionClick(sections.get(position).getSection(), holder.fourthImage);
            bindSectionClick(sections.get(position).getSection(), holder.fifthImage);

            // This replaces the listener set on firstImage just above, because a view keeps only
            // one OnClickListener. The first image therefore reports the adapter position, which
            // is reversed relative to the section number.
            holder.firstImage.setOnClickListener(new StudioSectionClickListener(this, position));
            holder.nextButton.setOnClickListener(new StudioSectionItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so the adapter can exist without data.
            return (null != sections ? sections.size() : 0);
        }

        /**
         * Holds the five preview images and the next button of one row, found once when the row is
         * created.
         */
        public class SectionViewHolder extends RecyclerView.ViewHolder {
            public ImageView firstImage, secondImage, thirdImage, fourthImage, fifthImage;
            public RelativeLayout nextButton;

            public SectionViewHolder(View view) {
                super(view);
                firstImage = view.findViewById(R.id.image1);
                secondImage = view.findViewById(R.id.image2);
                thirdImage = view.findViewById(R.id.image3);
                fourthImage = view.findViewById(R.id.image4);
                fifthImage = view.findViewById(R.id.image5);
                nextButton = view.findViewById(R.id.relativeNext);
            }

        }

    }

}
