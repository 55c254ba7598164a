/*
 * Checks whole duels against the running game through GameHarness. Tests that go through the menus
 * tap, click and press keys as a player would, then poll game state with waitFor under a time
 * limit. The stepped tests instead build a WorldController and WorldRenderer straight from saved
 * preferences and advance them with fixed 1/60 s frames inside a single on() call, so the physics
 * runs at a known rate whatever the window's frame rate. Every test starts from fresh().
 */
package com.va.duel;

import static com.va.duel.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.va.duel.game.WorldController;
import com.va.duel.game.WorldRenderer;
import com.va.duel.game.objects.Bullet;
import com.va.duel.screens.GameScreen;
import com.va.duel.screens.StartScreen;
import com.va.duel.screens.UpgradeScreen;
import com.va.duel.utils.AudioManager;
import com.va.duel.utils.Constants;
import com.va.duel.utils.GamePreferences;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class DuelTest {
    /**
     * One 60 Hz frame, the same cap DirectedGame.render puts on every step, so stepped duels
     * advance as they would in play.
     */
    private static final float DT = 1 / 60f;

    /** Where a point of the world shows in the window. */
    static int[] toScreen(float wx, float wy) {
        // Unprojects the window's corners (0,0) and (800,480) and interpolates between them;
        // screen y grows downward, so the same ratio also flips the axis. If a.x = -20 and b.x =
        // 20, world x 6.2 gives (26.2 / 40) * 800 = 524. The 800 by 480 matches the window
        // DesktopLauncher opens.
        return on(() -> {
            Vector3 a = WorldRenderer.unprojectCoords(new Vector3(0, 0, 0));
            Vector3 b = WorldRenderer.unprojectCoords(new Vector3(800, 480, 0));
            return new int[] {Math.round((wx - a.x) / (b.x - a.x) * 800), Math.round((wy - a.y) / (b.y - a.y) * 480)};
        });
    }

    /** Opens a one-player duel from the menus as a player does. */
    static WorldController oneplayerDuel() {
        // Reaches the play button through the upgrade screen, then waits until the GameScreen is
        // current and has its stage before reading its controller by field name.
        toUpgradeScreen();
        click(strings().playBtnStr);
        waitFor(() -> screen() instanceof GameScreen && stage() != null, 10);
        return field(screen(), "worldController");
    }

    /** Builds a duel with the given preferences, then steps it with fixed frames in one go. */
    static void stepped(Consumer<GamePreferences> prefs, Consumer<WorldController> job) {
        on(() -> {
            // Preferences are set and saved before the controller is built, so the new duel is
            // made from them.
            prefs.accept(GamePreferences.instance);
            GamePreferences.instance.save();
            WorldController wc = new WorldController(game);
            // Needed even without drawing: its constructor sets the static camera that
            // unprojectCoords and toScreen use, and resize gives it the test window's shape.
            WorldRenderer renderer = new WorldRenderer(wc);
            renderer.resize(800, 480);
            // finally frees the world and the batch even when an assertion in job fails, so a
            // failure does not leave them to the next duel.
            try {
                job.accept(wc);
            } finally {
                wc.dispose();
                renderer.dispose();
            }
        });
    }

    static void step(WorldController wc, float seconds) {
        // Runs seconds / DT updates of DT each: 0.3 s gives about 18, and float rounding of the
        // quotient can add one more.
        for (int i = 0; i < seconds / DT; i++) wc.update(DT);
    }

    /** A live bullet flying right at the height, as a pistol at x fires one. */
    static void shoot(WorldController wc, float x, float y) {
        // Added to activeBullets so the level tracks it like a fired bullet, then 0.3 s passes so
        // the hit or miss is settled before the caller checks.
        wc.level.activeBullets.add(new Bullet(wc.b2world, x, y, x - 1, y, 1));
        step(wc, 0.3f);
    }

    static Button pauseButton() {
        // Keeps only actors whose class is exactly Button, so subclasses on the same stage are
        // skipped; get() fails the test if none is found.
        return all(stage().getRoot(), Button.class).stream().filter(b -> b.getClass() == Button.class)
                .findFirst().get();
    }

    @Test
    void aTapAfterTheCountdownAimsFiresReloadsAndCostsTheBulletsDamage() {
        fresh();
        on(() -> {
            // Written to the preferences before the menus open, so the duel below is built with
            // these bullets.
            GamePreferences.instance.bullets2 = 1;
            GamePreferences.instance.currentBulletsIndex = 2;
            GamePreferences.instance.save();
        });
        WorldController wc = oneplayerDuel();
        assertFalse(wc.START_GAME, "the clock counts down first");
        waitFor(() -> wc.START_GAME, 10);
        int[] head = toScreen(6.2f, 2.6f);
        tap(head[0], head[1]);
        // reloadGunPl turning false is taken as the shot having been fired; peek then reads the
        // last bullet in activeBullets.
        waitFor(() -> !wc.reloadGunPl, 6);
        Bullet bullet = on(() -> wc.level.activeBullets.peek());
        // 80 * 1.4 = 112, with 3 units of tolerance.
        assertEquals(80 * 1.4f, on(() -> bullet.body.getLinearVelocity().len()), 3, "the bullets' speed");
        waitFor(() -> wc.competitor.getLifeScore() < Constants.LIFE_COUNT, 4);
        assertEquals(Constants.LIFE_COUNT - 28, wc.competitor.getLifeScore(), 1, "20 for the head, times 1.4");
        waitFor(() -> wc.reloadGunPl, 4);
    }

    @Test
    void theComputerAimsWithinTheBandOfItsLevelsTier() {
        fresh();
        int[] levels = {2, 3, 6, 7, 11, 12};
        float[][] bands = {{-3, 5}, {-1, 4.1f}, {-1, 4.1f}, {-0.4f, 3.3f}, {-0.4f, 3.3f}, {1.7f, 2.23f}};
        for (int i = 0; i < levels.length; i++) {
            int level = i;
            stepped(p -> p.levelNumber = levels[level], wc -> {
                wc.START_GAME_COUNT = 0;
                float low = Float.MAX_VALUE, high = -Float.MAX_VALUE, last = 0;
                // 180 frames are 3 s; an unchanged desired angle is skipped, so each new aim is
                // counted once.
                for (int f = 0; f < 180; f++) {
                    wc.update(DT);
                    float desired = field(wc, "desiredAngleComp");
                    if (desired == last) continue;
                    last = desired;
                    Vector2 arm = wc.competitor.rightArm.body.getPosition();
                    // Turns each new desired angle into the height where its line from the
                    // competitor's right arm reaches x = -11, so the bands are in world units.
                    float y = arm.y + (arm.x + 11) / (float) Math.tan(desired + 1.6580628f);
                    low = Math.min(low, y);
                    high = Math.max(high, y);
                }
                float[] band = bands[level];
                // Every aim must fall inside the band, with 0.01 of slack, and together the aims
                // must cover more than half of it: for level 12 that is a spread above 0.265.
                assertTrue(low >= band[0] - 0.01f && high <= band[1] + 0.01f, "level " + levels[level] + ": " + low + ".." + high);
                assertTrue(high - low > (band[1] - band[0]) * 0.5f, "level " + levels[level] + " spreads its aims");
            });
        }
    }

    @Test
    void afterADuelTheComputerTakesThePlayersAverageReactionTime() {
        fresh();
        // The saved reaction time starts at 0.5 s, so a change to 0.2 can only come from this
        // duel.
        stepped(p -> p.compReactionTime = 0.5f, wc -> {
            // The tap comes after 3.2 s of steps, and the 3.1 s after the kill lets the duel
            // finish and save.
            step(wc, 3.2f);
            int[] aim = toScreen(6.2f, 2.6f);
            wc.touchDown(aim[0], aim[1], 0, 0);
            wc.competitor.takeAwayLifePoints(Constants.LIFE_COUNT);
            step(wc, 3.1f);
        });
        assertEquals(0.2f, saved().getFloat("compReactionTime"), 0.001f, "a quick tap counts as 200 ms");
    }

    @Test
    void hitsCostTheirPartsPointsTimesTheBulletLevelAndSpentOrGroundBulletsDoNothing() {
        fresh();
        // With currentBulletsIndex 3 every hit is multiplied by 1.6, so the three costly shots
        // below take 32, 32 and 16 points.
        stepped(p -> {
            p.gameType = false;
            p.currentBulletsIndex = 3;
        }, wc -> {
            // All shots come from x = 3 at the height of one part: head 2.5, body 1.75, leg -0.8,
            // hat 2.95.
            shoot(wc, 3, 2.5f);
            assertEquals(100 - 32, wc.competitor.getLifeScore(), "the head: 20 times 1.6");
            shoot(wc, 3, 1.75f);
            assertEquals(100 - 64, wc.competitor.getLifeScore(), "the body: 20 times 1.6");
            shoot(wc, 3, -0.8f);
            assertEquals(100 - 80, wc.competitor.getLifeScore(), "a leg: 10 times 1.6");
            shoot(wc, 3, 2.95f);
            assertEquals(100 - 80, wc.competitor.getLifeScore(), "the hat costs nothing");
            assertNull(wc.competitor.hatJoint, "a hit hat comes off");
            step(wc, 1);
            assertTrue(wc.competitor.isHatHit);
            // User data false marks this bullet as spent, and it is never added to activeBullets.
            Bullet spent = new Bullet(wc.b2world, 3, 1.75f, 2, 1.75f, 1);
            spent.body.setUserData(false);
            step(wc, 0.3f);
            assertEquals(100 - 80, wc.competitor.getLifeScore(), "a spent bullet does nothing");
            int pool = wc.level.inActiveBullets.size;
            Bullet down = new Bullet(wc.b2world, 0, 0, 0, 1, 1);
            wc.level.activeBullets.add(down);
            step(wc, 0.3f);
            assertFalse(wc.level.activeBullets.contains(down, true));
            assertEquals(pool + 1, wc.level.inActiveBullets.size, "a bullet in the ground goes back to the pool");
            Bullet miss = new Bullet(wc.b2world, 3, 5, 2, 5, 1);
            wc.level.activeBullets.add(miss);
            step(wc, 0.3f);
            assertTrue(wc.level.inActiveBullets.contains(miss, true), "so does one that leaves the field");
        });
    }

    @Test
    void aFighterWithNoLifeLeftFallsAsARagdoll() {
        fresh();
        stepped(p -> p.gameType = false, wc -> {
            float standing = wc.competitor.body.body.getPosition().y;
            // Five body shots, each settled in 0.3 s, then 2 s more for the ragdoll and the
            // dropped pistol to land.
            for (int shot = 0; shot < 5; shot++) shoot(wc, 3, 1.75f);
            step(wc, 2);
            assertTrue(wc.competitor.isPlayerDead);
            assertNull(wc.competitor.pistolJoint, "the pistol drops");
            assertTrue(wc.competitor.body.body.getPosition().y < standing - 0.5f, "the body lies on the ground");
            assertTrue(wc.pistolOnGround2, "the pistol lands");
        });
    }

    @Test
    void eachPistolSetsItsReloadTime() {
        fresh();
        // Reload time falls by 0.2 s per pistol index, from 1.2 s for index 0 to 0.4 s for index
        // 4.
        float[] reload = {1.2f, 1.0f, 0.8f, 0.6f, 0.4f};
        for (int i = 0; i < reload.length; i++) {
            int pistol = i;
            stepped(p -> p.currentPistolIndex = pistol, wc -> assertEquals(reload[pistol], wc.RELOAD_SPEED));
        }
    }

    @Test
    void aWinGivesTheNextLevelAnd250CoinsAndOkLeadsToTheUpgradeScreen() {
        fresh();
        WorldController wc = oneplayerDuel();
        on(() -> wc.competitor.takeAwayLifePoints(Constants.LIFE_COUNT));
        waitFor(() -> find(strings().winTitleStr) != null, 12);
        assertNotNull(find(strings().winMessOnePlGameStr));
        assertEquals(1, saved().getInteger("currLev"));
        // The purse that fresh() leaves, 1750, plus the 250 prize; the upgrade screen's counter
        // must then show 2000.
        assertEquals(1750 + 250, saved().getInteger("playerPurse"));
        click(strings().okBtnStr);
        waitFor(() -> screen() instanceof UpgradeScreen && stage() != null, 10);
        assertNotNull(find("2000"), "the counter shows the prize");
    }

    @Test
    void aLossOrADrawChangesNeitherLevelNorPurse() {
        fresh();
        WorldController lost = oneplayerDuel();
        on(() -> lost.player.takeAwayLifePoints(Constants.LIFE_COUNT));
        waitFor(() -> find(strings().loseTitleStr) != null, 12);
        click(strings().okBtnStr);
        waitFor(() -> screen() instanceof UpgradeScreen && stage() != null, 10);
        click(strings().playBtnStr);
        waitFor(() -> screen() instanceof GameScreen && stage() != null, 10);
        WorldController draw = field(screen(), "worldController");
        // Both fighters lose all their life inside one on() call, so the second duel ends as a
        // draw.
        on(() -> {
            draw.player.takeAwayLifePoints(Constants.LIFE_COUNT);
            draw.competitor.takeAwayLifePoints(Constants.LIFE_COUNT);
        });
        waitFor(() -> find(strings().drawTitleStr) != null, 12);
        assertEquals(0, saved().getInteger("currLev"));
        assertEquals(1750, saved().getInteger("playerPurse"));
    }

    @Test
    void twoPlayersEachAimInTheirOwnZoneAndTheWinnerIsNamed() {
        fresh();
        click(strings().twoPlStr);
        waitFor(() -> screen() instanceof GameScreen && stage() != null, 10);
        // Read right after the GameScreen shows: entering a duel pauses the menu theme.
        assertFalse(on(() -> AudioManager.instance.uiThemeMusic.isPlaying()), "the menu theme pauses");
        WorldController wc = field(screen(), "worldController");
        waitFor(() -> wc.START_GAME, 10);
        // x = -14 lies in the left zone, which must aim only the right fighter, the competitor; x
        // = 8 later aims the player.
        int[] left = toScreen(-14, 2);
        tap(left[0], left[1]);
        waitFor(() -> !wc.reloadGunComp, 6);
        assertTrue(wc.reloadGunPl, "a tap in the left zone aims only the right fighter");
        assertTrue(on(() -> wc.competitor.rightArm.body.getAngle()) < 0.5f, "its gun turned left");
        int[] right = toScreen(8, 2);
        tap(right[0], right[1]);
        waitFor(() -> !wc.reloadGunPl, 6);
        on(() -> wc.competitor.takeAwayLifePoints(Constants.LIFE_COUNT));
        waitFor(() -> find(strings().winMessLeftPl) != null, 12);
        click(strings().okBtnStr);
        waitFor(() -> screen() instanceof StartScreen && stage() != null, 10);
    }

    @Test
    void pauseFromTheButtonOrEscThenContinueAgainOrExit() {
        fresh();
        WorldController wc = oneplayerDuel();
        click(pauseButton());
        assertNotNull(find(strings().pauseStr));
        float count = on(() -> wc.START_GAME_COUNT);
        frames(10);
        assertEquals(count, on(() -> wc.START_GAME_COUNT), "the duel stands still");
        // An app pause and resume in between must not lift the dialog's pause.
        on(() -> { game.pause(); game.resume(); });
        frames(10);
        assertEquals(count, on(() -> wc.START_GAME_COUNT), "the background and back keep the dialog's pause");
        click(strings().continueStr);
        frames(10);
        assertTrue(on(() -> wc.START_GAME_COUNT) < count, "and goes on");
        // Escape opens the same pause dialog; againStr builds a new GameScreen with a new
        // controller, and exitStr leaves for the upgrade screen.
        press(GLFW.GLFW_KEY_ESCAPE);
        click(strings().againStr);
        waitFor(() -> screen() instanceof GameScreen && field(screen(), "worldController") != wc, 10);
        press(GLFW.GLFW_KEY_ESCAPE);
        click(strings().exitStr);
        waitFor(() -> screen() instanceof UpgradeScreen && stage() != null, 10);
    }

    @Test
    void theHelpHandShowsInTheFirstDuelUntilTheFirstShot() {
        fresh();
        WorldController wc = oneplayerDuel();
        Actor hand = field(screen(), "helpStack");
        assertNotNull(on(hand::getStage));
        waitFor(() -> wc.START_GAME, 10);
        int[] aim = toScreen(8, 2);
        tap(aim[0], aim[1]);
        waitFor(() -> hand.getStage() == null, 6);
        // The first shot also saves firstLaunch as false.
        assertFalse(saved().getBoolean("firstLaunch", true));
        click(pauseButton());
        click(strings().againStr);
        waitFor(() -> screen() instanceof GameScreen && field(screen(), "worldController") != wc, 10);
        assertNull(field(screen(), "helpStack"), "not in a later duel");
    }

    @Test
    void desktopKeysMoveAndZoomTheCameraStartAndRebuildTheDuel() {
        fresh();
        WorldController wc = oneplayerDuel();
        press(GLFW.GLFW_KEY_Q);
        assertTrue(wc.START_GAME, "Q starts at once");
        float x = on(() -> wc.cameraHelper.getPosition().x);
        key(GLFW.GLFW_KEY_LEFT, true);
        frames(20);
        key(GLFW.GLFW_KEY_LEFT, false);
        // slow is how far 20 frames of Left alone moved the camera; 20 frames of Shift+Right must
        // then move it more than three times that far.
        float slow = x - on(() -> wc.cameraHelper.getPosition().x);
        assertTrue(slow > 0);
        key(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        key(GLFW.GLFW_KEY_RIGHT, true);
        frames(20);
        key(GLFW.GLFW_KEY_RIGHT, false);
        key(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        assertTrue(on(() -> wc.cameraHelper.getPosition().x) - (x - slow) > slow * 3, "Shift speeds it");
        // Backspace puts the camera back at (0, 0); comma zooms out, so the zoom value grows, and
        // slash resets it to 1.
        press(GLFW.GLFW_KEY_BACKSPACE);
        assertEquals(new Vector2(0, 0), on(() -> wc.cameraHelper.getPosition().cpy()));
        float zoom = on(() -> wc.cameraHelper.getZoom());
        key(GLFW.GLFW_KEY_COMMA, true);
        frames(5);
        key(GLFW.GLFW_KEY_COMMA, false);
        assertTrue(on(() -> wc.cameraHelper.getZoom()) > zoom);
        press(GLFW.GLFW_KEY_SLASH);
        assertEquals(1, on(() -> wc.cameraHelper.getZoom()));
        Object level = wc.level;
        press(GLFW.GLFW_KEY_R);
        assertNotSame(level, wc.level, "R rebuilds the duel");
    }
}
