// Stand-in for the Adad SDK's interstitial listener interface.
package ir.adad.client;

import org.json.JSONObject;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onMessageReceive(JSONObject message);

    void onRemoveAdsRequested();

    void onInterstitialAdDisplayed();

    void onInterstitialClosed();
}
