/*
 * Click handler for a section entry. It records the tapped entry's section value on the activity.
 * When offline it only shows a snackbar; otherwise it runs the shared click counter, which decides
 * whether an ad is tried before the skins grid opens.
 */
package app.skins;

import android.view.View;

import com.bralato.skinsforminecraftpro.R;
import com.bralato.skinsforminecraftpro.StudioSkinAct;

public class StudioSectionClickListener implements View.OnClickListener {
    public final StudioSkinAct.SectionAdapter host;
    public final int position;

    public StudioSectionClickListener(StudioSkinAct.SectionAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        host.activity.sectionPosition = host.sections.get(position).getSection();
        if (host.activity.isNetworkAvailable()) {
            // Example with an interval of 3: a count of 1 becomes 2 and the grid opens, and 2
            // becomes 3 and the grid opens. At 3 the count resets to 1 and an ad is tried, and the
            // grid opens right away only if no ad load was started.
            if (host.activity.app.getClickCount() == host.activity.app.getAdInterval()) {
                host.activity.app.setClickCount(1);
                boolean adShown = host.activity.showAdIfAllowed();
                if (adShown) {
                    // When an ad load has started, adShowCount is set to 2 and the method returns
                    // without opening the grid.
                    host.activity.adShowCount = 2;
                    return;
                }
            } else {
                host.activity.app.setClickCount(host.activity.app.getClickCount() + 1);
            }
            host.activity.openSkinsGrid();
        } else {
            host.activity.showSnackbar(host.activity.getString(R.string.internet_not_available));
        }
    }
}
