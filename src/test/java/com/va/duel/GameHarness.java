package com.va.duel;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.va.duel.desktop.DesktopAdsOs;
import com.va.duel.game.Assets;
import com.va.duel.screens.InterstScreen;
import com.va.duel.screens.StartScreen;
import com.va.duel.screens.UpgradeScreen;
import com.va.duel.utils.Constants;
import com.va.duel.utils.GamePreferences;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.glfw.GLFWMouseButtonCallback;

/**
 * Runs the game once per test JVM, as the desktop launcher does but with its preferences in a
 * folder of its own, and drives it from the tests: input enters through the window's own GLFW
 * callbacks, and every look at the game runs on its render thread.
 */
public final class GameHarness {
    public static final String PREFS_DIR = System.getProperty("java.io.tmpdir") + "/duel-test-prefs/";
    public static DuelGame game;
    private static Thread renderThread;

    private GameHarness() {
    }

    /** Starts the game if needed, then resets preferences and statics and opens the start menu. */
    public static synchronized DuelGame fresh() {
        if (game == null) {
            CompletableFuture<Void> created = new CompletableFuture<>();
            DuelGame duelGame = new DuelGame(new DesktopAdsOs()) {
                @Override
                public void create() {
                    Gdx.app.getPreferences(Constants.PREFERENCES).clear();
                    Gdx.app.getPreferences(Constants.PREFERENCES).flush();
                    super.create();
                    created.complete(null);
                }
            };
            Thread thread = new Thread(() -> {
                Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
                config.setWindowedMode(800, 480);
                config.setForegroundFPS(60);
                config.setPreferencesConfig(PREFS_DIR, Files.FileType.Absolute);
                new Lwjgl3Application(duelGame, config);
            }, "game");
            renderThread = thread;
            thread.setDaemon(true);
            thread.start();
            try {
                created.get(60, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            game = duelGame;
        }
        on(() -> {
            Gdx.app.getPreferences(Constants.PREFERENCES).clear();
            Gdx.app.getPreferences(Constants.PREFERENCES).flush();
            GamePreferences.instance.load();
            DuelGame.aoi = new DesktopAdsOs();
            InterstScreen.buildNextBtn = false;
            UpgradeScreen.addRewardToPlayer = false;
            MathUtils.random.setSeed(7);
            game.setScreen(new StartScreen(game));
        });
        frames(3);
        return game;
    }

    public static Assets.GameStrings strings() {
        return Assets.instance.gameStrings;
    }

    /** From the start menu to the upgrade screen, through "1 player". */
    public static void toUpgradeScreen() {
        click(strings().onePlStr);
        waitFor(() -> screen() instanceof UpgradeScreen && stage() != null, 10);
    }

    /**
     * Puts a recorder of the calls before a new platform stand-in; with loaded false it reports no
     * interstitial ready.
     */
    public static List<String> recordPlatform(boolean loaded) {
        List<String> calls = new ArrayList<>();
        AdsOsInterface service = new DesktopAdsOs();
        DuelGame.aoi = (AdsOsInterface) Proxy.newProxyInstance(GameHarness.class.getClassLoader(),
                new Class<?>[] {AdsOsInterface.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (!loaded && method.getName().equals("isInterstitialLoaded")) return false;
                    return method.invoke(service, args);
                });
        return calls;
    }

    /** Runs on the render thread and waits for the result. */
    public static <T> T on(Callable<T> job) {
        if (Thread.currentThread() == renderThread) {
            try {
                return job.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(job.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(30, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new AssertionError(e.getCause());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void on(Runnable job) {
        on(() -> {
            job.run();
            return null;
        });
    }

    public static void frames(int n) {
        long target = on(() -> Gdx.graphics.getFrameId()) + n;
        waitFor(() -> Gdx.graphics.getFrameId() >= target, 30);
    }

    /** Polls the condition on the render thread, once a frame, until it holds. */
    public static void waitFor(BooleanSupplier condition, float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!on(condition::getAsBoolean)) {
            if (System.nanoTime() > end) throw new AssertionError("timed out after " + seconds + " s");
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return (T) f.get(owner);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no field " + name);
    }

    public static Object screen() {
        return on(() -> field(game, "currScreen"));
    }

    /** The stage that gets the input now: the screen's own, or the HUD first in a multiplexer. */
    public static Stage stage() {
        return on(() -> {
            InputProcessor p = Gdx.input.getInputProcessor();
            if (p instanceof InputMultiplexer) p = ((InputMultiplexer) p).getProcessors().first();
            return (Stage) p;
        });
    }

    /** The topmost visible actor that shows the text, or that carries the name. */
    public static Actor find(String textOrName) {
        Stage stage = stage();
        return on(() -> find(stage.getRoot(), textOrName));
    }

    private static Actor find(Actor actor, String text) {
        if (!actor.isVisible()) return null;
        if (text.equals(actor.getName())
                || actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)
                || actor instanceof ImageTextButton && ((ImageTextButton) actor).getText().toString().equals(text)
                || actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
            return actor;
        }
        if (actor instanceof Group) {
            for (int i = ((Group) actor).getChildren().size - 1; i >= 0; i--) {
                Actor found = find(((Group) actor).getChildren().get(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every visible actor of the type below the root, in drawing order. */
    public static <T> List<T> all(Actor root, Class<T> type) {
        return on(() -> {
            List<T> found = new ArrayList<>();
            collect(root, type, found);
            return found;
        });
    }

    private static <T> void collect(Actor actor, Class<T> type, List<T> found) {
        if (!actor.isVisible()) return;
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
        }
    }

    /** The preferences as a new run reads them from the disk. */
    public static Preferences saved() {
        return on(() -> new Lwjgl3Preferences(new Lwjgl3FileHandle(
                new File(PREFS_DIR, Constants.PREFERENCES), Files.FileType.Absolute)));
    }

    /** Where the actor's point (given as fractions of its size) shows in the window. */
    public static Vector2 at(Actor actor, float fx, float fy) {
        return on(() -> actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() * fy))));
    }

    /** Clicks the middle of the actor with the mouse. */
    public static void click(Actor actor) {
        Vector2 p = at(actor, 0.5f, 0.5f);
        tap((int) p.x, (int) p.y);
    }

    public static void click(String textOrName) {
        Actor actor = find(textOrName);
        if (actor == null) throw new AssertionError("nothing shows " + textOrName);
        click(actor);
    }

    /** Presses and releases the left mouse button at the window's pixel. */
    public static void tap(int x, int y) {
        mouse(x, y, true);
        mouse(x, y, false);
    }

    /** Moves the mouse to the window's pixel, then presses or releases its left button there. */
    public static void mouse(int x, int y, boolean down) {
        on(() -> {
            Gdx.input.setCursorPosition(x, y);
            GLFWMouseButtonCallback button = field(Gdx.input, "mouseButtonCallback");
            button.invoke(window(), GLFW.GLFW_MOUSE_BUTTON_LEFT, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
        });
        frames(1);
    }

    /** Presses and releases the key with the given GLFW code. */
    public static void press(int glfwKey) {
        key(glfwKey, true);
        key(glfwKey, false);
    }

    /** Presses or releases the key with the given GLFW code. */
    public static void key(int glfwKey, boolean down) {
        on(() -> {
            GLFWKeyCallback keys = field(Gdx.input, "keyCallback");
            keys.invoke(window(), glfwKey, 0, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
        });
        frames(1);
    }

    private static long window() {
        return ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
    }
}
