/*
 * Checks the start menu, its settings dialog and the upgrade screen's shops by clicking them
 * through the harness. Results are read back with saved(), which loads the preferences file anew,
 * so each such assertion proves a write to disk. Widgets are picked by shown text, by actor name
 * such as "3", or by index among the visible ImageButtons or Sliders in drawing order, so moving a
 * widget within a screen changes what these tests press. After fresh() the purse holds 1750 coins.
 */
package com.va.duel;

import static com.va.duel.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.va.duel.game.Assets;
import com.va.duel.game.Level;
import com.va.duel.game.WorldController;
import com.va.duel.game.characters_types.CharacterTypes;
import com.va.duel.screens.StartScreen;
import com.va.duel.screens.UpgradeScreen;
import com.va.duel.utils.AudioManager;
import com.va.duel.utils.GamePreferences;
import java.util.List;
import org.junit.jupiter.api.Test;

class MenuTest {
    /**
     * The last actor added to the stage's root is taken as the open dialog; stage() makes a nested
     * on() call, which runs directly because it is already on the render thread.
     */
    private static Window window() {
        return on(() -> (Window) stage().getActors().peek());
    }

    @Test
    void startShowsTheMenuWithItsTheme() {
        fresh();
        Assets.GameStrings s = strings();
        for (String text : new String[] {s.onePlStr, s.twoPlStr, s.consentStr, s.termsStr, s.privacyStr}) {
            assertNotNull(find(text), text);
        }
        // Only one visible ImageButton is expected on the menu, so index 0 is the settings button
        // here and in the next test.
        assertEquals(1, all(stage().getRoot(), ImageButton.class).size(), "the settings button");
        assertSame(Assets.instance.music.uiTheme, AudioManager.instance.uiThemeMusic);
        assertTrue(on(() -> AudioManager.instance.uiThemeMusic.isPlaying()));
    }

    @Test
    void settingsToggleTheMusicAtOnceAndSaveOnlyOnOkOrRelease() {
        fresh();
        click(all(stage().getRoot(), ImageButton.class).get(0));
        // Toggle 1 is the music switch and toggle 0 the sound switch; slider 1 is music volume and
        // slider 0 sound volume, as the asserts below show.
        List<ImageButton> toggles = all(window(), ImageButton.class);
        List<Slider> sliders = all(window(), Slider.class);

        click(toggles.get(1));
        assertFalse(GamePreferences.instance.music);
        assertFalse(on(() -> AudioManager.instance.uiThemeMusic.isPlaying()), "music stops at once");
        click(toggles.get(1));
        assertTrue(on(() -> AudioManager.instance.uiThemeMusic.isPlaying()), "and starts again");

        Vector2 quarter = at(sliders.get(1), 0.25f, 0.5f);
        mouse((int) quarter.x, (int) quarter.y, true);
        // contains is a valid check because fresh() cleared the file, so any volMusic key could
        // only come from this press.
        assertFalse(saved().contains("volMusic"), "not saved while held");
        mouse((int) quarter.x, (int) quarter.y, false);
        // The slider's value divided by 100 is what is saved, so a knob near 25 saves about 0.25;
        // the 0.05 margin allows for where the press lands on the track.
        assertEquals(on(() -> sliders.get(1).getValue()) / 100f, saved().getFloat("volMusic"), 0.001f);
        assertEquals(0.25f, saved().getFloat("volMusic"), 0.05f);
        Vector2 most = at(sliders.get(0), 0.8f, 0.5f);
        tap((int) most.x, (int) most.y);
        assertEquals(0.8f, saved().getFloat("volSound"), 0.05f);

        click(toggles.get(0));
        click(strings().cancelBtnStr);
        assertFalse(on(() -> stage().getActors().peek() instanceof Window), "Cancel closes");
        assertTrue(saved().getBoolean("sound", true), "Cancel saves nothing");
        click(all(stage().getRoot(), ImageButton.class).get(0));
        // OK is pressed without touching the toggle again, yet sound must be saved off, so the
        // switch turned off before Cancel still counts.
        click(strings().okBtnStr);
        assertFalse(saved().getBoolean("sound", true), "OK saves");
    }

    @Test
    void consentTermsPrivacyAndAdsReachThePlatformService() {
        fresh();
        List<String> calls = recordPlatform(true);
        click(strings().consentStr);
        click(strings().termsStr);
        click(strings().privacyStr);
        // Only a button whose class is exactly Button is taken, which skips the ImageButtons and
        // TextButtons that extend it.
        click(all(stage().getRoot(), Button.class).stream().filter(b -> b.getClass() == Button.class)
                .findFirst().get());
        // The exact list also means none of these clicks calls any other platform method, such as
        // isInterstitialLoaded.
        assertEquals(List.of("showConsentForm", "showTermsDialog", "showPrivacyDialog", "goToAdsAppLink"), calls);
    }

    @Test
    void onePlayerSlidesToTheUpgradeScreenAndBackReturns() {
        fresh();
        toUpgradeScreen();
        assertTrue(saved().getBoolean("gameType", false), "a one-player game is saved");
        assertNotNull(find("1750"), "the coin counter shows the purse");
        click(strings().backBtnStr);
        waitFor(() -> screen() instanceof StartScreen && stage() != null, 10);
    }

    @Test
    void appearanceOkSavesTheLookCancelKeepsItAndTheFighterWearsIt() {
        fresh();
        toUpgradeScreen();
        click(all(stage().getRoot(), ImageButton.class).get(0));
        click("3");
        click(strings().okBtnStr);
        assertEquals(3, saved().getInteger("plAppearanceIndex"));
        click(all(stage().getRoot(), ImageButton.class).get(0));
        click("5");
        click(strings().cancelBtnStr);
        assertEquals(3, saved().getInteger("plAppearanceIndex"));
        assertEquals(3, GamePreferences.instance.plAppearanceIndex);
        // A new Level reads the chosen look; appearance 3 must give the player the body region
        // type_3[2]. The Box2D world is disposed because it holds native memory.
        on(() -> {
            Level level = new Level();
            assertSame(CharacterTypes.type_3[2], level.player.body.bodyReg);
            level.b2world.dispose();
        });
    }

    @Test
    void aLockedPistolIsRefusedWithoutEnoughCoinsAndBoughtWithExactlyItsPrice() {
        fresh();
        toUpgradeScreen();
        click(all(stage().getRoot(), ImageButton.class).get(1));
        // Locked pistols show their price, so a missing "1000" means the first one is owned.
        assertNull(find("1000"), "the first pistol is owned");
        assertNotNull(find("2000"));
        assertNotNull(find("5000"));
        click("1");
        assertNotNull(find(strings().notEnoughDialogTitleStr), "1750 coins are too few for 2000");
        click(strings().okBtnStr);
        // This changes memory only; the purchase below saves the purse, and the price of 2000
        // leaves exactly 0.
        on(() -> GamePreferences.instance.playerPurse = 2000);
        click("1");
        assertNotNull(find(strings().buyPistDialogTitleStr));
        click(strings().okBtnStr);
        assertEquals(0, saved().getInteger("playerPurse"));
        assertEquals(1, saved().getInteger("pistol1"));
        assertEquals(1, saved().getInteger("currentPistolIndex"));
        assertNull(find("2000"), "the bought pistol shows unlocked");
        on(() -> {
            // A new WorldController reads the bought pistol: index 1 maps to pistol_2 and a reload
            // speed of 1.0.
            WorldController wc = new WorldController(game);
            assertEquals(1.0f, wc.RELOAD_SPEED);
            assertSame(Assets.instance.pistol.pistol_2, wc.level.player.pistol.reg);
            wc.b2world.dispose();
        });
    }

    @Test
    void bulletsFollowTheSameRulesAndCancelBuysNothing() {
        fresh();
        toUpgradeScreen();
        click(all(stage().getRoot(), ImageButton.class).get(2));
        assertNotNull(find("3000"));
        on(() -> GamePreferences.instance.playerPurse = 3500);
        click("2");
        assertNotNull(find(strings().buyBullDialogTitleStr));
        click(strings().cancelBtnStr);
        assertEquals(0, saved().getInteger("bullets2"));
        click("2");
        click(strings().okBtnStr);
        // 3500 minus the 3000 price leaves 500, which is below the 4000 that bullets 3 cost.
        assertEquals(500, saved().getInteger("playerPurse"));
        assertEquals(2, saved().getInteger("currentBulletsIndex"));
        click("3");
        assertNotNull(find(strings().notEnoughDialogTitleStr), "500 coins are too few for 4000");
    }

    @Test
    void getCoinsAddsTheRewardAndRebuildsTheCounter() {
        fresh();
        toUpgradeScreen();
        click(strings().getCoinsBtnStr);
        // Each press runs showRewawrdedAd on the desktop service, which adds 100 coins and sets
        // UpgradeScreen.addRewardToPlayer; two frames give the screen time to rebuild the counter.
        frames(2);
        assertEquals(1850, saved().getInteger("playerPurse"));
        assertNotNull(find("1850"));
        // Nineteen more rewards bring 1850 to 3750, and buying pistol 1 for 2000 then leaves 1750.
        for (int i = 0; i < 19; i++) {
            click(strings().getCoinsBtnStr);
            frames(2);
        }
        click(all(stage().getRoot(), ImageButton.class).get(1));
        click("1");
        click(strings().okBtnStr);
        frames(2);
        assertEquals(1750, saved().getInteger("playerPurse"));
        assertNotNull(find("1750"), "a purchase after rewards lowers the counter");
    }
}
