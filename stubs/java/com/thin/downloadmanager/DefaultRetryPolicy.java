// Stand-in for ThinDownloadManager's default retry policy: one more try after a failure.
package com.thin.downloadmanager;

public class DefaultRetryPolicy implements RetryPolicy {
    public int getMaxRetries() {
        return 1;
    }
}
