/*
 * Wraps the platform Notification.MediaStyle calls in static helpers. createMediaStyle makes an
 * empty style, and buildStyle fills it with compact-view action indices and a session token,
 * skipping each one that is null. applyStyle then sets the finished style on a
 * Notification.Builder.
 */
package app.media;

import android.app.Notification;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

public abstract class MediaStyles {
    public static Notification.MediaStyle createMediaStyle() {
        return new Notification.MediaStyle();
    }

    public static Notification.MediaStyle buildStyle(Notification.MediaStyle mediaStyle, int[] actionsInCompact, MediaSessionCompat.Token token) {
        if (actionsInCompact != null) {
            setCompactActions(mediaStyle, actionsInCompact);
        }
        if (token != null) {
            // The compat token's getToken() is cast to the platform token. This throws
            // ClassCastException if it returns any other type.
            setMediaSession(mediaStyle, (MediaSession.Token) token.getToken());
        }
        // Returns the same instance it was passed, so it can be handed straight to applyStyle.
        return mediaStyle;
    }

    public static void setMediaSession(Notification.MediaStyle mediaStyle, MediaSession.Token mediaSession) {
        mediaStyle.setMediaSession(mediaSession);
    }

    public static void applyStyle(Notification.Builder builder, Notification.MediaStyle mediaStyle) {
        builder.setStyle(mediaStyle);
    }

    /**
     * Each int is an index into the notification's added actions that should stay visible in the
     * compact view.
     */
    public static void setCompactActions(Notification.MediaStyle mediaStyle, int... actionsInCompact) {
        mediaStyle.setShowActionsInCompactView(actionsInCompact);
    }
}
