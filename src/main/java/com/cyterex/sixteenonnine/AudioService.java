package com.cyterex.sixteenonnine;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.Locale;

/**
 * Plays the sounds and the music, taking each from the assets' manager when it is played, so it
 * can be built before anything is loaded. Nothing of a kind plays while that kind is off.
 */
public class AudioService {

    public enum Sounds { CLICK, PUT, ERROR, FLIP, UNITE1, UNITE2, UNITED, END }

    public enum Musics { TRACK }

    private Assets assets;
    // Both start from the stored flags.
    private boolean soundsEnabled=Assets.isSoundEnable();
    private boolean musicsEnabled=Assets.isMusicEnable();
    // The music asked for last, played again when music is turned back on.
    private Musics currentMusic;

    public AudioService(Assets assets) {
        this.assets=assets;
    }

    static String fileName(Enum<?> audio) {
        return "audio/"+audio.name().toLowerCase(Locale.ROOT)+".wav";
    }

    public void playSound(Sounds sound) {
        if(soundsEnabled) assets.getManager().get(fileName(sound), Sound.class).play();
    }

    /**
     * The music loops. Asking again while it plays does not restart it.
     */
    public void playMusic(Musics music) {
        currentMusic=music;
        if(!musicsEnabled) return;
        Music track=getMusic(music);
        track.setLooping(true);
        track.play();
    }

    public void pauseMusic(Musics music) {
        getMusic(music).pause();
    }

    public void stopMusic(Musics music) {
        getMusic(music).stop();
    }

    public void setSoundsEnabled(boolean enabled) {
        soundsEnabled=enabled;
    }

    /**
     * Turning music off stops what plays; turning it on plays the music asked for last.
     */
    public void setMusicsEnabled(boolean enabled) {
        musicsEnabled=enabled;
        if(!enabled) for(Musics music : Musics.values()) stopMusic(music);
        else if(currentMusic!=null) playMusic(currentMusic);
    }

    private Music getMusic(Musics music) {
        return assets.getManager().get(fileName(music), Music.class);
    }
}
