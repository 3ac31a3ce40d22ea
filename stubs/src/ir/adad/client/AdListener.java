package ir.adad.client;

import org.json.JSONObject;

/**
 * Stand-in for the Adad ad listener, which can't be had here. Of these, the stand-in Banner only
 * ever calls onAdFailedToLoad.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdFailedToLoad();

    void onMessageReceive(JSONObject message);

    void onRemoveAdsRequested();
}
