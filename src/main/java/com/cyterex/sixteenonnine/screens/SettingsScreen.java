/*
 * Builds the settings screen: show() lays out skin images and buttons on a scene2d Stage scaled to
 * the screen width and wires click listeners that play a click sound and then rate, share, open a
 * web page, return to the menu, or toggle sound and music. Each toggle keeps the flag in Assets,
 * the AudioService state and the checkbox style in step. render() draws a background texture with
 * its own SpriteBatch under the stage each frame. hide() clears input and disposes the stage,
 * texture and batch, so a new instance is built for each visit.
 */
package com.cyterex.sixteenonnine.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cyterex.sixteenonnine.Assets;
import com.cyterex.sixteenonnine.AudioService;
import com.cyterex.sixteenonnine.Main;

public class SettingsScreen implements Screen
{
    /**
     * These are created when the screen is constructed, not in show(), so the texture loads and
     * the batch exists before the screen is shown.
     */
    private Stage stage = new Stage();
    private Texture bgMenu = new Texture("graphics/bg_menu.png");
    private Table table = new Table();
    private SpriteBatch batcher = new SpriteBatch();
    private Main game;


    public SettingsScreen(Main game)
    {
        this.game = game;
    }

    /**
     * Called when this screen becomes the current screen for a Game.
     */
    @Override
    public void show()
    {
        // Art is sized for a layout 1080 pixels wide; on a 720-wide screen the ratio is 0.6667, so
        // a 300-pixel image becomes 200 pixels.
        final float imageRatio = Main.width / 1080f;

        // The skin must already be loaded; the splash screen calls setSkin only after asset
        // loading reports full progress.
        final Image logo = new Image(game.getAssets().getSkin(), "logo");
        final Image settings = new Image(game.getAssets().getSkin(), "text_settings");
        final Image sound = new Image(game.getAssets().getSkin(), "text_sound");
        final Image music = new Image(game.getAssets().getSkin(), "text_music");

        final Button buttonRate = new Button(game.getAssets().getSkin(), "buttonRate");
        final Button buttonShare = new Button(game.getAssets().getSkin(), "buttonShare");
        final Button buttonWebsite = new Button(game.getAssets().getSkin(), "buttonWebsite");
        final Button buttonHome = new Button(game.getAssets().getSkin(), "buttonHome");

        buttonRate.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.getAudioService().playSound(AudioService.Sounds.CLICK);

                Main.uListener.rateApp();
            }
        });

        buttonShare.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.getAudioService().playSound(AudioService.Sounds.CLICK);

                Main.uListener.share();
            }
        });

        buttonWebsite.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.getAudioService().playSound(AudioService.Sounds.CLICK);

                Gdx.net.openURI("http://www.studio.example");
            }
        });

        buttonHome.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game.getAudioService().playSound(AudioService.Sounds.CLICK);

                // Game.setScreen calls hide() here, which disposes this screen's resources, so
                // nothing should run after this call.
                ((Game) Gdx.app.getApplicationListener()).setScreen(new MenuScreen(game));
            }
        });

        // The logo gets an extra 0.9 factor and is centred horizontally at 75% of the screen
        // height.
        logo.setSize(logo.getWidth() * imageRatio * 0.9f, logo.getHeight() * imageRatio * 0.9f);
        logo.setPosition(Main.width / 2f, Main.height * 0.75f, Align.center);
        stage.addActor(logo);

        settings.setSize(settings.getWidth() * imageRatio, settings.getHeight() * imageRatio);
        // The title sits 0.0448 of the height below centre, for example about 86 pixels on a
        // 1920-high screen; the rows below use multiples of this unit.
        settings.setPosition(Main.width / 2f, Main.height / 2f - Main.height * 0.0448f, Align.center);
        stage.addActor(settings);

        sound.setSize(sound.getWidth() * imageRatio, sound.getHeight() * imageRatio);
        // With no alignment argument the position is the label's bottom-left corner, so the
        // label's left edge is 13.89% of the width in.
        sound.setPosition(Main.width * 0.1389f, Main.height / 2f - Main.height * 0.0448f * 2.75f);
        stage.addActor(sound);

        // Up and down use the same drawable, so a press shows no separate image; the on/off look
        // comes only from swapping the whole style.
        final Button.ButtonStyle soundOnButtonStyle = new Button.ButtonStyle();
        soundOnButtonStyle.up = game.getAssets().getSkin().getDrawable("check_on");
        soundOnButtonStyle.down = game.getAssets().getSkin().getDrawable("check_on");

        final Button.ButtonStyle soundOffButtonStyle = new Button.ButtonStyle();
        soundOffButtonStyle.up = game.getAssets().getSkin().getDrawable("check_off");
        soundOffButtonStyle.down = game.getAssets().getSkin().getDrawable("check_off");

        // The checkbox starts from the stored flag in Assets.
        final Button soundButton = new Button(Assets.isSoundEnable() ? soundOnButtonStyle : soundOffButtonStyle);
        soundButton.setSize(soundButton.getWidth() * imageRatio, soundButton.getHeight() * imageRatio);
        // This mirrors the label's margin on the right: x is the width minus 13.89% minus the
        // already scaled button width. The checkbox sits 0.1 unit lower than its label.
        soundButton.setPosition(Main.width - Main.width * 0.1389f - soundButton.getWidth(), Main.height / 2f - Main.height * 0.0448f * 2.85f);
        stage.addActor(soundButton);

        soundButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // The click is requested before the flag changes, so whether it is heard follows
                // the old setting.
                game.getAudioService().playSound(AudioService.Sounds.CLICK);

                // The stored flag decides the branch, not the button style; both branches update
                // the stored flag, the audio service and the style together.
                if (Assets.isSoundEnable())
                {
                    Assets.setSoundEnable(false);
                    game.getAudioService().setSoundsEnabled(false);
                    soundButton.setStyle(soundOffButtonStyle);
                }
                else
                {
                    Assets.setSoundEnable(true);
                    game.getAudioService().setSoundsEnabled(true);
                    soundButton.setStyle(soundOnButtonStyle);
                }
            }
        });

        music.setSize(music.getWidth() * imageRatio, music.getHeight() * imageRatio);
        music.setPosition(Main.width * 0.1389f, Main.height / 2f - Main.height * 0.0448f * 4.25f);
        stage.addActor(music);

        final Button.ButtonStyle musicOnButtonStyle = new Button.ButtonStyle();
        musicOnButtonStyle.up = game.getAssets().getSkin().getDrawable("check_on");
        musicOnButtonStyle.down = game.getAssets().getSkin().getDrawable("check_on");

        final Button.ButtonStyle musicOffButtonStyle = new Button.ButtonStyle();
        musicOffButtonStyle.up = game.getAssets().getSkin().getDrawable("check_off");
        musicOffButtonStyle.down = game.getAssets().getSkin().getDrawable("check_off");

        final Button musicButton = new Button(Assets.isMusicEnable() ? musicOnButtonStyle : musicOffButtonStyle);
        musicButton.setSize(musicButton.getWidth() * imageRatio, musicButton.getHeight() * imageRatio);
        musicButton.setPosition(Main.width - Main.width * 0.1389f - musicButton.getWidth(), Main.height / 2f - Main.height * 0.0448f * 4.35f);
        stage.addActor(musicButton);

        musicButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Same pattern as the sound toggle, but for music, using the music flag and
                // setMusicsEnabled.
                game.getAudioService().playSound(AudioService.Sounds.CLICK);

                if (Assets.isMusicEnable())
                {
                    Assets.setMusicEnable(false);
                    game.getAudioService().setMusicsEnabled(false);
                    musicButton.setStyle(musicOffButtonStyle);
                }
                else
                {
                    Assets.setMusicEnable(true);
                    game.getAudioService().setMusicsEnabled(true);
                    musicButton.setStyle(musicOnButtonStyle);
                }
            }
        });

        // The table is centred 375 design pixels above the bottom after scaling; its three buttons
        // are scaled and separated by gaps of 4.15% of the width.
        table.setPosition(Main.width / 2f, 375 * imageRatio, Align.center);
        table.setSkin(game.getAssets().getSkin());
        table.add(buttonRate).size(buttonRate.getWidth() * imageRatio, buttonRate.getHeight() * imageRatio).padRight(Main.width * 0.0415f);
        table.add(buttonShare).size(buttonShare.getWidth() * imageRatio, buttonShare.getHeight() * imageRatio).padRight(Main.width * 0.0415f);
        table.add(buttonWebsite).size(buttonWebsite.getWidth() * imageRatio, buttonWebsite.getHeight() * imageRatio);
        // With fillParent off, the table keeps the position set above instead of stretching over
        // the stage.
        table.setFillParent(false);
        stage.addActor(table);

        buttonHome.setSize(buttonHome.getWidth() * imageRatio, buttonHome.getHeight() * imageRatio);
        // The home button sits centred 150 design pixels above the bottom, below the row of three
        // buttons.
        buttonHome.setPosition(Main.width / 2f, 150 * imageRatio, Align.center);
        stage.addActor(buttonHome);

        // The stage becomes the input processor only after every actor and listener is in place.
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Called when the screen should render itself.
     *
     * @param delta The time in seconds since the last render.
     */
    @Override
    public void render(float delta)
    {
        // The gray clear only shows where the background texture does not cover the screen.
        Gdx.gl.glClearColor(100 / 255f, 100 / 255f, 100 / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batcher.begin();
        // The background is drawn with a separate batch before the stage, so all stage actors
        // appear on top of it.
        batcher.draw(bgMenu, 0, 0, Main.width, Main.height);
        batcher.end();

        // act() with no argument takes the frame delta from Gdx.graphics itself, so the delta
        // parameter is not used.
        stage.act();
        stage.draw();
    }

    /**
     * @param width  The new width, in pixels
     * @param height The new height, in pixels
     */
    @Override
    public void resize(int width, int height)
    {

    }

    /**
     * Called when the screen is paused. This is usually the case when another Activity is put on top
     * of the current one. This method is also called when the application is exited, before {@link
     * #dispose()} is called.
     */
    @Override
    public void pause()
    {
        // Pausing and resuming the screen pause and restart the same music track.
        game.getAudioService().pauseMusic(AudioService.Musics.TRACK);
    }

    /**
     * Called when the screen is resumed from a paused state. This is usually when it regains focus.
     */
    @Override
    public void resume()
    {
        game.getAudioService().playMusic(AudioService.Musics.TRACK);
    }

    /**
     * Called when this screen is no longer the current screen for a Game.
     */
    @Override
    public void hide()
    {
        // Input is cleared before dispose() so no further events reach the disposed stage.
        Gdx.input.setInputProcessor(null);
        dispose();
    }

    /**
     * Called when this screen should release all resources.
     */
    @Override
    public void dispose()
    {
        // Only the objects this screen created are released; skin images and drawables belong to
        // Assets and are left alone.
        bgMenu.dispose();
        batcher.dispose();
        stage.dispose();
    }
}
