/*
 * Drives the menu, settings and about screens of the booted game by tapping their buttons, then
 * checks the screen that opens, the stored scores and audio flags, and the platform calls and
 * opened links GameHarness records. Each test starts from a new menu. The game, its preferences
 * and the platform object are shared by every test in the JVM, so tests first set the stored
 * values they rely on.
 */
package com.cyterex.sixteenonnine;

import static com.cyterex.sixteenonnine.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.cyterex.sixteenonnine.screens.AboutScreen;
import com.cyterex.sixteenonnine.screens.GameScreen;
import com.cyterex.sixteenonnine.screens.MenuScreen;
import com.cyterex.sixteenonnine.screens.SettingsScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreensTest {

    @BeforeEach
    void start() throws Exception {
        boot();
        toMenu();
    }

    @Test
    void splashGivesWayToTheMenu() throws Exception {
        // Recorded by boot at the JVM's single start.
        assertTrue(splashFirst);
        // The logo fades in for 1.5 s and holds for 1.25 s before the menu may open.
        assertTrue(splashMillis >= 2500, splashMillis + " ms");
        // A progress of 1 means every queued asset had loaded by the time the menu opened.
        assertEquals(1f, game.getAssets().getProgress());
    }

    @Test
    void menuShowsScoresAndOpensEachScreen() throws Exception {
        // Set before the menu is rebuilt, since a menu reads the scores when it is made; the label
        // shows last/best.
        run(() -> prefs().putInteger("lastScore", 5).putInteger("maxScore", 9).flush());
        toMenu();
        assertTrue(labels().contains("5/9"));

        for (Object[] pair : new Object[][] {{"buttonPlay", GameScreen.class}, {"buttonSettings", SettingsScreen.class},
                {"buttonAbout", AboutScreen.class}}) {
            toMenu();
            // Each button is tried from a new menu, since it leaves the menu for another screen.
            click((String) pair[0]);
            waitFor(() -> ((Class<?>) pair[1]).isInstance(game.getScreen()));
        }

        toMenu();
        // The no-ads purchase only logs, so ads stay on and starting a game asks to show them.
        click("buttonNoAds");
        assertTrue(log.contains("UInterface: disableAds: not paid, ads stay on"));
        click("buttonPlay");
        waitFor(() -> game.getScreen() instanceof GameScreen);
        assertEquals("UInterface: showAds true", log.get(log.size() - 1));

        toMenu();
        // The first tap on Records signs in without opening the leaderboards; the second opens
        // them.
        assertFalse(platform.isSignedIn());
        click("buttonRecords");
        assertTrue(platform.isSignedIn());
        assertFalse(log.get(log.size() - 1).contains("showLeaderboards"));
        click("buttonRecords");
        assertTrue(log.get(log.size() - 1).contains("showLeaderboards"));
    }

    /** The sound and the music checkboxes, top one first. */
    private List<Button> toggles() throws Exception {
        return call(() -> {
            List<Button> found = new ArrayList<>();
            for (Actor actor : actors()) {
                // Buttons are told apart by their up drawable, which switches between check_on and
                // check_off.
                Drawable up = actor instanceof Button ? ((Button) actor).getStyle().up : null;
                if (up == drawable("check_on") || up == drawable("check_off")) found.add((Button) actor);
            }
            // Higher y first, since stage y grows upward, so sound comes before music.
            found.sort((a, b) -> Float.compare(b.getY(), a.getY()));
            return found;
        });
    }

    private static Drawable drawable(String name) {
        return game.getAssets().getSkin().getDrawable(name);
    }

    private void assertChecked(boolean on, Button toggle) {
        assertSame(drawable(on ? "check_on" : "check_off"), toggle.getStyle().up);
    }

    @Test
    void settingsTogglesStoreTheirFlagsAndLinksReachOut() throws Exception {
        run(() -> {
            // With both flags on, the loop's first pass turns each off and its second turns each
            // back on.
            Assets.setSoundEnable(true);
            Assets.setMusicEnable(true);
        });
        click("buttonSettings");
        waitFor(() -> game.getScreen() instanceof SettingsScreen);
        List<Button> toggles = toggles();
        assertEquals(2, toggles.size());
        for (boolean on : new boolean[] {false, true}) {
            touch(() -> toggles.get(0));
            assertEquals(on, Assets.isSoundEnable());
            assertChecked(on, toggles.get(0));
            touch(() -> toggles.get(1));
            assertEquals(on, Assets.isMusicEnable());
            assertChecked(on, toggles.get(1));
            // The track plays exactly when music is on.
            assertEquals(on, (boolean) call(() -> game.getAssets().getManager().get("audio/track.wav", Music.class).isPlaying()));
        }
        // Music off, sound on; a new settings screen must show these stored flags.
        touch(() -> toggles.get(1));
        run(() -> game.setScreen(new SettingsScreen(game)));
        List<Button> shown = toggles();
        assertChecked(true, shown.get(0));
        assertChecked(false, shown.get(1));

        click("buttonWebsite");
        assertEquals("http://www.studio.example", opened.get(opened.size() - 1));
        click("buttonRate");
        assertEquals("UInterface: rateApp", log.get(log.size() - 1));
        click("buttonShare");
        assertEquals("UInterface: share", log.get(log.size() - 1));
        // Turns music back on so both stored flags end on.
        touch(() -> shown.get(1));
        click("buttonHome");
        waitFor(() -> game.getScreen() instanceof MenuScreen);
    }

    @Test
    void storedAudioFlagsSurviveANewAssetsAndStartTheAudio() throws Exception {
        run(() -> {
            Assets.setSoundEnable(false);
            Assets.setMusicEnable(false);
            // Nothing is loaded in a new Assets, so anything that tried to play would fail.
            Assets fresh = new Assets();
            AudioService audio = new AudioService(fresh);
            // With both flags off these calls return before fetching anything, so nothing throws.
            audio.playSound(AudioService.Sounds.CLICK);
            audio.playMusic(AudioService.Musics.TRACK);
            Assets.setSoundEnable(true);
            Assets.setMusicEnable(true);
            // Built after the flags are back on, this service reads them at construction and tries
            // to fetch the unloaded files, which the asset manager rejects.
            AudioService enabled = new AudioService(new Assets());
            assertThrows(GdxRuntimeException.class, () -> enabled.playSound(AudioService.Sounds.CLICK));
            assertThrows(GdxRuntimeException.class, () -> enabled.playMusic(AudioService.Musics.TRACK));
        });
    }

    @Test
    void aboutLinksOpenTheirAddresses() throws Exception {
        click("buttonAbout");
        waitFor(() -> game.getScreen() instanceof AboutScreen);
        // Cleared so the list holds only the four links clicked here, in click order.
        opened.clear();
        for (String button : new String[] {"buttonFacebook", "buttonTwitter", "buttonGooglePlus", "buttonVk"}) click(button);
        assertEquals(Arrays.asList("https://facebook.example/examplestudio", "https://twitter.example/examplestudio",
                "https://plus.example/examplestudio", "http://vk.example/examplestudio"), opened);
        click("buttonHome");
        waitFor(() -> game.getScreen() instanceof MenuScreen);
    }
}
