/*
 * Click handler for one grid cell. It bumps the activity's ad counter, shows the cell's 1-based
 * index over the total item count (for example, position 0 of 12 reads "1/12"), and selects the
 * skin at that position by name.
 */
package app.skins;

import android.view.View;

import com.bralato.skinsforminecraftpro.SkinsGridAct;

public class SkinsGridClickListener implements View.OnClickListener {
    public final SkinsGridAct.SkinGridAdapter host;
    public final int position;

    public SkinsGridClickListener(SkinsGridAct.SkinGridAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        host.activity.updateAdCounter();
        host.activity.countText.setText((position + 1) + "/" + host.activity.itemCount);
        host.activity.selectSkin(host.activity.skinItems.get(position).getName());

    }
}
