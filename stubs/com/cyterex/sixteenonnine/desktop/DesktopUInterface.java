// Stand-in for the phone platform's ad, leaderboard sign-in, billing, rating and sharing
// services, which the desktop build does not have. It keeps their state and logs every call.
package com.cyterex.sixteenonnine.desktop;

import com.badlogic.gdx.Gdx;
import com.cyterex.sixteenonnine.UInterface;

public class DesktopUInterface implements UInterface {
    private static final String TAG="UInterface";

    // Ads are on, as in the free game.
    private boolean bannerAds=true, interstitialAds=true;
    private boolean signedIn;
    private long bestScore;

    @Override
    public boolean getBannerAds() {
        return bannerAds;
    }

    @Override
    public int getAdHeight() {
        return 100;
    }

    @Override
    public void submitScore(long score) {
        bestScore=Math.max(bestScore, score);
        Gdx.app.log(TAG, "submitScore "+score);
    }

    @Override
    public void showLeaderboards() {
        Gdx.app.log(TAG, "showLeaderboards, best "+bestScore);
    }

    @Override
    public boolean isSignedIn() {
        return signedIn;
    }

    @Override
    public void signIn() {
        signedIn=true;
        Gdx.app.log(TAG, "signIn");
    }

    @Override
    public void signOut() {
        signedIn=false;
        Gdx.app.log(TAG, "signOut");
    }

    @Override
    public void rateApp() {
        Gdx.app.log(TAG, "rateApp");
    }

    @Override
    public void share() {
        Gdx.app.log(TAG, "share");
    }

    @Override
    public void setBannerAds(boolean bBannerAds) {
        bannerAds=bBannerAds;
    }

    @Override
    public void setInterstitialAds(boolean bInterstitialAds) {
        interstitialAds=bInterstitialAds;
    }

    /**
     * The no-ads purchase: there is no store here, so it is never paid and the ads stay on.
     */
    @Override
    public void disableAds() {
        Gdx.app.log(TAG, "disableAds: not paid, ads stay on");
    }

    @Override
    public boolean getInterstitialAds() {
        return interstitialAds;
    }

    @Override
    public void showAds(boolean show) {
        Gdx.app.log(TAG, "showAds "+show);
    }

    @Override
    public void showOrLoadInterstital() {
        Gdx.app.log(TAG, "showOrLoadInterstital");
    }
}
