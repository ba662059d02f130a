/*
 * Game entry point: create stores the screen size in the static width and height that
 * InputHandler's geometry reads, builds Assets and an AudioService over them, and opens the splash
 * screen. The platform layer supplies uListener through setUInterface.
 */
package com.cyterex.sixteenonnine;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.cyterex.sixteenonnine.screens.SplashScreen;

public class Main extends Game {

	public static int width;
	public static int height;

	private AudioService audioService;
    private Assets assets;
    
    public static UInterface uListener;
	
	@Override
	public void create() {
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
		assets = new Assets();
		audioService = new AudioService(assets);

		setScreen(new SplashScreen(this));
	}
	
	public static UInterface getUInterface(){
		return uListener;
	}
	
	public static void setUInterface(UInterface uinterface){
		uListener = uinterface;
	}

	public Assets getAssets() {
		return assets;

	}

	public AudioService getAudioService() {
		return audioService;
	}

	
	@Override
	public void dispose () { 
		// Finished using the Game. 
		super.dispose(); 
		// Assets are released after the base Game cleanup.
		assets.dispose();
	}
}
