/*
 * Shows a static information screen over a full-screen background. show() scales skin images and
 * buttons from a 1080-pixel-wide reference and lays them out on a scene2d stage. render() paints
 * the background texture and then the stage every frame. hide() detaches input and frees the
 * texture, batch and stage that the constructor created, so an instance cannot be shown again
 * afterwards and the menu builds a new one each time. Four buttons open external web pages and one
 * returns to the menu, each playing the click sound first.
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
import com.cyterex.sixteenonnine.AudioService;
import com.cyterex.sixteenonnine.Main;

public class AboutScreen implements Screen {

    private Stage stage;

    private Texture bgMenu;
    private Table table;
    private Main game;
    private SpriteBatch batcher;

    public AboutScreen(Main game){
        stage = new Stage();
        bgMenu = new Texture("graphics/bg_menu.png");
        table = new Table();
        batcher = new SpriteBatch();
        this.game = game;

    }

    @Override
    public void show() {


        // Scale factor from a 1080-pixel-wide layout to the actual width. At 720 pixels wide it is
        // 720 / 1080 ≈ 0.667, so a 300-pixel-wide skin image becomes 200 pixels. Heights use the
        // same factor, which keeps aspect ratios.
        float imageRatio = Main.width / 1080.0f;

        // Every drawable comes from the game's shared skin, and its natural size is what gets
        // multiplied by imageRatio below.
        Image logo = new Image(game.getAssets().getSkin(), "logo");
        Image about = new Image(game.getAssets().getSkin(), "text_about");
        Image version = new Image(game.getAssets().getSkin(), "text_version");
        Image sixteenonnine = new Image(game.getAssets().getSkin(), "text_sixteenonnine");
        Button buttonFacebook = new Button(game.getAssets().getSkin(), "buttonFacebook");
        Button buttonTwitter = new Button(game.getAssets().getSkin(), "buttonTwitter");
        Button buttonGooglePlus = new Button(game.getAssets().getSkin(), "buttonGooglePlus");
        Button buttonVk = new Button(game.getAssets().getSkin(), "buttonVk");
        Button buttonHome = new Button(game.getAssets().getSkin(), "buttonHome");

        buttonFacebook.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The click sound plays before the page is handed to the platform to open; the
                // listener leaves this screen in place.
                game.getAudioService().playSound(AudioService.Sounds.CLICK);
                Gdx.net.openURI("https://facebook.example/examplestudio");

            }
        });
        buttonTwitter.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                game.getAudioService().playSound(AudioService.Sounds.CLICK);
                Gdx.net.openURI("https://twitter.example/examplestudio");

            }
        });
        buttonGooglePlus.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                game.getAudioService().playSound(AudioService.Sounds.CLICK);
                Gdx.net.openURI("https://plus.example/examplestudio");

            }
        });
        buttonVk.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                game.getAudioService().playSound(AudioService.Sounds.CLICK);
                Gdx.net.openURI("http://vk.example/examplestudio");

            }
        });
        buttonHome.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The new menu is built before the switch. setScreen then hides this screen, which
                // frees its stage and textures, so nothing must run here after it.
                game.getAudioService().playSound(AudioService.Sounds.CLICK);
                ((Game)Gdx.app.getApplicationListener()).setScreen(new MenuScreen(game));

            }
        });

        // The logo is drawn at 90% of its scaled size, centred horizontally at three quarters of
        // the screen height.
        logo.setSize(logo.getWidth() * imageRatio * 0.9f, logo.getHeight() * imageRatio * 0.9f);
        logo.setPosition(Main.width / 2.0f, Main.height * 0.75f, Align.center);
        stage.addActor(logo);

        about.setSize(about.getWidth() * imageRatio, about.getHeight() * imageRatio);
        // Text rows step down from the middle in units of 4.48% of the height. At 1920 pixels high
        // one unit is about 86 pixels, so this row sits near 874, the next row at 2.75 units
        // (about 724) and the last at 4.25 units (about 594).
        about.setPosition(Main.width / 2.0f, Main.height / 2.0f - Main.height * 0.0448f, Align.center);
        stage.addActor(about);

        version.setSize(version.getWidth() * imageRatio, version.getHeight() * imageRatio);
        version.setPosition(Main.width / 2.0f, Main.height / 2.0f - Main.height * 0.0448f * 2.75f, Align.center);
        stage.addActor(version);

        sixteenonnine.setSize(sixteenonnine.getWidth() * imageRatio, sixteenonnine.getHeight() * imageRatio);
        sixteenonnine.setPosition(Main.width / 2.0f, Main.height / 2.0f - Main.height * 0.0448f * 4.25f, Align.center);
        stage.addActor(sixteenonnine);

        // The button row is centred 375 reference pixels above the bottom, e.g. y = 250 at a width
        // of 720.
        table.setPosition(Main.width / 2.0f, 375 * imageRatio, Align.center);
        table.setSkin(game.getAssets().getSkin());

        // Each button gets its scaled size plus a right gap of 4.15% of the width, about 45 pixels
        // at 1080 wide. The last button has no gap, so the row carries no trailing space.
        table.add(buttonFacebook).size(buttonFacebook.getWidth() * imageRatio, buttonFacebook.getHeight() * imageRatio).padRight(Main.width * 0.0415f);
        table.add(buttonTwitter).size(buttonTwitter.getWidth() * imageRatio, buttonTwitter.getHeight() * imageRatio).padRight(Main.width * 0.0415f);
        table.add(buttonGooglePlus).size(buttonGooglePlus.getWidth() * imageRatio, buttonGooglePlus.getHeight() * imageRatio).padRight(Main.width * 0.0415f);
        table.add(buttonVk).size(buttonVk.getWidth() * imageRatio, buttonVk.getHeight() * imageRatio);
        // Keeps the table at its own size instead of stretching it over the stage, so the
        // setPosition above decides where it sits.
        table.setFillParent(false);
        stage.addActor(table);

        buttonHome.setSize(buttonHome.getWidth() * imageRatio, buttonHome.getHeight() * imageRatio);
        // The home button sits alone below the row, 150 reference pixels above the bottom.
        buttonHome.setPosition(Main.width / 2.0f, 150 * imageRatio, Align.center);
        stage.addActor(buttonHome);

        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        // Clears to a mid grey (100/255 ≈ 0.39 per channel), then stretches the background over
        // the full logical screen.
        Gdx.gl.glClearColor(100 / 255.0f, 100 / 255.0f, 100 / 255.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batcher.begin();
        batcher.draw(bgMenu, 0, 0, Main.width, Main.height);
        batcher.end();

        // The stage acts and draws after the batch has ended, so its widgets appear above the
        // background.
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {
        // Music pauses with the app and plays again on resume; the layout needs no change.
        game.getAudioService().pauseMusic(AudioService.Musics.TRACK);

    }

    @Override
    public void resume() {
        game.getAudioService().playMusic(AudioService.Musics.TRACK);

    }

    @Override
    public void hide() {
        // Input is detached before disposal so no event reaches the freed stage. dispose() is
        // called here because switching screens in libGDX does not dispose the old one.
        Gdx.input.setInputProcessor(null);
        dispose();
    }

    @Override
    public void dispose() {
        bgMenu.dispose();
        batcher.dispose();
        stage.dispose();
    }
}
