/*
 * Implements the multiple-permission request contract. createIntent packs the permission names
 * into a request intent. getSynchronousResult answers without launching when the list is empty or
 * every permission is already granted. parseResult turns the returned names and grant codes into a
 * map from each permission to a granted flag. Inputs arrive as Object and are cast to String[], so
 * any other type throws ClassCastException.
 */
package app.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionsResultContract extends ActivityResultContract {
    @Override // app.result.ActivityResultContract
    public final Intent createIntent(Context context, Object input) {
        String[] input2 = (String[]) input;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input2, "input");
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input2);
    }

    @Override // app.result.ActivityResultContract
    public final SynchronousResult getSynchronousResult(Context context, Object input) {
        String[] input2 = (String[]) input;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input2, "input");
        // An empty request is answered at once with the empty map, and no intent is launched.
        if (input2.length == 0) {
            return new SynchronousResult(MapsKt.emptyMap());
        }
        // A permission not granted returns null, which forces the real
        // request, so the answer is built here only when every permission is granted.
        for (String str : input2) {
            if (ContextCompat.checkSelfPermission(context, str) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        // Presizing avoids rehashing while the map fills; for example, three permissions give a
        // capacity below 16, which is raised to 16.
        int capacity = MapsKt.mapCapacity(input2.length);
        if (capacity < 16) {
            capacity = 16;
        }
        // LinkedHashMap keeps the input order, and a repeated name collapses into one entry.
        Map linkedHashMap = new LinkedHashMap(capacity);
        for (String str2 : input2) {
            linkedHashMap.put(str2, Boolean.TRUE);
        }
        return new SynchronousResult(linkedHashMap);
    }

    @Override // app.result.ActivityResultContract
    public final Object parseResult(Intent intent, int resultCode) {
        Map emptyResult = MapsKt.emptyMap();
        // A cancel or a missing intent yields the empty map.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return emptyResult;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        // Both extras are required, and if either is absent the empty map is returned.
        if (intArrayExtra != null && stringArrayExtra != null) {
            ArrayList arrayList = new ArrayList(intArrayExtra.length);
            // A code maps to true only when it equals PERMISSION_GRANTED, and a denied or any
            // other code gives false.
            for (int i : intArrayExtra) {
                arrayList.add(i == PackageManager.PERMISSION_GRANTED);
            }
            // Null names are dropped before the names are paired with codes by position.
            List permissions = ArraysKt.filterNotNull(stringArrayExtra);
            Iterator it = permissions.iterator();
            Iterator it2 = arrayList.iterator();
            // Pairing runs by position and stops at the shorter list, so three names with two
            // codes give a two-entry map.
            ArrayList arrayList2 = new ArrayList(Math.min(CollectionsKt.collectionSizeOrDefault(permissions, 10), CollectionsKt.collectionSizeOrDefault(arrayList, 10)));
            while (it.hasNext() && it2.hasNext()) {
                arrayList2.add(new Pair(it.next(), it2.next()));
            }
            // For a repeated name, the flag paired last wins.
            return MapsKt.toMap(arrayList2);
        }
        return emptyResult;
    }
}
