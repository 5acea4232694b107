/*
 * Click listener whose kind picks both the MainActivity handler and the casts applied to the three
 * stored fields. Kind 0 passes a dialog, the activity and a string to printClick. Kind 1 passes a
 * hotspot entry and a view to hotspotDetailsClick. Any other kind passes a flag holder, an
 * EditText and an ImageButton to passwordVisibilityClick.
 */
package de.elrotro.app;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.internal.Ref;

public final class HotspotClickListener implements View.OnClickListener {
    // Selects the handler that onClick dispatches to.
    public final int kind;
    public final KeyEvent.Callback callback;
    public final Object obj;
    public final Object obj2;

    /**
     * Fixes kind at 1, the hotspot details case.
     */
    public HotspotClickListener(MainActivity callback, HotspotEntry obj, View obj2) {
        this.kind = 1;
        this.callback = callback;
        this.obj = obj;
        this.obj2 = obj2;
    }

    /**
     * The field types must match the casts that kind selects in onClick, or the click throws
     * ClassCastException.
     */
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
                MainActivity.printClick((BottomSheetDialog) obj, (MainActivity) callback, (String) obj2, view);
                break;
            case 1:
                MainActivity.hotspotDetailsClick((MainActivity) callback, (HotspotEntry) obj, (View) obj2, view);
                break;
            default:
                MainActivity.passwordVisibilityClick((Ref.BooleanRef) obj, (EditText) callback, (ImageButton) obj2, view);
                break;
        }
    }
}
