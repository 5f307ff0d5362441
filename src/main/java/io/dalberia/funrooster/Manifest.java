/*
 * Holds the app's custom cloud-to-device messaging permission name as a constant string.
 */
package io.dalberia.funrooster;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "io.dalberia.funrooster.permission.C2D_MESSAGE";
	}
}
