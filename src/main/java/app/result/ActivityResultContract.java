package app.result;

import android.content.Intent;

import androidx.activity.n_2;

import l2.t_2;

public abstract class ActivityResultContract {
    /**
     * Null means no result is known without launching. Subclasses override this to skip the
     * launch.
     */
    public N0.c_2 getSynchronousResult(n_2 context, Object input) {
        t_2.j(context, "context");
        return null;
    }

    public abstract Intent createIntent(n_2 context, Object input);

    public abstract Object parseResult(Intent intent, int resultCode);
}
