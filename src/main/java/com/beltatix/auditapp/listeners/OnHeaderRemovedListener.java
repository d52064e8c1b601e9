/*
 * Callback that is given the tag of the header that was removed.
 */
package com.beltatix.auditapp.listeners;

public interface OnHeaderRemovedListener {
    public void onHeaderRemoved(String headerTag);
}
