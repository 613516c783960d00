/*
 * Click handler for one row of the promotion list. Unlike the pager listener, which looks its
 * entry up by index, it holds the row's promotion object itself and opens that promotion's store
 * page through the adapter's activity.
 */
package app.skins;

import android.view.View;

import com.bralato.skinsforminecraftpro.AppPromotionAct;
import com.bralato.skinsforminecraftpro.api.PromotionData;

public class PromotionClickListener implements View.OnClickListener {
    public final AppPromotionAct.PromotionListAdapter host;
    public final PromotionData promotion;

    public PromotionClickListener(AppPromotionAct.PromotionListAdapter host, PromotionData promotion) {
        this.host = host;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View view) {
        host.activity.openStorePage(promotion.getPakage());
    }
}
