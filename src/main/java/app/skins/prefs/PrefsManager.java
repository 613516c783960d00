package app.skins.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in one preferences file.
 */
public class PrefsManager {

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public PrefsManager(Context context) {
        sharedPreferences = context.getSharedPreferences("SkinsPrefs", Context.MODE_PRIVATE);
    }

    public void startEdit() {
        editor = sharedPreferences.edit();
    }

    /**
     * The ad type the server sent ("SprTyp"); "N" until it is stored.
     */
    public String getAdMode() {
        return sharedPreferences.getString("SprTyp", "N");
    }

    public String getLastSkinName() {
        return sharedPreferences.getString("SkinName", "");
    }
}
