// Stand-in for ThinDownloadManager's retry policy: how many more tries a failed download gets.
package com.thin.downloadmanager;

public interface RetryPolicy {
    int getMaxRetries();
}
