package com.va.duel.desktop;

import com.badlogic.gdx.Gdx;
import com.va.duel.AdsOsInterface;
import com.va.duel.screens.InterstScreen;
import com.va.duel.screens.UpgradeScreen;
import com.va.duel.utils.GamePreferences;

/**
 * Stand-in for the ads and platform service that a phone's launcher hands to the game. No ad
 * network, store or web page is reached: each call does what the platform's listeners would report
 * back to the game, and logs what the platform would show.
 */
public class DesktopAdsOs implements AdsOsInterface {
    private static final String TAG = DesktopAdsOs.class.getSimpleName();

    /**
     * Coins granted for one watched rewarded ad.
     */
    public static final int REWARD_COINS = 100;

    private boolean interstitialLoaded;

    @Override
    public void loadInterstital() {
        interstitialLoaded = true;
    }

    @Override
    public boolean isInterstitialLoaded() {
        return interstitialLoaded;
    }

    /**
     * The ad closes at once, as the platform reports a closed ad.
     */
    @Override
    public void showInterstitial() {
        interstitialLoaded = false;
        Gdx.app.log(TAG, "interstitial ad shown and closed");
        InterstScreen.buildNextBtn = true;
    }

    @Override
    public boolean isRewardedAdLoaded() {
        return true;
    }

    /**
     * Grants the reward as the platform's reward listener does.
     */
    @Override
    public void showRewawrdedAd() {
        Gdx.app.log(TAG, "rewarded ad shown, reward: " + REWARD_COINS + " coins");
        GamePreferences prefs = GamePreferences.instance;
        prefs.playerPurse += REWARD_COINS;
        prefs.save();
        UpgradeScreen.addRewardToPlayer = true;
    }

    @Override
    public void goToAdsAppLink() {
        Gdx.app.log(TAG, "the ads app's store page would open");
    }

    @Override
    public void showConsentForm() {
        Gdx.app.log(TAG, "the ads consent form would show");
    }

    @Override
    public void showTermsDialog() {
        Gdx.app.log(TAG, "the terms of use would show");
    }

    @Override
    public void showPrivacyDialog() {
        Gdx.app.log(TAG, "the privacy policy would show");
    }
}
