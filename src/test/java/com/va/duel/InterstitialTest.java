/*
 * Plays whole duels through the harness and checks when the interstitial screen follows one. The
 * saved adsCount rises by one per finished duel. The tests expect the interstitial screen only
 * when a duel ends with the count already at 3 or more and the platform reports an interstitial
 * loaded. Then the count is saved as 0, and a tap returns to where the duel began: the upgrade
 * screen for one player, the start menu for two.
 */
package com.va.duel;

import static com.va.duel.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.va.duel.game.WorldController;
import com.va.duel.screens.GameScreen;
import com.va.duel.screens.InterstScreen;
import com.va.duel.screens.StartScreen;
import com.va.duel.screens.UpgradeScreen;
import com.va.duel.utils.Constants;
import com.va.duel.utils.GamePreferences;
import java.util.List;
import org.junit.jupiter.api.Test;

class InterstitialTest {

    /** Finishes the duel on screen with a win and presses OK on the result. */
    private static void finishDuel() {
        waitFor(() -> screen() instanceof GameScreen && stage() != null, 10);
        WorldController wc = field(screen(), "worldController");
        // Taking all LIFE_COUNT points at once ends the duel without playing it; this runs on the
        // render thread, the same thread that updates the world each frame.
        on(() -> wc.competitor.takeAwayLifePoints(Constants.LIFE_COUNT));
        waitFor(() -> find(strings().okBtnStr) != null, 12);
        click(strings().okBtnStr);
    }

    private static void setAdsCount(int count) {
        on(() -> {
            // save() writes the file, so saved() and the game both see the new count.
            GamePreferences.instance.adsCount = count;
            GamePreferences.instance.save();
        });
    }

    @Test
    void afterTheFourthDuelTheInterstitialShowsOnceThenATapLeadsOn() {
        fresh();
        List<String> calls = recordPlatform(true);
        // With 3 saved, the duel below is the fourth.
        setAdsCount(3);
        click(strings().onePlStr);
        waitFor(() -> screen() instanceof UpgradeScreen && stage() != null, 10);
        click(strings().playBtnStr);
        finishDuel();
        waitFor(() -> screen() instanceof InterstScreen && stage() != null, 10);
        assertEquals(0, saved().getInteger("adsCount"), "the count starts again");
        // The first visible Image in drawing order is taken as the loading image, and its rotation
        // is compared ten frames apart.
        Image spinner = all(stage().getRoot(), Image.class).get(0);
        float angle = on(spinner::getRotation);
        frames(10);
        assertNotEquals(angle, on(spinner::getRotation), "the loading image spins");
        waitFor(() -> find(strings().touch_screen) != null, 6);
        // About a second and a half at 60 frames a second, long enough that a repeated
        // showInterstitial call would be counted.
        frames(90);
        assertEquals(1, calls.stream().filter("showInterstitial"::equals).count(), "shown once");
        tap(100, 100);
        waitFor(() -> screen() instanceof UpgradeScreen && stage() != null, 10);
    }

    @Test
    void noInterstitialBeforeTheFourthDuelNorWhileNoneIsLoaded() {
        fresh();
        setAdsCount(2);
        click(strings().twoPlStr);
        finishDuel();
        waitFor(() -> screen() instanceof StartScreen && stage() != null, 10);
        assertEquals(3, saved().getInteger("adsCount"));
        // From here isInterstitialLoaded answers false, so the duel that takes the count from 3 to
        // 4 still returns to the menu.
        recordPlatform(false);
        click(strings().twoPlStr);
        finishDuel();
        waitFor(() -> screen() instanceof StartScreen && stage() != null, 10);
        assertEquals(4, saved().getInteger("adsCount"), "it waits for a loaded interstitial");
        recordPlatform(true);
        click(strings().twoPlStr);
        finishDuel();
        waitFor(() -> screen() instanceof InterstScreen && stage() != null, 10);
        waitFor(() -> find(strings().touch_screen) != null, 6);
        // A tap in the opposite corner from the first test's also leads on.
        tap(700, 400);
        waitFor(() -> screen() instanceof StartScreen && stage() != null, 10);
    }
}
