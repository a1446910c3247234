/*
 * Callback for reporting download progress in bytes and completion.
 */
package com.ixredex.user.common.utils.glideutils;

public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
