/*
 * Callback that reports a single required email address once it is added.
 */
package com.beltatix.auditapp.listeners;

public interface OnEmailAddedListener {
    public void onEmailAdded(String requiredEmail);
}
