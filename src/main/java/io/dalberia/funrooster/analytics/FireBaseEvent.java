/*
 * Holds an event name and the Bundle that Firebase Analytics logs, and converts an Event's
 * parameter map into that Bundle. convert first lets a nested map stored under one of three
 * wrapper keys replace the top-level map. It then copies each value whose type a Bundle can store.
 */
package io.dalberia.funrooster.analytics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FireBaseEvent {

    @NonNull
    public final String name;

    @Nullable
    public final Bundle bundle;

    FireBaseEvent(@NonNull String name, @Nullable Bundle bundle) {
        this.name = name;
        this.bundle = bundle;
    }

    @NonNull public String getName() {
        return name;
    }

    @Nullable
    public Bundle getBundle() {
        return bundle;
    }

    public static Bundle convert(HashMap<String, Object> hashMap){
        if (hashMap == null) {
            return null;
        }

        // The loop keeps walking the original entry set even after hashMap is reassigned. If
        // several wrapper keys are present, the last one reached in HashMap order wins. A value
        // under a wrapper key must be a HashMap or the cast throws. Example: {AlarmOnly_Info:
        // {hour: 7}, x: 1} becomes {hour: 7}.
        for ( Map.Entry<String, Object> entry: hashMap.entrySet()) {

            String ParamsName = entry.getKey();
            if(ParamsName.equals("AlarmOnly_Info")){
                hashMap = (HashMap<String, Object>) entry.getValue();
            }
            if(ParamsName.equals("UserOnly_Info")){
                hashMap = (HashMap<String, Object>) entry.getValue();
            }
            if(ParamsName.equals("FireBase_Info")){
                hashMap = (HashMap<String, Object>) entry.getValue();
            }
        }
        // hashMap can only be null here when a wrapper key held null.
        if(hashMap != null){
            Bundle bundle = new Bundle();
            // Each value matches at most one branch. Values of any other type, such as nested
            // maps, are left out of the Bundle.
            for ( Map.Entry<String, Object> entry: hashMap.entrySet()) {

                String ParamsName = entry.getKey();
                if ( entry.getValue() instanceof String)
                    bundle.putString(ParamsName, (String) entry.getValue());
                if ( entry.getValue() instanceof Long)
                    bundle.putLong(ParamsName, (long) entry.getValue());
                // Integers are widened and stored as long, so readers must use getLong for them.
                if ( entry.getValue() instanceof Integer)
                    bundle.putLong(ParamsName, (int) entry.getValue());
                if ( entry.getValue() instanceof Double)
                    bundle.putDouble(ParamsName, (double) entry.getValue());
                if ( entry.getValue() instanceof Boolean)
                    bundle.putBoolean(ParamsName, (boolean) entry.getValue());
                if ( entry.getValue() instanceof Float)
                    bundle.putFloat(ParamsName, (float) entry.getValue());
                if ( entry.getValue() instanceof String[])
                    bundle.putStringArray(ParamsName, (String[]) entry.getValue());
                // Any ArrayList is stored as a string list without checking its element types.
                if ( entry.getValue() instanceof ArrayList)
                    bundle.putStringArrayList(ParamsName, (ArrayList) entry.getValue());
                if ( entry.getValue() instanceof Character)
                    bundle.putChar(ParamsName, (char) entry.getValue());
            }
            return bundle;
        }
        else {
            return null;
        }
    }
}
