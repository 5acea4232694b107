/*
 * Click listener that holds only the activity and a kind code. Kinds 0 through 14 each map to
 * their own MainActivity handler, and any other value goes to privacyClick. Every handler receives
 * the activity and the clicked view, so one class serves the menu, tile, login and info controls.
 */
package de.elrotro.app;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener {
    // Selects the MainActivity handler that onClick dispatches to.
    public final int kind;

    public final MainActivity activity;

    /**
     * kind is not checked here, and any value outside 0 to 14 reaches privacyClick.
     */
    public MenuClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = activity;

        // Renumbering a case changes which control runs which handler, so the codes must stay in
        // step with the places that build these listeners.
        switch (kind) {
            case 0:
                MainActivity.toggleSocialTileClick(mainActivity, view);
                break;
            case 1:
                MainActivity.socialLoginClick(mainActivity, view);
                break;
            case 2:
                MainActivity.socialRegisterClick(mainActivity, view);
                break;
            case 3:
                MainActivity.profileLoginClick(mainActivity, view);
                break;
            case 4:
                MainActivity.profileRegisterClick(mainActivity, view);
                break;
            case 5:
                MainActivity.liveBannerClick(mainActivity, view);
                break;
            case 6:
                MainActivity.notifyAwarenessClick(mainActivity, view);
                break;
            case 7:
                MainActivity.liveTileClick(mainActivity, view);
                break;
            case 8:
                MainActivity.profileTileClick(mainActivity, view);
                break;
            case 9:
                MainActivity.homeClick(mainActivity, view);
                break;
            case 10:
                MainActivity.loginTileClick(mainActivity, view);
                break;
            case 11:
                MainActivity.registerUrlClick(mainActivity, view);
                break;
            case 12:
                MainActivity.settingsSheetClick(mainActivity, view);
                break;
            case 13:
                MainActivity.impressumClick(mainActivity, view);
                break;
            case 14:
                MainActivity.discoverClick(mainActivity, view);
                break;
            // Reached by 15 and by every other value not listed above.
            default:
                MainActivity.privacyClick(mainActivity, view);
                break;
        }
    }
}
