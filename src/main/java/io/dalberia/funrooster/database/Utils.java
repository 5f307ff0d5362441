/*
 * An empty class that declares no fields or methods.
 */
package io.dalberia.funrooster.database;

public class Utils {
}
