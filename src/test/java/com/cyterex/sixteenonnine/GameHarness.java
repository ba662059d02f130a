/*
 * Starts the game once per JVM on its own LWJGL3 thread with a fresh preferences store, then gives
 * tests blocking helpers that run work on the render thread through postRunnable and wait for the
 * result. Tests act as a player: they find actors on the current screen's stage, feed touches and
 * drags straight to the screen's input processor, and read or set private fields by reflection to
 * fix a hand or the board. boot must come first, since every helper uses Gdx.app and the game it
 * stores. Helpers marked render thread only belong inside run or call, and call itself must not
 * run there, or it would wait on the frame it blocks.
 */
package com.cyterex.sixteenonnine;

import static org.junit.jupiter.api.Assertions.fail;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cyterex.sixteenonnine.desktop.DesktopUInterface;
import com.cyterex.sixteenonnine.screens.GameScreen;
import com.cyterex.sixteenonnine.screens.MenuScreen;
import com.cyterex.sixteenonnine.screens.SplashScreen;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Boots the real game once per JVM, as the launcher does, and acts on it as a player would, on the
 * render thread. Log lines and opened addresses are recorded.
 */
class GameHarness {
    /**
     * Every wait gives up after this many milliseconds: the boot poll, one posted task and each
     * waitFor loop.
     */
    static final long TIMEOUT_MS = 120_000;
    static Main game;
    static DesktopUInterface platform;
    /**
     * Whether the first screen seen after start was the splash, and how long the menu then took to
     * open.
     */
    static boolean splashFirst;
    static long splashMillis;
    /**
     * Written from the render thread by the proxies below and read from test threads, hence
     * copy-on-write lists; tests clear them before looking for fresh entries.
     */
    static final List<String> log = new CopyOnWriteArrayList<>(), opened = new CopyOnWriteArrayList<>();

    /**
     * Synchronized and cached, so every test class shares one game; later calls return at once
     * without waiting for the menu again.
     */
    static synchronized Main boot() throws Exception {
        if (game != null) return game;
        // Deleting the stored preferences before the game reads them makes each JVM start with
        // default audio flags and no scores; the path is the preferences folder set below plus the
        // store name Assets uses.
        new File("target/test-prefs/sixteenonnine").delete();
        platform = new DesktopUInterface();
        Main.setUInterface(platform);
        final Main main = new Main();
        // Lwjgl3Application runs its loop inside its constructor and does not return until the app
        // closes, so it needs a thread of its own; as a daemon it lets the JVM exit when the tests
        // end.
        Thread thread = new Thread(() -> {
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setWindowedMode(540, 960);
            config.setPreferencesConfig("target/test-prefs/", Files.FileType.Local);
            new Lwjgl3Application(main, config);
        });
        thread.setDaemon(true);
        thread.start();
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (Gdx.app == null) {
            if (System.currentTimeMillis() > deadline) fail("the game did not start");
            Thread.sleep(10);
        }
        game = main;
        run(() -> {
            // Read in the first posted frame, before the splash can have finished.
            splashFirst = game.getScreen() instanceof SplashScreen;
            // Every logger call, at any level, records its first two arguments as "tag: message",
            // which is how tests see the calls DesktopUInterface logs.
            Gdx.app.setApplicationLogger((ApplicationLogger) Proxy.newProxyInstance(GameHarness.class.getClassLoader(),
                    new Class<?>[] {ApplicationLogger.class}, (proxy, method, args) -> {
                        log.add(args[0] + ": " + args[1]);
                        System.out.println(args[0] + ": " + args[1]);
                        return null;
                    }));
            // Every call on Gdx.net records its first argument as a string and returns true, so a
            // link the game opens is captured instead of reaching a browser.
            Gdx.net = (Net) Proxy.newProxyInstance(GameHarness.class.getClassLoader(), new Class<?>[] {Net.class},
                    (proxy, method, args) -> opened.add((String) args[0]));
        });
        // The clock starts only after these tasks ran, so splashMillis is somewhat shorter than
        // the splash really lasted.
        long splashStart = System.currentTimeMillis();
        waitFor(() -> game.getScreen() instanceof MenuScreen);
        splashMillis = System.currentTimeMillis() - splashStart;
        return game;
    }

    /**
     * get blocks until a later frame runs the task; a failure inside it, assertions included,
     * reaches the caller wrapped in an ExecutionException.
     */
    static <T> T call(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Gdx.app.postRunnable(future);
        return future.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    interface Step {
        void run() throws Exception;
    }

    static void run(Step step) throws Exception {
        call(() -> {
            step.run();
            return null;
        });
    }

    /**
     * Each check is one posted task, so the condition runs at most once a frame and always on the
     * render thread; the deadline is looked at only after a false answer.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (!call(condition))
            if (System.currentTimeMillis() > deadline) fail("timed out waiting");
    }

    /**
     * A fresh MenuScreen each time, so it reads the stored scores anew.
     */
    static void toMenu() throws Exception {
        run(() -> game.setScreen(new MenuScreen(game)));
    }

    /**
     * Same store name as Assets, so tests read and write the game's own flags and scores.
     */
    static Preferences prefs() {
        return Gdx.app.getPreferences("sixteenonnine");
    }

    /**
     * Looks only among fields declared by the owner's own runtime class, so an inherited field is
     * not found; the cast to T is unchecked and fails where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Every actor on the current screen's stage. Render thread only. */
    static List<Actor> actors() throws Exception {
        List<Actor> all = new ArrayList<>();
        // Reads the screen's private stage field, so only screens declaring one can be searched.
        collect(GameHarness.<Stage>field(game.getScreen(), "stage").getRoot(), all);
        return all;
    }

    /**
     * Depth first, each parent before its children.
     */
    private static void collect(Group group, List<Actor> all) {
        for (Actor actor : group.getChildren()) {
            all.add(actor);
            if (actor instanceof Group) collect((Group) actor, all);
        }
    }

    static List<String> labels() throws Exception {
        return call(() -> {
            List<String> texts = new ArrayList<>();
            // Wrapped in call, so labels can be used from the test thread.
            for (Actor actor : actors()) if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
            return texts;
        });
    }

    /** The button of the current screen drawn with the skin's style of that name. */
    static Button button(String style) throws Exception {
        // Matches by identity with the skin's named style object; the first such button in stage
        // order wins.
        Button.ButtonStyle wanted = game.getAssets().getSkin().get(style, Button.ButtonStyle.class);
        for (Actor actor : actors())
            if (actor instanceof Button && ((Button) actor).getStyle() == wanted) return (Button) actor;
        throw new AssertionError("no button " + style);
    }

    /** Touches the middle of the actor through the input processor the screen set. */
    static void touch(Callable<Actor> find) throws Exception {
        run(() -> {
            Actor actor = find.call();
            // The centre in the actor's own coordinates, taken to stage and then to screen
            // coordinates, where y runs down.
            Vector2 at = actor.getStage().stageToScreenCoordinates(
                    actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            InputProcessor input = Gdx.input.getInputProcessor();
            // Down and up in one frame with pointer 0 and button 0 is a tap with no drag in
            // between.
            input.touchDown((int) at.x, (int) at.y, 0, 0);
            input.touchUp((int) at.x, (int) at.y, 0, 0);
        });
    }

    static void click(String style) throws Exception {
        touch(() -> button(style));
    }

    static GameWorld newGame() throws Exception {
        toMenu();
        click("buttonPlay");
        waitFor(() -> game.getScreen() instanceof GameScreen);
        GameWorld world = call(() -> field(game.getScreen(), "gWorld"));
        // A hand has been dealt once blockNumber leaves 0.
        waitFor(() -> world.getBlockNumber() != 0);
        return world;
    }

    /** Sets the dealt hand: a single when second is 0, else a pair. */
    static void deal(GameWorld world, int first, int second) throws Exception {
        // Writes only once isNextBlocks reads false; deal(world, 3, 1) then sets blockNumber 2,
        // block1 3, block2 1 and shows 3 and 1 on the two next blocks.
        waitFor(() -> !GameHarness.<Boolean>field(world, "isNextBlocks"));
        run(() -> {
            set(world, "blockNumber", second == 0 ? 1 : 2);
            set(world, "block1", first);
            set(world, "block2", second);
            world.getNextBlock1().setNumber(first);
            world.getNextBlock2().setNumber(second);
        });
    }

    /** Puts a block on a cell as the game does. Render thread only. */
    static void put(GameWorld world, int cell, int number) {
        // Keyed by cell index, the key tests read back with getBlocks().get(cell); the block takes
        // the cell's stored coordinates.
        Block block = new Block(false, game);
        block.setNumber(number);
        block.setX(world.getBlocksX().get(cell));
        block.setY(world.getBlocksY().get(cell));
        world.getBlocks().put(cell, block);
    }

    /** The middle of the hub, in screen coordinates. */
    static Vector2 hub(GameWorld world) {
        // For a single, second is first, so x is its left edge plus half its width: at x 100 and
        // width 60, (100 + 100 + 60) / 2 = 130, with integer halving after the int cast.
        Block first = world.getNextBlock1(), second = world.getBlockNumber() == 2 ? world.getNextBlock2() : first;
        return new Vector2((int) (first.getX() + second.getX() + first.getW()) / 2,
                Main.height - (int) (first.getY() + second.getY() + first.getH()) / 2);
    }

    static void drop(GameWorld world, int cell, float offsetX) throws Exception {
        drop(world, cell, offsetX, () -> null);
    }

    /**
     * Drags the hand from the hub until its first block stands offsetX right of the cell, then
     * releases it, and runs then in the same frame.
     */
    static void drop(GameWorld world, int cell, float offsetX, Callable<?> then) throws Exception {
        // The first drag starts on the hub, the second carries the pointer a quarter of
        // Main.height up the screen; hub itself is moved, so that lifted point is returned as
        // start.
        Vector2 start = call(() -> {
            Vector2 hub = hub(world);
            Gdx.input.getInputProcessor().touchDragged((int) hub.x, (int) hub.y, 0);
            hub.y -= Main.height / 4;
            Gdx.input.getInputProcessor().touchDragged((int) hub.x, (int) hub.y, 0);
            return hub;
        });
        // The lift grows on each update until it settles.
        waitFor(() -> world.getUpAnimation() > 10);
        call(() -> {
            // From start, the pointer moves by the gap between the first block and the cell: with
            // start.x 270, cell x 300, block x 240 and offset 0, x is 330.
            Gdx.input.getInputProcessor().touchDragged((int) start.x, (int) start.y, 0);
            Block first = world.getNextBlock1();
            float adHeight = field(world, "adHeight");
            int x = Math.round(start.x + world.getBlocksX().get(cell) + offsetX - first.getX());
            // Screen y runs the other way, and adHeight is added because the block's y carries the
            // banner shift while the cell y from getBlocksY does not.
            int y = Math.round(start.y - (world.getBlocksY().get(cell) + adHeight - first.getY()));
            Gdx.input.getInputProcessor().touchDragged(x, y, 0);
            Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
            // then runs in this same task, before the world's next update, so it sees the state
            // right after the release.
            return then.call();
        });
    }
}
