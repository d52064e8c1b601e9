/*
 * Callback that reports an upload's outcome as success, error or retry, each with a message
 * string.
 */
package com.beltatix.auditapp.listeners;

public interface OnFtpUploadListener<T> {
    void onSuccess(String successMessage);
    void onError(String errorMessage);
    void onRetry(String errorMessage);
}
