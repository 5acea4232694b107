package app.media;

import B.J_2;
import B.x_2;

import android.app.Notification;
import android.support.v4.media.session.MediaSessionCompat$Token;

public final class MediaStyleApplier extends x_2 {
    public int[] compactActions;
    public MediaSessionCompat$Token sessionToken;

    /**
     * Builds a fresh platform MediaStyle on each call from the current compactActions and
     * sessionToken, then sets it on builder.b.
     */
    @Override // B.x_2
    public final void b(J_2 builder) {
        Notification.MediaStyle buildStyle = MediaStyles.buildStyle(MediaStyles.createMediaStyle(), this.compactActions, this.sessionToken);
        MediaStyles.applyStyle(builder.b, buildStyle);
    }
}
