// Stand-in for Google Analytics v3's GAServiceManager: there are no stored hits to send.
package com.google.analytics.tracking.android;

public class GAServiceManager {
    private static final GAServiceManager INSTANCE = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    public void dispatchLocalHits() {
    }
}
