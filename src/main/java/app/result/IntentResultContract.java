/*
 * Passes the caller's Intent through unchanged as the launch intent, and wraps what comes back,
 * the result code and a possibly null intent, in an ActivityResult.
 */
package app.result;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.Intrinsics;

public final class IntentResultContract extends ActivityResultContract {
    @Override // app.result.ActivityResultContract
    public final Intent createIntent(Context context, Object input) {
        // The cast throws ClassCastException if input is not an Intent.
        Intent input2 = (Intent) input;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input2, "input");
        return input2;
    }

    @Override // app.result.ActivityResultContract
    public final Object parseResult(Intent intent, int resultCode) {
        return new ActivityResult(resultCode, intent);
    }
}
