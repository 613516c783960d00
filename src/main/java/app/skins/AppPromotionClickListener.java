/*
 * Click handler for one page of the promotion pager. It keeps the adapter and the page index, and
 * on each click it looks up that index in the activity's pagerPromotions list and opens that
 * promotion's store page.
 */
package app.skins;

import android.view.View;

import com.bralato.skinsforminecraftpro.AppPromotionAct;

public class AppPromotionClickListener implements View.OnClickListener {
    public final AppPromotionAct.PromotionPagerAdapter host;
    public final int position;

    public AppPromotionClickListener(AppPromotionAct.PromotionPagerAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The index is resolved when the click happens, so if the list changes after the page is
        // bound, a different entry or an out-of-range error can result.
        host.activity.openStorePage(host.activity.pagerPromotions.get(position).getPakage());
    }
}
