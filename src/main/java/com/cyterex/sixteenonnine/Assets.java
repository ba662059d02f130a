package com.cyterex.sixteenonnine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Loads the game's resources through one AssetManager and keeps the stored sound and music flags
 * in the game's preferences, on until turned off.
 */
public class Assets {
    private static final String SKIN="skin/skin.json";

    private AssetManager manager=new AssetManager();
    private Skin skin;
    private BitmapFont font;

    public AssetManager getManager() {
        return manager;
    }

    public void queueLoading() {
        manager.load("graphics/UPack.pack", TextureAtlas.class);
        // The skin loader also loads skin/skin.atlas, the skin's images.
        manager.load(SKIN, Skin.class);
        for(AudioService.Sounds sound : AudioService.Sounds.values()) manager.load(AudioService.fileName(sound), Sound.class);
        for(AudioService.Musics music : AudioService.Musics.values()) manager.load(AudioService.fileName(music), Music.class);
    }

    /**
     * Loads a step and returns true once everything queued is loaded.
     */
    public boolean update() {
        return manager.update();
    }

    public float getProgress() {
        return manager.getProgress();
    }

    /**
     * Call once loading is done. The score font is libGDX's own, scaled from the 1080-wide layout.
     */
    public void setSkin() {
        skin=manager.get(SKIN, Skin.class);
        font=new BitmapFont();
        font.getData().setScale(Main.width/270f);
    }

    public Skin getSkin() {
        return skin;
    }

    public BitmapFont getFont() {
        return font;
    }

    public void dispose() {
        manager.dispose();
        if(font!=null) font.dispose();
    }

    private static Preferences prefs() {
        return Gdx.app.getPreferences("sixteenonnine");
    }

    public static boolean isSoundEnable() {
        return prefs().getBoolean("soundEnable", true);
    }

    public static void setSoundEnable(boolean enable) {
        prefs().putBoolean("soundEnable", enable).flush();
    }

    public static boolean isMusicEnable() {
        return prefs().getBoolean("musicEnable", true);
    }

    public static void setMusicEnable(boolean enable) {
        prefs().putBoolean("musicEnable", enable).flush();
    }
}
