/*
 * Shows an upgrade prompt whose logo URL, message and target package come from the "LogoLink",
 * "NewAppMessage" and "Package" preferences. The download button opens the store page for that
 * package.
 */
package com.bralato.skinsforminecraftpro;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.skins.SkinToolsActivity;

import com.bralato.skinsforminecraftpro.utils.PerfectImage;

public class UpgradeAct extends SkinToolsActivity implements View.OnClickListener {

    public TextView messageView;
    public PerfectImage logoView;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_upgrade);
        initAds();
        setTypefaceRegular(this.getWindow().getDecorView().findViewById(android.R.id.content));

        messageView = findViewById(R.id.messageTV);
        logoView = findViewById(R.id.appIm);

        // Whatever URL is stored under "LogoLink" is loaded into the logo view.
        Glide.with(this)
                .load(prefs.sharedPreferences.getString("LogoLink", ""))
                .into(logoView);

        messageView.setText(prefs.sharedPreferences.getString("NewAppMessage", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.downloadBt:
                // Opens the store page for the package stored under "Package".
                openMarketPage(prefs.sharedPreferences.getString("Package", ""));
                break;
        }
    }

}
