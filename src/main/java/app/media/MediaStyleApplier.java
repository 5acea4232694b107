package app.media;

import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

public final class MediaStyleApplier extends NotificationCompat.Style {
    public int[] compactActions;
    public MediaSessionCompat.Token sessionToken;

    /**
     * Builds a fresh platform MediaStyle on each call from the current compactActions and
     * sessionToken, then sets it on builder.getBuilder().
     */
    @Override // NotificationCompat.Style
    public final void apply(NotificationBuilderWithBuilderAccessor builder) {
        MediaStyles.applyStyle(builder.getBuilder(), MediaStyles.buildStyle(MediaStyles.createMediaStyle(), this.compactActions, this.sessionToken));
    }
}
