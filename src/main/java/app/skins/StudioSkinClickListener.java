/*
 * Click handler for a studio skin entry that holds the activity directly. It stores the raw list
 * position as the section, not a section object's value. When online it advances the shared click
 * counter and either tries an ad or opens the skins grid; when offline it shows a snackbar.
 */
package app.skins;

import android.view.View;

import com.bralato.skinsforminecraftpro.R;
import com.bralato.skinsforminecraftpro.StudioSkinAct;

public class StudioSkinClickListener implements View.OnClickListener {
    public final StudioSkinAct activity;
    public final int position;

    public StudioSkinClickListener(StudioSkinAct activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Unlike the section listeners, the position itself becomes sectionPosition, with no
        // lookup through a section list.
        activity.sectionPosition = position;
        if (activity.isNetworkAvailable()) {
            // When the click counter reaches the interval it restarts and an ad is tried first
            if (activity.app.getClickCount() == activity.app.getAdInterval()) {
                activity.app.setClickCount(1);
                boolean adShown = activity.showAdIfAllowed();
                if (adShown) {
                    // An ad load has started, so adShowCount becomes 2 and the grid is not opened
                    // in this handler. If showAdIfAllowed returned false, the grid opens below.
                    activity.adShowCount = 2;
                    return;
                }
            } else {
                activity.app.setClickCount(activity.app.getClickCount() + 1);
            }
            activity.openSkinsGrid();
        } else {
            activity.showSnackbar(activity.getString(R.string.internet_not_available));
        }
    }
}
