package com.va.duel;

import com.badlogic.gdx.assets.AssetManager;
import com.va.duel.game.Assets;
import com.va.duel.screens.DirectedGame;
import com.va.duel.screens.StartScreen;
import com.va.duel.utils.AudioManager;
import com.va.duel.utils.GamePreferences;

/**
 * Loads the assets and the preferences, starts the menu theme and opens the start menu.
 */
public class DuelGame extends DirectedGame {

    /**
     * Static, so that every screen reaches the platform service without holding the game.
     */
    public static AdsOsInterface aoi;

    public DuelGame(AdsOsInterface aoi) {
        DuelGame.aoi = aoi;
    }

    @Override
    public void create() {
        Assets.instance.init(new AssetManager());
        GamePreferences.instance.load();
        AudioManager.instance.playUITheme(Assets.instance.music.uiTheme);
        setScreen(new StartScreen(this));
    }
}
