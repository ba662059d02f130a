/*
 * Shows two stored scores, with buttons to return to the menu or start a new game. show() reads
 * the last and best scores from the "sixteenonnine" preferences and lays out headings, the two
 * numbers as labels and a button row, all scaled from a 1080-pixel-wide reference. render() paints
 * a grey clear, the stretched background and the stage each frame. hide() detaches input and
 * disposes the texture, batch and stage made in the constructor, so an instance serves a single
 * showing.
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

public class CompleteScreen implements Screen {

    private Stage stage;

    private Texture bgMenu;
    private Table table;
    private Main game;
    private SpriteBatch batcher;

    public CompleteScreen(Main game){
        stage = new Stage();
        bgMenu = new Texture("graphics/bg_menu.png");
        table = new Table();
        batcher = new SpriteBatch();
        this.game = game;

    }

    @Override
    public void show() {

        float imageRatio = Main.width / 1080.0f;

        Image logo = new Image(game.getAssets().getSkin(), "logo");
        Image completed = new Image(game.getAssets().getSkin(), "text_completed");
        Image currentResult = new Image(game.getAssets().getSkin(), "text_current_result");
        Image bestResult = new Image(game.getAssets().getSkin(), "text_best_result");
        Button buttonHome = new Button(game.getAssets().getSkin(), "buttonHome");
        Button buttonRestart = new Button(game.getAssets().getSkin(), "buttonRestart");

        // getInteger yields 0 for a key that was never written, so both labels show 0 until a
        // score has been saved.
        Preferences prefs = Gdx.app.getPreferences("sixteenonnine");
        // The scores are read once per show(), so a value saved while this screen is visible
        // appears only when the screen is built again.
        final int lastScore = prefs.getInteger("lastScore");
        final int maxScore = prefs.getInteger("maxScore");

        buttonHome.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getAudioService().playSound(AudioService.Sounds.CLICK);
                ((Game)Gdx.app.getApplicationListener()).setScreen(new MenuScreen(game));
            }
        });
        buttonRestart.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Restart builds a new GameScreen, which creates its own world when shown. The
                // switch hides and disposes this screen.
                game.getAudioService().playSound(AudioService.Sounds.CLICK);
               ((Game)Gdx.app.getApplicationListener()).setScreen(new GameScreen(game));
            }
        });

        logo.setSize(logo.getWidth() * imageRatio * 0.9f, logo.getHeight() * imageRatio * 0.9f);
        logo.setPosition(Main.width / 2.0f, Main.height * 0.75f, Align.center);
        stage.addActor(logo);

        // Rows step down from the middle in units of 4.48% of the height: heading at 1,
        // current-result caption at 2.75, its number at 4, best-result caption at 5.25 and its
        // number at 6.5. At 1920 pixels high one unit is about 86 pixels, so the best score sits
        // near 960 − 559 = 401.
        completed.setSize(completed.getWidth() * imageRatio, completed.getHeight() * imageRatio);
        completed.setPosition(Main.width / 2.0f, Main.height / 2.0f - Main.height * 0.0448f, Align.center);
        stage.addActor(completed);

        currentResult.setSize(currentResult.getWidth() * imageRatio, currentResult.getHeight() * imageRatio);
        currentResult.setPosition(Main.width / 2.0f, Main.height / 2.0f - Main.height * 0.0448f * 2.75f, Align.center);
        stage.addActor(currentResult);

        // Labels are not scaled by imageRatio. Their size comes from the shared font, and the
        // colour is a dark grey of about 90/255 per channel.
        Label currentScore = new Label(String.valueOf(lastScore), new Label.LabelStyle(game.getAssets().getFont(), new Color(0.353f, 0.353f, 0.353f, 1) ));
        currentScore.setPosition(Main.width / 2.0f, Main.height / 2.0f - Main.height * 0.0448f * 4, Align.center);
        stage.addActor(currentScore);

        bestResult.setSize(bestResult.getWidth() * imageRatio, bestResult.getHeight() * imageRatio);
        bestResult.setPosition(Main.width / 2.0f, Main.height / 2.0f - Main.height * 0.0448f * 5.25f, Align.center);
        stage.addActor(bestResult);

        Label bestScore = new Label(String.valueOf(maxScore), new Label.LabelStyle(game.getAssets().getFont(), new Color(0.353f, 0.353f, 0.353f, 1) ));
        bestScore.setPosition(Main.width / 2.0f, Main.height / 2.0f - Main.height * 0.0448f * 6.5f, Align.center);
        stage.addActor(bestScore);

        // The two buttons form one row centred 150 reference pixels above the bottom, with a gap
        // of 4.15% of the width after the home button only.
        table.setPosition(Main.width / 2.0f, 150 * imageRatio, Align.center);
        table.setSkin(game.getAssets().getSkin());

        table.add(buttonHome).size(buttonHome.getWidth() * imageRatio, buttonHome.getHeight() * imageRatio).padRight(Main.width * 0.0415f);
        table.add(buttonRestart).size(buttonRestart.getWidth() * imageRatio, buttonRestart.getHeight() * imageRatio);
        table.setFillParent(false);
        stage.addActor(table);

        // Until the stage is the input processor, neither button responds to touches.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        // Frame order is grey clear, then the full-screen background, then the stage on top.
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
    public void pause() {
        game.getAudioService().pauseMusic(AudioService.Musics.TRACK);

    }

    @Override
    public void resume() {
        game.getAudioService().playMusic(AudioService.Musics.TRACK);

    }

    @Override
    public void hide() {
        // Input is cleared before the stage is disposed so no touch reaches a freed stage.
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
