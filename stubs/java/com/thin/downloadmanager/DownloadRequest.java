// Stand-in for ThinDownloadManager's request: what to fetch, where to write it and whom to tell.
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {
    public enum Priority { LOW, NORMAL, HIGH }

    Uri uri;
    Uri destination;
    /**
     * Never read here: the library runs higher-priority requests first, this stub in arrival
     * order.
     */
    Priority priority = Priority.NORMAL;
    RetryPolicy retryPolicy = new DefaultRetryPolicy();
    DownloadStatusListener listener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
