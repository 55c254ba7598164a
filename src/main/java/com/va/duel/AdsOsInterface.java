package com.va.duel;

/**
 * The ads and platform service that the launcher of each platform hands to DuelGame. The screens
 * reach it through DuelGame.aoi.
 */
public interface AdsOsInterface {
    void loadInterstital();

    boolean isInterstitialLoaded();

    void showInterstitial();

    boolean isRewardedAdLoaded();

    void showRewawrdedAd();

    void goToAdsAppLink();

    void showConsentForm();

    void showTermsDialog();

    void showPrivacyDialog();
}
