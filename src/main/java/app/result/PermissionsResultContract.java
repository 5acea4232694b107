package app.result;

import C.g_2;

import android.content.Intent;

import androidx.activity.n_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import l2.i_2;
import l2.j_2;
import l2.p_2;
import l2.s_2;
import l2.t_2;

import u0.E_2;

public final class PermissionsResultContract extends ActivityResultContract {
    @Override // app.result.ActivityResultContract
    public final Intent createIntent(n_2 context, Object input) {
        String[] input2 = (String[]) input;
        t_2.j(context, "context");
        t_2.j(input2, "input");
        Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input2);
        t_2.i(putExtra, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
        return putExtra;
    }

    @Override // app.result.ActivityResultContract
    public final N0.c_2 getSynchronousResult(n_2 context, Object input) {
        String[] input2 = (String[]) input;
        t_2.j(context, "context");
        t_2.j(input2, "input");
        // An empty request is answered at once with p_2.d, and no intent is launched.
        if (input2.length == 0) {
            return new N0.c_2(p_2.d);
        }
        // A check result other than 0 means not granted. Returning null then forces the real
        // request, so the answer is built here only when every permission is granted.
        for (String str : input2) {
            if (g_2.a(context, str) != 0) {
                return null;
            }
        }
        // The capacity derives from the count and is never below 16.
        int capacity = E_2.L(input2.length);
        if (capacity < 16) {
            capacity = 16;
        }
        Map linkedHashMap = new LinkedHashMap(capacity);
        for (String str2 : input2) {
            // This point is reached only when all permissions are granted, so every value is TRUE.
            // LinkedHashMap keeps request order.
            linkedHashMap.put(str2, Boolean.TRUE);
        }
        return new N0.c_2(linkedHashMap);
    }

    @Override // app.result.ActivityResultContract
    public final Object parseResult(Intent intent, int resultCode) {
        p_2 p_2Var = p_2.d;
        // -1 is Activity.RESULT_OK. A cancel or a missing intent yields p_2.d.
        if (resultCode != -1 || intent == null) {
            return p_2Var;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra != null && stringArrayExtra != null) {
            ArrayList arrayList = new ArrayList(intArrayExtra.length);
            for (int i : intArrayExtra) {
                // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
                arrayList.add(Boolean.valueOf(i == 0));
            }
            ArrayList permissions = i_2.l0(stringArrayExtra);
            Iterator it = permissions.iterator();
            Iterator it2 = arrayList.iterator();
            ArrayList arrayList2 = new ArrayList(Math.min(j_2.R(permissions), j_2.R(arrayList)));
            // Permissions and results are paired by position. If the arrays differ in length, the
            // surplus entries are dropped.
            while (it.hasNext() && it2.hasNext()) {
                arrayList2.add(new k2.c_2(it.next(), it2.next()));
            }
            return s_2.g0(arrayList2);
        }
        return p_2Var;
    }
}
