/*
 * Shows a list and a banner pager of promoted apps fetched from a remote endpoint. The main
 * container stays hidden until a response body arrives. The returned entries are then split: those
 * with a non-empty name feed a vertical RecyclerView through PromotionListAdapter, and those with
 * an empty name feed a ViewPager through PromotionPagerAdapter, which reads the activity's
 * pagerPromotions directly. When the pager has entries, a Timer posts a scroll step to the
 * main-thread Handler every four seconds, and onDestroy cancels that timer. Item clicks are handed
 * to listener objects built from an adapter plus the item or its position.
 */
package com.bralato.skinsforminecraftpro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import app.skins.AppPromotionClickListener;
import app.skins.PromotionClickListener;
import app.skins.SkinToolsActivity;

import com.bralato.skinsforminecraftpro.api.Api;
import com.bralato.skinsforminecraftpro.api.Promotion;
import com.bralato.skinsforminecraftpro.api.PromotionData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AppPromotionAct extends SkinToolsActivity {

    /**
     * Holds the whole response at first, then is replaced by the named entries only, which is the
     * list the RecyclerView adapter receives.
     */
    public ArrayList<PromotionData> promotionList = new ArrayList<>();
    /**
     * Unnamed entries; the pager adapter's count and pages and the scroll runnable's wrap check
     * all read this same list.
     */
    public ArrayList<PromotionData> pagerPromotions = new ArrayList<>();
    public PromotionListAdapter promotionAdapter;
    public PromotionPagerAdapter pagerAdapter;
    public RecyclerView recyclerView;
    public ViewPager viewPager;
    public LinearLayout pagerContainer, mainContainer;
    public ProgressBar progressBar;
    /**
     * Index of the next page the auto-scroll will show; it is reset to 0 once it equals the pager
     * size.
     */
    public int pagerIndex = 0;

    /**
     * Created in onCreate on the main thread, so runnables posted from the Timer thread run where
     * views may be changed.
     */
    public Handler handler;
    public Timer timer;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_app_promotion);
        initAds();

        ViewGroup viewGroup = getWindow().getDecorView().findViewById(android.R.id.content);
        setTypefaceNormal(viewGroup);

        handler = new Handler();
        timer = new Timer();
        pagerContainer = findViewById(R.id.linearPager);
        viewPager = findViewById(R.id.viewPager);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progressBarSmall);
        mainContainer = findViewById(R.id.mainContainerLinear);
        // Hidden until a response body arrives; it stays hidden when offline, on an error status
        // or on a failed request.
        mainContainer.setVisibility(View.GONE);

        // When offline no request is made, and nothing in this screen retries later.
        if (isNetworkAvailable()) {
            loadPromotions();
        } else {
            showSnackbar(getString(R.string.internet_not_available));
        }
    }

    public void loadPromotions() {
        progressBar.setVisibility(View.VISIBLE);

        Retrofit.Builder builder = new Retrofit.Builder();
        // A "promotionBaseUrl" system property overrides the default base URL; Retrofit requires
        // the base URL to end in a slash.
        builder.baseUrl(System.getProperty("promotionBaseUrl", "https://apps.example/apppromotion/"));
        builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        Api api = builder.build().create(Api.class);
        final Call<Promotion> call = api.getPromotionApp();
        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, which is why they touch views directly.
        call.enqueue(new Callback<Promotion>() {
            @Override
            public void onResponse(Call<Promotion> call, Response<Promotion> response) {
                progressBar.setVisibility(View.GONE);
                // An error status has no body and ends as a failed request does.
                if (response.body() == null)
                    return;
                mainContainer.setVisibility(View.VISIBLE);

                // The cast requires getData to return an ArrayList instance; any other List type
                // throws ClassCastException here.
                promotionList = (ArrayList<PromotionData>) response.body().getData();
                ArrayList<PromotionData> applicationsList = new ArrayList<>();

                // Named entries go to the list, unnamed ones to the pager
                for (int i = 0; i < promotionList.size(); i++) {
                    // getName must not return null. For names "A", "", "B", the list gets A and B
                    // and the pager gets the unnamed entry.
                    if (promotionList.get(i).getName().length() > 0) {
                        applicationsList.add(promotionList.get(i));
                    }
                }

                for (int i = 0; i < promotionList.size(); i++) {
                    if (!(promotionList.get(i).getName().length() > 0)) {
                        pagerPromotions.add(promotionList.get(i));
                    }
                }

                // From here on promotionList holds only named entries, so the RecyclerView never
                // shows pager entries.
                promotionList = applicationsList;

                promotionAdapter = new PromotionListAdapter(AppPromotionAct.this, promotionList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(promotionAdapter);

                // The pager and its auto-scroll are set up only when at least one unnamed entry
                // exists; otherwise its container is hidden.
                if (pagerPromotions.size() > 0) {
                    pagerContainer.setVisibility(View.VISIBLE);
                    pagerAdapter = new PromotionPagerAdapter(AppPromotionAct.this);
                    viewPager.setAdapter(pagerAdapter);
                    startPagerAutoScroll();
                } else {
                    pagerContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Promotion> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    public class PromotionListAdapter extends RecyclerView.Adapter<PromotionListAdapter.PromotionViewHolder> {
        public AppPromotionAct activity = AppPromotionAct.this;
        public Context context;
        public ArrayList<PromotionData> promotions;

        @Override
        public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_app_item, parent, false);
            return new PromotionViewHolder(view);
        }

        public PromotionListAdapter(Context context, ArrayList<PromotionData> promotions) {
            this.context = context;
            this.promotions = promotions;
        }

        @Override
        public void onBindViewHolder(PromotionViewHolder holder, int position) {
            final PromotionData promotion = promotions.get(position);
            setTypefaceNormal(holder.itemView);

            holder.nameText.setText(promotion.getName());
            holder.descriptionText.setText(promotion.getDescription());
            // Concatenating with an empty string turns the star value into text, so setText does
            // not receive it as an int, which it would treat as a string resource id.
            holder.starText.setText("" + promotion.getStar());
            Glide.with(context).load(promotion.getLogo()).into(holder.logoImage);

            // The click listener receives this adapter and the bound entry, not a position, so it
            // stays tied to the entry this row shows.
            holder.itemView.setOnClickListener(new PromotionClickListener(this, promotion));
        }

        @Override
        public int getItemCount() {
            return promotions.size();
        }

        public class PromotionViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, descriptionText, starText;
            public ImageView logoImage;

            public PromotionViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.textName);
                descriptionText = view.findViewById(R.id.textDescription);
                starText = view.findViewById(R.id.textStar);
                logoImage = view.findViewById(R.id.thumbnail);
            }
        }
    }

    public class PromotionPagerAdapter extends PagerAdapter {
        public AppPromotionAct activity = AppPromotionAct.this;
        public LayoutInflater layoutInflater;

        public PromotionPagerAdapter(Context context) {
            super();
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Read live from the activity's list, so the page count follows any later additions to
            // it.
            return pagerPromotions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself serves as the key returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated, added to the container and returned; without addView the
            // pager would have nothing to display for that key.
            LinearLayout page = (LinearLayout) layoutInflater.inflate(R.layout.pager_item, container, false);
            Glide.with(AppPromotionAct.this).load(pagerPromotions.get(position).getLogo()).into((ImageView) page.findViewById(R.id.imageLogo));
            // The listener receives the pager position, which indexes pagerPromotions.
            page.setOnClickListener(new AppPromotionClickListener(this, position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object v) {
            container.removeView((LinearLayout) v);
        }
    }

    /**
     * Tries the store app's details scheme first; when no installed activity handles it,
     * ActivityNotFoundException triggers the web details page for the same package.
     */
    public void openStorePage(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public void onDestroy() {
        // Ends the pager auto-scroll, so its ticks no longer reach this screen.
        timer.cancel();
        // The timer is cancelled before super.onDestroy, so no further scroll runnables are queued
        // once the activity is being torn down.
        super.onDestroy();
    }

    public void startPagerAutoScroll() {
        final Runnable scrollRunner = new Runnable() {
            public void run() {
                // With 3 entries the pages shown go 0, 1, 2, then the index equals 3, is reset,
                // and 0 is shown again.
                if (pagerIndex == pagerPromotions.size()) {
                    pagerIndex = 0;
                }
                // Post-increment shows the current index and advances it for the next tick, with a
                // smooth animated move.
                viewPager.setCurrentItem(pagerIndex++, true);
            }
        };
        // Timer ticks run on a background thread, so each one only posts the runnable; the first
        // fires after 1000 ms, then every 4000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(scrollRunner);
            }
        }, 1000, 4000);
    }
}
