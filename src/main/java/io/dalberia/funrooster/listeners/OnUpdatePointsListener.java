/*
 * Callback interface whose one method, updatePoint, takes no arguments and returns nothing.
 */
package io.dalberia.funrooster.listeners;

public interface OnUpdatePointsListener {
    void  updatePoint();
}
