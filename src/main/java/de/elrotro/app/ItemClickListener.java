/*
 * Click listener that pairs the activity with one item whose type depends on kind: 0 a SocialLink,
 * 1 a VodEntry, 2 a String, 3 a TextView, and any other value a HotspotEntry. onClick casts item
 * to that type and forwards it, with the activity and the clicked view, to the matching
 * MainActivity handler.
 */
package de.elrotro.app;

import android.view.View;
import android.widget.TextView;

public final class ItemClickListener implements View.OnClickListener {
    // Selects the handler that onClick dispatches to.
    public final int kind;

    public final MainActivity activity;

    public final Object item;

    public ItemClickListener(MainActivity mainActivity, Object item, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;

        // A kind and item that disagree make the cast throw ClassCastException when the view is
        // clicked.
        switch (this.kind) {
            case 0:
                MainActivity.openSocialLink(mainActivity, (SocialLink) this.item, view);
                break;
            case 1:
                MainActivity.openVod(mainActivity, (VodEntry) this.item, view);
                break;
            case 2:
                MainActivity.externLiveClick(mainActivity, (String) this.item, view);
                break;
            case 3:
                MainActivity.clearCacheClick(mainActivity, (TextView) this.item, view);
                break;
            default:
                MainActivity.hotspotMapsClick(mainActivity, (HotspotEntry) this.item, view);
                break;
        }
    }
}
