/*
 * Callback that gives the selected position and the item, typed as Object, so receivers must cast
 * it.
 */
package com.beltatix.auditapp.listeners;

public interface OnItemSelectedListener {
    public void onItemSelected(int position, Object item);
}
