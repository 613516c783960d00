/*
 * Shared activity base for skin screens, built on the ad base class. It works out remote URLs when
 * the object is constructed, reads preview data from a bundled JSON asset, edits 64x64 skin
 * bitmaps and saves them to external storage. It also offers sharing, store links, a styled
 * snackbar, an instruction web dialog and font helpers. loadPreview must run before
 * getPreviewString can return data. The save methods return the written file or null, and
 * shareImage takes such a file.
 */
package app.skins;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.bralato.skinsforminecraftpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinToolsActivity extends BaseAdActivity {

    public JSONObject previewObject;
    public JSONArray previewArray;
    /**
     * Each URL field uses the system property of the same name when it is set, otherwise the
     * decrypt result. The decrypt argument is evaluated even when the property exists, and a
     * failed decrypt yields an empty string.
     */
    public String apiBaseUrl = System.getProperty("apiBaseUrl", decrypt("DBekYm1sjrtexMBozr4Pjg",
            "vcF6UX9Gx4oOOErXnEvm5yT4cUaf8a4BVx674Md3CXMeD4N2RSIOmjb8/HxTQnWMqtwczMt4cpQ+RD7L+5jTix="));
    public String skinBaseUrl = System.getProperty("skinBaseUrl", decrypt("DBekYm1sjrtexMBozr4Pjg",
            "vcF6FX9Cc3dIKLzToMjb0nI4vNsb9g4CRs504Wl7ZSTgT0G1UETWpsf8/NvPEyRFKGqZj/BqGMCrWe/tFNpsOw="));
    public String instructionUrl;

    public SkinToolsActivity() {
        decrypt("DBekYm1sjrtexMBozr4Pjg",
                "vcF6BT6Df4xSURsDxBbt2kB7vOzd5g4FWc971Zp8RRSvX0U1VNEMkhm6/DsIPmBKaFr+aglu7gaDrp3apmymIsJ8cLGRt02zSuvO+xmlt4x");
        // Follows the same property-or-decrypt rule as the URL fields, but is assigned in the
        // constructor body, after the field initializers have run.
        instructionUrl = System.getProperty("instructionUrl", decrypt("DBekYm1sjrtexMBozr4Pjg",
                "vcF6BG8Eo1qODUxXrAnf8rK6wZfh8u0KFs605Vn5YYNgY4O9BWPYheu5/GqRGtWWfrUiw0NZCX/IZ3O7Bf4nP0XngAPL9Ydtuzv/0+8QE46"));
    }


    /**
     * The matrix scales x by -1, and createBitmap applies it with filtering to the whole bitmap,
     * giving a new mirrored bitmap of the same size.
     */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Converts a position plus a size into Rect's edge form. For example, makeRect(16, 0, 8, 8)
     * gives left 16, top 0, right 24, bottom 8.
     */
    public Rect makeRect(int x, int y, int w, int h) {
        return new Rect(x, y, x + w, y + h);
    }

    /**
     * Writes custom.png into the fixed Minecraft PE folder and replaces any existing file there.
     * If the write fails, the exception is printed and null is returned.
     */
    public File saveCustomSkin(Bitmap bitmap) {

        String root = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(root + "/games/com.mojang/minecraftpe/");
        // The return value of mkdirs is ignored. If the folder cannot be created, opening the
        // stream throws and the catch below returns null.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String name = "custom.png";

        File file = null;
        try {
            file = new File(myDir, name);
            if (file.exists())
                file.delete();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The quality value 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }

            // This depends on a view with id viewSnack in the current layout; see showSnackbar.
            showSnackbar(getString(R.string.open_minecraft_pocket_edition_game_go_to_skin_section));
            // Asks the media scanner to index the new file. The callback is empty, so nothing
            // waits for the scan to finish.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Any failure, including a missing key or previewObject still being null before loadPreview,
     * is printed and gives an empty string.
     */
    public String getPreviewString(String key) {
        String preview = "";

        try {
            return previewObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preview;
    }

    /**
     * Entries that do not parse as integers, such as empty strings, are dropped silently, so the
     * result can be shorter than the input.
     */
    public ArrayList<Integer> toIntList(ArrayList<String> stringList) {
        ArrayList<Integer> integerList = new ArrayList<>();

        for (String s : stringList) {
            try {
                integerList.add(Integer.parseInt(s));
            } catch (NumberFormatException nfe) {
            }
        }
        return integerList;
    }

    /**
     * An empty string leaves the view unchanged. If the bytes do not form an image,
     * decodeByteArray returns null and the view is cleared.
     */
    public void setBase64Image(ImageView imageView, String base64) {
        byte[] imageAsBytes;
        if (!base64.isEmpty()) {
            imageAsBytes = Base64.decode(base64, Base64.DEFAULT);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
        }
    }

    /**
     * Works like saveCustomSkin, but writes into a folder named after the app, using "Skin" plus
     * the current time in seconds as the name. Two saves within the same second get the same name,
     * and the second file replaces the first.
     */
    public File saveSkinToGallery(Bitmap bitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getString(R.string.app_name));
        myDir.mkdirs();
        String fname = "Skin" + System.currentTimeMillis() / 1000 + ".png";


        File file = null;
        try {
            file = new File(myDir, fname);
            if (file.exists())
                file.delete();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }

            showSnackbar(getString(R.string.skin_saved_to_gallery));
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Splits on '-' and keeps the integer parts in order. For example, "10-20-8-8" gives [10, 20,
     * 8, 8], and "5--7" gives [5, 7] because the empty middle piece fails to parse. A leading '-'
     * produces an empty piece, so negative values cannot be expressed.
     */
    public ArrayList<Integer> splitToIntList(String stringToSplit) {
        String[] coordinates = stringToSplit.split("-");

        List<String> stringList = Arrays.asList(coordinates);
        ArrayList<String> newList = new ArrayList<String>(stringList);

        ArrayList<Integer> dataList = toIntList(newList);

        return dataList;
    }

    // Mirrors the listed 8x8 and 8x4 regions of a 64x64 skin horizontally
    public Bitmap buildSkinFace(Bitmap skinBitmap) {
        // The output is always 64x64 ARGB. Any part of a larger source outside that area is cut
        // off when it is drawn at 0,0.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The CLEAR paint erases each region to transparent before its mirrored copy is drawn, so
        // transparent pixels in the copy do not let the unmirrored original show through.
        PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(pdMode);

        // Each step has its own try. If the source is too small for a region, createBitmap throws,
        // and that region is skipped while the others still run. Because the clear is drawn first,
        // a skipped region is left transparent.
        try {
            canvas.drawBitmap(skinBitmap, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            canvas.drawRect(makeRect(16, 0, 8, 8), paint);
            canvas.drawBitmap(flipHorizontal(Bitmap.createBitmap(skinBitmap, 16, 0, 8, 8)), 16, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            canvas.drawRect(makeRect(48, 0, 8, 8), paint);
            canvas.drawBitmap(flipHorizontal(Bitmap.createBitmap(skinBitmap, 48, 0, 8, 8)), 48, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            canvas.drawRect(makeRect(28, 16, 8, 4), paint);
            canvas.drawBitmap(flipHorizontal(Bitmap.createBitmap(skinBitmap, 28, 16, 8, 4)), 28, 16, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            canvas.drawRect(makeRect(28, 32, 8, 4), paint);
            canvas.drawBitmap(flipHorizontal(Bitmap.createBitmap(skinBitmap, 28, 32, 8, 4)), 28, 32, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * Sizes the buffer from available(), fills it with one read call, and decodes it as UTF-8. An
     * IOException is printed and gives null.
     */
    public String readAsset(String path) {

        String json = null;

        try {
            InputStream is = getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * The authority must match a FileProvider that the app declares, and the file must lie under a
     * path that provider exposes; otherwise getUriForFile throws.
     */
    public void shareImage(File file) {
        Uri uri = FileProvider.getUriForFile(this, "com.bralato.skinsforminecraftpro.fileprovider", file);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Created using " + getString(R.string.app_name) + " Download now :  https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share using"));
    }


    /**
     * Tries the store app's market scheme first. If no activity handles that scheme, it falls back
     * to the web page over http.
     */
    public void openMarketPage(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }

    }


    /**
     * Requires a view with id viewSnack in the current layout. The snackbar's text gets the pixel
     * font and white-on-black colors.
     */
    public void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.viewSnack), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.black));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        setTypefaceRegular(textView);
        textView.setTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    /**
     * The custom client loads each clicked link inside the dialog's web view, so links do not open
     * a separate browser.
     */
    public void showInstructionDialog(String link) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dl_instruction_policy);
        View mRoot = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        // Applies the BlackFace font to every text view in the dialog's layout.
        setTypefaceNormal(mRoot);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        WebView webView = dialog.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        webView.loadUrl(link);

        View cancel = dialog.findViewById(R.id.cancelBtn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Walks the view tree depth-first, and only leaf views get the font. A ViewGroup with no
     * children falls through to the TextView check. A new Typeface is created from the asset for
     * each matching view.
     */
    public void setTypefaceNormal(View view) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() != 0) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View nextChild = ((ViewGroup) view).getChildAt(i);
                setTypefaceNormal(nextChild);
            }
        } else if (view instanceof TextView) {

            ((TextView) view).setTypeface(Typeface.createFromAsset(getAssets(), "BlackFace.otf"));
        } else if (view instanceof Button) {

            ((Button) view).setTypeface(Typeface.createFromAsset(getAssets(), "BlackFace.otf"));
        }
    }

    /**
     * Performs the same walk as setTypefaceNormal, but applies PixelTypeFace.otf.
     */
    public void setTypefaceRegular(View view) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() != 0) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View nextChild = ((ViewGroup) view).getChildAt(i);
                setTypefaceRegular(nextChild);
            }
        } else if (view instanceof TextView) {

            ((TextView) view).setTypeface(Typeface.createFromAsset(getAssets(), "PixelTypeFace.otf"));
        } else if (view instanceof Button) {

            ((Button) view).setTypeface(Typeface.createFromAsset(getAssets(), "PixelTypeFace.otf"));
        }
    }

    /**
     * Only the first element of the asset's array becomes previewObject. An empty array throws
     * JSONException after previewArray has already been replaced, so previewObject keeps its
     * earlier value.
     */
    public void loadPreview() {
        try {
            previewArray = new JSONArray(readAsset("Preview.json"));
            previewObject = previewArray.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the same folder that saveCustomSkin writes to, and returns true only if it already
     * exists.
     */
    public boolean hasMinecraftFolder() {
        String root = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(root + "/games/com.mojang/minecraftpe/");
        if (myDir.exists())
            return true;
        else
            return false;
    }
}
