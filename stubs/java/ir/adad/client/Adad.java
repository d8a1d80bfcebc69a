// Stand-in for the Adad ad SDK: no ads are fetched, so no listener is ever called.
package ir.adad.client;

import android.content.Context;

public class Adad {
    public static void enableBannerAds() {
    }

    public static void disableBannerAds() {
    }

    public static void prepareInterstitialAd(InterstitialAdListener listener) {
    }

    public static void showInterstitialAd(Context context) {
    }
}
