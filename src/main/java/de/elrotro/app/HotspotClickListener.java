package de.elrotro.app;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * The three-argument constructor fixes kind 1. With the general constructor, kind is taken as
 * given, and obj, callback and obj2 must match that case's casts.
 */
public final class HotspotClickListener implements View.OnClickListener {
    // Selects the handler that onClick dispatches to.
    public final int kind;
    public final KeyEvent.Callback callback;
    public final Object obj;
    public final Object obj2;

    public HotspotClickListener(MainActivity callback, HotspotEntry obj, View obj2) {
        this.kind = 1;
        this.callback = callback;
        this.obj = obj;
        this.obj2 = obj2;
    }

    public HotspotClickListener(Object obj, KeyEvent.Callback callback, Object obj2, int kind) {
        this.kind = kind;
        this.obj = obj;
        this.callback = callback;
        this.obj2 = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MainActivity$downloadPdf$1$3.printClick((t1.g_2) obj, (MainActivity) callback, (String) obj2, view);
                break;
            case 1:
                MainActivity$loadHotspots$2.hotspotDetailsClick((MainActivity) callback, (HotspotEntry) obj, (View) obj2, view);
                break;
            default:
                // callback must be an EditText here. As a View, it implements KeyEvent.Callback.
                MainActivity.passwordVisibilityClick((w2.l_2) obj, (EditText) callback, (ImageButton) obj2, view);
                break;
        }
    }
}
