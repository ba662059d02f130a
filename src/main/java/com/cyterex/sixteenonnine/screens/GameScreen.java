/*
 * Runs play. show() sets banner ads from the platform listener and routes input first to the
 * world's input handler, then to the stage. Each frame, render() advances the world, draws it,
 * draws the stage with the home button and score label, and copies the world's score into the
 * label. The home button stores the score, submits the stored best, may show an interstitial ad
 * and returns to the menu.
 */
package com.cyterex.sixteenonnine.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cyterex.sixteenonnine.AudioService;
import com.cyterex.sixteenonnine.GameRenderer;
import com.cyterex.sixteenonnine.GameWorld;
import com.cyterex.sixteenonnine.InputHandler;
import com.cyterex.sixteenonnine.Main;

/**
 * Play screen. The world, renderer and stage are built in show(), not in the constructor, and the
 * stage and renderer are disposed here.
 */
public class GameScreen implements Screen {

    private GameWorld gWorld;
    private GameRenderer renderer;
    private Stage stage;
    private Main game;
    private Label scoreLabel;


    public GameScreen(Main game){
        this.game = game;
    }

    @Override
    public void show() {

        // The banner is shown or hidden on every show(), following the listener's current ad
        // setting.
        if(Main.uListener.getBannerAds())
            Main.uListener.showAds(true);
        else
            Main.uListener.showAds(false);


        float imageRatio = Main.width / 1080.0f;
        Button buttonHome = new Button(game.getAssets().getSkin(), "buttonHome");
        buttonHome.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getAudioService().playSound(AudioService.Sounds.CLICK);
                Preferences prefs = Gdx.app.getPreferences("sixteenonnine");
                // Only a strictly higher score replaces the stored best. With a best of 120, a
                // score of 150 stores 150 as both best and last, while 80 or 120 updates only the
                // last score.
                if(prefs.getInteger("maxScore") < gWorld.getScore()){
                    prefs.putInteger("maxScore", gWorld.getScore());
                    prefs.putInteger("lastScore", gWorld.getScore());
                }
                else{
                    prefs.putInteger("lastScore", gWorld.getScore());
                }
                // Writes the values to storage before the best score is read back and submitted.
                prefs.flush();
                Main.uListener.submitScore(prefs.getInteger("maxScore"));

                if(Main.uListener.getInterstitialAds())
                    Main.uListener.showOrLoadInterstital();

                ((Game) Gdx.app.getApplicationListener()).setScreen(new MenuScreen(game));
            }
        });

        stage = new Stage();
        // The home listener above reads gWorld only when clicked, so it uses the world created
        // here.
        gWorld = new GameWorld(game);
        renderer = new GameRenderer(gWorld);

        buttonHome.setSize(buttonHome.getWidth() * imageRatio, buttonHome.getHeight() * imageRatio);
        // The button and label sit in units of 7.81% of the height below the top. At 1920 pixels
        // high the button is about 150 pixels down and the score about 300.
        buttonHome.setPosition(Main.width / 2.0f + imageRatio, Main.height - Main.height * 0.0781f, Align.center);
        stage.addActor(buttonHome);

        scoreLabel = new Label(String.valueOf(gWorld.getScore()), new Label.LabelStyle(game.getAssets().getFont(), new Color(0.353f, 0.353f, 0.353f, 1) ));
        scoreLabel.setPosition(Main.width / 2.0f, Main.height - Main.height * 0.0781f * 2, Align.center);
        stage.addActor(scoreLabel);

        // The multiplexer offers each event to the input handler first and passes it to the stage
        // only if the handler does not consume it.
        InputMultiplexer inputMultiplexer = new InputMultiplexer(new InputHandler(gWorld), stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void render(float delta) {
        // The world updates before drawing, so the frame shows its new state; the stage is drawn
        // last so it stays above the board.
        gWorld.update();
        renderer.render();
        stage.act();
        stage.draw();
        // The text is set after the stage has drawn, so a new score is shown from the next frame.
        // Re-aligning keeps the changed text centred within the label.
        scoreLabel.setText(String.valueOf(gWorld.getScore()));
        scoreLabel.setAlignment(Align.center);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {
        game.getAudioService().pauseMusic(AudioService.Musics.TRACK);

    }

    @Override
    public void resume() {
        game.getAudioService().playMusic(AudioService.Musics.TRACK);

    }

    @Override
    public void hide() {

        // Any banner shown by show() is hidden when play is left.
        Main.uListener.showAds(false);
        Gdx.input.setInputProcessor(null);
        dispose();
    }

    @Override
    public void dispose() {

        stage.dispose();
        // A full board hides this screen inside gWorld.update(), and render() still draws that
        // frame, so the renderer is freed once the frame is done.
        Gdx.app.postRunnable(renderer::dispose);
    }
}
