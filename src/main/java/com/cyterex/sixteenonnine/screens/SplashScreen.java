package com.cyterex.sixteenonnine.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cyterex.sixteenonnine.Main;

/**
 * Splash screen: it fades in a logo and spins a loader while assets load. It moves to the menu
 * only when loading and the animation have both finished.
 */
public class SplashScreen implements Screen
{
    private Stage stage = new Stage();
    private Pixmap backgroundPixmap;
    private Texture backgroundTexture, logoTexture, loaderTexture;
    private Main game;
    private boolean animationDone = false;

    public SplashScreen(Main game)
    {
        this.game = game;
    }

    /**
     * Called when this screen becomes the current screen for a Game.
     */
    @Override
    public void show()
    {
        final float imageRatio = Main.width / 1080f;

        backgroundPixmap = new Pixmap(Main.width, Main.height, Pixmap.Format.RGBA8888);
        backgroundPixmap.setColor(0.871f, 0.835f, 0.765f, 1.f);
        backgroundPixmap.fillRectangle(0, 0, Main.width, Main.height);

        // The fill is opaque, so the texture drops the alpha channel.
        backgroundTexture = new Texture(backgroundPixmap, Pixmap.Format.RGB888, false);
        Image backgroundImage = new Image(backgroundTexture);
        stage.addActor(backgroundImage);

        loaderTexture = new Texture("graphics/preloader.png");
        Image loaderImage = new Image(loaderTexture);
        loaderImage.setSize(loaderImage.getWidth() * imageRatio, loaderImage.getHeight() * imageRatio);
        loaderImage.setPosition(Main.width / 2f, 150 * imageRatio, Align.center);
        // A centred origin makes the loader spin in place rather than around its corner.
        loaderImage.setOrigin(loaderImage.getWidth() / 2f, loaderImage.getHeight() / 2f);
        // With no duration, each act turns the loader 5 degrees, so its speed follows the frame
        // rate. At 60 fps that is 300 degrees per second.
        loaderImage.addAction(Actions.forever(Actions.rotateBy(5f)));
        stage.addActor(loaderImage);

        logoTexture = new Texture("graphics/logo_cyterex.png");
        Image logoImage = new Image(logoTexture);
        logoImage.setSize(logoImage.getWidth() * imageRatio, logoImage.getHeight() * imageRatio);
        logoImage.setPosition(Main.width / 2f, Main.height / 2f, Align.center);
        // Fading in over 1.5 s and then holding for 1.25 s keeps the splash visible for at least
        // 2.75 s, even when loading finishes sooner.
        logoImage.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(1.5f), Actions.delay(1.25f),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        animationDone = true;
                    }
                })));
        stage.addActor(logoImage);

        game.getAssets().queueLoading();
    }

    /**
     * Called when the screen should render itself.
     *
     * @param delta The time in seconds since the last render.
     */
    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act();
        stage.draw();

        // update() comes first, so the && still advances loading on every frame while the
        // animation runs.
        if (game.getAssets().update() && animationDone)
        {
            if (game.getAssets().getProgress() == 1.0)
            {
                // The skin must be set before MenuScreen is built, because the screens read it.
                game.getAssets().setSkin();

                ((Game) Gdx.app.getApplicationListener()).setScreen(new MenuScreen(game));
            }
        }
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

    }

    /**
     * Called when the screen is resumed from a paused state. This is usually when it regains focus.
     */
    @Override
    public void resume()
    {

    }

    /**
     * Called when this screen is no longer the current screen for a Game.
     */
    @Override
    public void hide()
    {
        dispose();
    }

    /**
     * Called when this screen should release all resources.
     */
    @Override
    public void dispose()
    {
        // These are created only in show(), so dispose() relies on show() having run.
        backgroundPixmap.dispose();
        backgroundTexture.dispose();
        loaderTexture.dispose();
        logoTexture.dispose();
        stage.dispose();
    }
}
