package app.result;

import android.content.Intent;

import androidx.activity.n_2;

import l2.t_2;

public final class IntentResultContract extends ActivityResultContract {
    @Override // app.result.ActivityResultContract
    public final Intent createIntent(n_2 context, Object input) {
        Intent input2 = (Intent) input;
        t_2.j(context, "context");
        t_2.j(input2, "input");
        return input2;
    }

    @Override // app.result.ActivityResultContract
    public final Object parseResult(Intent intent, int resultCode) {
        return new d.a_2(intent, resultCode);
    }
}
