/*
 * Main menu. show() reads the stored last and best scores, lays out the logo, a central play
 * button, a "last/best" score label and a bottom row of four buttons, then starts the music track.
 * Play, settings and about each switch to a newly built screen, which makes the game hide this one
 * and dispose its texture, batch and stage. The other two buttons call the platform listener for
 * ads and leaderboards and stay on the menu. Each frame, render() draws a grey clear, the
 * background and then the stage.
 */
package com.cyterex.sixteenonnine.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cyterex.sixteenonnine.AudioService;
import com.cyterex.sixteenonnine.Main;

public class MenuScreen implements Screen {

    private Stage stage;

    private Texture bgMenu;
    private Table table;
    private Main game;
    private SpriteBatch batcher;


    public MenuScreen(Main game){
        stage = new Stage();
        bgMenu = new Texture("graphics/bg_menu.png");
        table = new Table();
        batcher = new SpriteBatch();
        this.game = game;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(100 / 255.0f, 100 / 255.0f, 100 / 255.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batcher.begin();
        batcher.draw(bgMenu, 0, 0, Main.width, Main.height);
        batcher.end();

        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {


        // Same reference-width scaling as the other screens: at 1440 pixels wide the factor is
        // 1.333, so every skin drawable grows by a third.
        float imageRatio = Main.width / 1080.0f;

        Image logo = new Image(game.getAssets().getSkin(), "logo");
        Button buttonPlay = new Button(game.getAssets().getSkin(), "buttonPlay");
        Button buttonSettings = new Button(game.getAssets().getSkin(), "buttonSettings");
        Button buttonAbout = new Button(game.getAssets().getSkin(), "buttonAbout");
        Button buttonNoAds = new Button(game.getAssets().getSkin(), "buttonNoAds");
        Button buttonRecords= new Button(game.getAssets().getSkin(), "buttonRecords");


        // Unset keys read as 0, so a first launch shows "0/0".
        Preferences prefs = Gdx.app.getPreferences("sixteenonnine");
        int lastScore = prefs.getInteger("lastScore");
        int maxScore = prefs.getInteger("maxScore");

        buttonPlay.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The new screen is built before the switch. setScreen then hides this one, which
                // frees its stage and textures, so the listener must do nothing after it.
                game.getAudioService().playSound(AudioService.Sounds.CLICK);
               ((Game)Gdx.app.getApplicationListener()).setScreen(new GameScreen(game));

            }
        });
        buttonSettings.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getAudioService().playSound(AudioService.Sounds.CLICK);
                ((Game)Gdx.app.getApplicationListener()).setScreen(new SettingsScreen(game));


            }
        });
        buttonAbout.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getAudioService().playSound(AudioService.Sounds.CLICK);
                ((Game)Gdx.app.getApplicationListener()).setScreen(new AboutScreen(game));

            }
        });
        buttonNoAds.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getAudioService().playSound(AudioService.Sounds.CLICK);
                // The menu stays shown; what disabling ads does is left to the platform listener.
                Main.uListener.disableAds();
            }
        });
        buttonRecords.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getAudioService().playSound(AudioService.Sounds.CLICK);

                // A signed-in player gets the leaderboards at once; otherwise this tap only starts
                // a sign-in.
                if(Main.uListener.isSignedIn()){
                    Main.uListener.showLeaderboards();
                    return;
                }

                Main.uListener.signIn();
            }
        });


        // The logo is drawn at 80% of its scaled size, with its centre 16% of the height below the
        // top, e.g. y = 1612.8 at 1920 pixels high.
        logo.setSize(logo.getWidth() * imageRatio * 0.8f, logo.getHeight() * imageRatio * 0.8f);
        logo.setPosition(Main.width / 2.0f, Main.height - Main.height * 0.16f, Align.center);
        stage.addActor(logo);

        buttonPlay.setSize(buttonPlay.getWidth() * imageRatio, buttonPlay.getHeight() * imageRatio);
        // Play is centred exactly in the middle of the screen.
        buttonPlay.setPosition(Main.width / 2.0f, Main.height / 2.0f, Align.center);
        stage.addActor(buttonPlay);

        // Shows the last and best scores joined by a slash, e.g. "80/120", in the shared font
        // without scaling, at 22.5% of the height.
        Label scoreLabel = new Label(lastScore + "/" + maxScore, new Label.LabelStyle(game.getAssets().getFont(), new Color(0.353f, 0.353f, 0.353f, 1) ));
        scoreLabel.setPosition(Main.width / 2.0f, Main.height * 0.225f, Align.center);
        stage.addActor(scoreLabel);

        table.setPosition(Main.width / 2.0f, 150 * imageRatio, Align.center);
        table.setSkin(game.getAssets().getSkin());

        // Four buttons, with a gap of 4.15% of the width after each one but the last, form a row
        // centred 150 reference pixels above the bottom.
        table.add(buttonSettings).size(buttonSettings.getWidth() * imageRatio, buttonSettings.getHeight() * imageRatio).padRight(Main.width * 0.0415f);
        table.add(buttonAbout).size(buttonAbout.getWidth() * imageRatio, buttonAbout.getHeight() * imageRatio).padRight(Main.width * 0.0415f);
        table.add(buttonNoAds).size(buttonNoAds.getWidth() * imageRatio, buttonNoAds.getHeight() * imageRatio).padRight(Main.width * 0.0415f);
        table.add(buttonRecords).size(buttonRecords.getWidth() * imageRatio, buttonRecords.getHeight() * imageRatio);
        table.setFillParent(false);
        stage.addActor(table);

        // The stage receives input only while this screen is shown; hide() sets the processor back
        // to null.
        Gdx.input.setInputProcessor(stage);

        // Music starts on every show, including each return from another screen.
        game.getAudioService().playMusic(AudioService.Musics.TRACK);
    }

    @Override
    public void hide() {
        // Clearing input first keeps touches away from the stage that dispose() is about to free.
        Gdx.input.setInputProcessor(null);
        dispose();
    }

    @Override
    public void pause() {
        // Music pauses with the app and plays again on resume.
        game.getAudioService().pauseMusic(AudioService.Musics.TRACK);
    }

    @Override
    public void resume() {
        game.getAudioService().playMusic(AudioService.Musics.TRACK);

    }

    @Override
    public void dispose() {
        bgMenu.dispose();
        batcher.dispose();
        stage.dispose();
    }
}
