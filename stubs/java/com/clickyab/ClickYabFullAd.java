// Stand-in for the Clickyab full-screen ad: no ad is fetched or shown.
package com.clickyab;

import android.content.Context;

public class ClickYabFullAd {
    public ClickYabFullAd(Context context, String appId) {
    }

    public void show() {
    }
}
