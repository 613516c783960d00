/*
 * Base activity for the interstitial ad logic that subclasses share. initAds must run before
 * showAdIfAllowed or showLoading, because it creates the prefs, app, dialog and interstitial
 * fields that those methods read. showAdIfAllowed checks the stored ad mode, the ad unit id, the
 * network and a stored counter, then shows the loading dialog and starts an ad load; hideLoading
 * closes that dialog again. decrypt turns Base64 AES text into a string, and any failure it
 * catches gives an empty string.
 */
package app.skins;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.bralato.skinsforminecraftpro.utils.MyApp;

import app.skins.prefs.PrefsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class BaseAdActivity extends AppCompatActivity {

    public InterstitialAd interstitial;
    public PrefsManager prefs;
    public MyApp app;
    public ProgressDialog loadingDialog;

    /**
     * Every field stays null until this runs. The application object must be a MyApp, or the cast
     * throws ClassCastException.
     */
    public void initAds() {
        prefs = new PrefsManager(this);
        app = (MyApp) getApplication();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading Ad...");
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(app.getAdUnitId());
    }

    // Loads an ad only while the stored flag is "N", the app is online and the counter is below its limit
    public boolean showAdIfAllowed() {
        // A switch on a String calls equals on the value, so a null ad mode throws
        // NullPointerException here. Any value other than "N" returns false.
        switch (prefs.getAdMode()) {
            case "N":
                // An empty ad unit id blocks loading. A missing SprCount entry reads as 46, which
                // is below the 800 limit, so the default still allows an ad.
                if (app.getAdUnitId().length() > 0 && isNetworkAvailable() && prefs.sharedPreferences.getLong("SprCount", 46L) < 800L) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    showLoading();
                    // Returning true only means a load has started and the dialog is showing;
                    // nothing in this method hides the dialog again.
                    interstitial.loadAd(adRequest);
                    return true;
                }
                return false;
        }
        return false;
    }

    // Decrypts a Base64 AES message with a Base64 key whose padding was stripped
    public String decrypt(String key_pri, String msg) {
        try {
            // Two '=' characters restore the key's Base64 padding. A 22-character key becomes 24
            // characters, which decode to 16 bytes, the size of an AES-128 key.
            String key_pri_real = key_pri + "==";
            SecretKeySpec secretKey = new SecretKeySpec(Base64.decode(key_pri_real, Base64.NO_WRAP), "AES");
            // The bare "AES" transformation uses the provider's default mode and padding.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // The message is expected to arrive with one trailing padding character stripped, so a
            // single '=' is added back.
            String msg_real = msg + "=";
            // The plaintext bytes are Base64-encoded here and decoded again on the next line,
            // which gives back the same bytes before they are read as UTF-8.
            String msg_pri22 = Base64.encodeToString(cipher.doFinal(Base64.decode(msg_real, Base64.NO_WRAP)), Base64.NO_WRAP);
            byte[] defaultBytes = Base64.decode(msg_pri22, Base64.NO_WRAP);
            String msg_pri = new String(defaultBytes, "UTF-8");

            return msg_pri;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";

    }


    /**
     * Throws NullPointerException if initAds has not run yet.
     */
    public void showLoading() {
        loadingDialog.show();
    }

    /**
     * Does nothing before initAds has run or when the dialog is not showing.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns true if any network from getAllNetworkInfo is of type WIFI or MOBILE and is
     * connected. Other network types never count.
     */
    public boolean isNetworkAvailable() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;

        }
        return haveConnectedWifi || haveConnectedMobile;
    }
}
