/*
 * Holds a required key and an optional value in final fields; only same-package code can construct
 * one.
 */
package io.dalberia.funrooster.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class UserProperty {

	@NonNull
	public final String key;

	@Nullable
	public final Object value;

	UserProperty(@NonNull String key, @Nullable Object value) {
		this.key = key;
		this.value = value;
	}
}
