package de.elrotro.app;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Work to post for later: kind 0 dismisses a BottomSheetDialog, and any other kind finishes the
 * SplashActivity held in obj.
 */
public final class DeferredRunnable implements Runnable {
    // Selects the action that run() performs.
    public final int kind;

    public final Object obj;

    public DeferredRunnable(int kind, Object obj) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.dismissDialog((BottomSheetDialog) this.obj);
                break;
            default:
                SplashActivity.finishSplash((SplashActivity) this.obj);
                break;
        }
    }
}
