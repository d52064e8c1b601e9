/*
 * Callback for a web call; callers read response only when err is null.
 */
package com.beltatix.auditapp.controllor;

public interface ResponsehandlerListener {
    void onComplete(Object response, final WebServiceClient.WebError err);
}
