/*
 * Platform services the game calls: ad control and ad height, leaderboard score submission and
 * display, sign-in, app rating and sharing. InputHandler uses half of getAdHeight to offset its
 * touch areas.
 */
package com.cyterex.sixteenonnine;

public interface UInterface {

	public boolean getBannerAds();
	public int getAdHeight();
	
	public void submitScore(long score);
    public void showLeaderboards();
    public boolean isSignedIn();
    public void signIn();
    public void signOut();
    public void rateApp();
    public void share();

    public void setBannerAds(boolean bBannerAds);
    public void setInterstitialAds(boolean bInterstitialAds);
    public void disableAds();
	
    boolean getInterstitialAds();
	
	public void showAds(boolean show);
	public void showOrLoadInterstital();

}
