/*
 * Holds the player's settings and progress in public fields, backed by a libGDX Preferences store.
 * load copies stored values, or defaults, into the fields, and save writes every field back and
 * flushes; callers change fields directly in between. Unlock states for five pistols and five
 * bullet types are kept as separate int fields, reached by index through the block-state methods.
 * The sound, music and volume fields are read by AudioManager.
 */
package com.va.duel.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

public class GamePreferences {
	
	public static final String TAG = "com.va.duel.utils.GamePreferences";
	
	/**
	 * Created eagerly when the class loads; the constructor opens the store through Gdx.app, so
	 * the application must already be running at first access.
	 */
	public static final GamePreferences instance = new GamePreferences();
	
	public boolean sound;
	public boolean music;

    public boolean isTermsAccept = false;

    public boolean firstLaunch;

    public int adsCount;
	
	public float volSound;

	public float volMusic;
	
	public boolean showFpsCounter;

    /**
     * Stored under the key reloadSpeed, not reloadLevel.
     */
    public float reloadLevel;
    public float compReactionTime;

    public int currentPistolIndex;
    public int currentBulletsIndex;
	
	public int levelNumber;
    /**
     * Unlock flags: 1 means unlocked; load defaults slot 0 to 1 and the rest to 0.
     */
    public int pistol0;
    public int pistol1, pistol2, pistol3, pistol4;
    public int bullets0;
    public int bullets1, bullets2, bullets3, bullets4;
    public int plAppearanceIndex;
    public int playerPurse;

    public boolean gameType;

	private Preferences prefs;
	
	// singleton: prevent instantiation from other classes
	private GamePreferences () {
		prefs = Gdx.app.getPreferences(Constants.PREFERENCES); 
	}
	
	/**
	 * Must run before the fields are read, since until then they hold Java defaults such as false
	 * and 0.
	 */
	public void load () {
		sound = prefs.getBoolean("sound", true);
		music = prefs.getBoolean("music", true);

		// Stored volumes outside 0 to 1 are clamped, e.g. 1.4 loads as 1.0.
		volSound = MathUtils.clamp(prefs.getFloat("volSound", 0.5f), 0.0f, 1.0f);
		volMusic = MathUtils.clamp(prefs.getFloat("volMusic", 0.1f), 0.0f, 1.0f);

		showFpsCounter = prefs.getBoolean("showFpsCounter", false);

        levelNumber = prefs.getInteger("currLev", 0);

        compReactionTime = prefs.getFloat("compReactionTime", 0.2f);
        reloadLevel = prefs.getFloat("reloadSpeed", 0.0f);

        plAppearanceIndex = prefs.getInteger("plAppearanceIndex", 7);
        currentPistolIndex = prefs.getInteger("currentPistolIndex", 0);
        currentBulletsIndex = prefs.getInteger("currentBulletsIndex", 0);

        pistol0 = prefs.getInteger("pistol0", 1);
        pistol1 = prefs.getInteger("pistol1", 0);
        pistol2 = prefs.getInteger("pistol2", 0);
        pistol3 = prefs.getInteger("pistol3", 0);
        pistol4 = prefs.getInteger("pistol4", 0);

        bullets0 = prefs.getInteger("bullets0", 1);
        bullets1 = prefs.getInteger("bullets1", 0);
        bullets2 = prefs.getInteger("bullets2", 0);
        bullets3 = prefs.getInteger("bullets3", 0);
        bullets4 = prefs.getInteger("bullets4", 0);

        // New players start with a purse of 1750.
        playerPurse = prefs.getInteger("playerPurse", 1750);

        gameType = prefs.getBoolean("gameType", true);

        firstLaunch = prefs.getBoolean("firstLaunch", true);

        isTermsAccept = prefs.getBoolean("isTermsAccept", false);

        adsCount = prefs.getInteger("adsCount", 0);
	}
	
	public void save () {
		prefs.putBoolean("sound", sound);
		prefs.putBoolean("music", music);
		prefs.putFloat("volSound", volSound);
		prefs.putFloat("volMusic", volMusic);
		prefs.putBoolean("showFpsCounter", showFpsCounter);

        prefs.putInteger("currLev", levelNumber);

        prefs.putFloat("compReactionTime", compReactionTime);
        prefs.putFloat("reloadSpeed", reloadLevel);

        prefs.putInteger("plAppearanceIndex", plAppearanceIndex);
        prefs.putInteger("currentPistolIndex", currentPistolIndex);
        prefs.putInteger("currentBulletsIndex", currentBulletsIndex);

        prefs.putInteger("pistol0", pistol0);
        prefs.putInteger("pistol1", pistol1);
        prefs.putInteger("pistol2", pistol2);
        prefs.putInteger("pistol3", pistol3);
        prefs.putInteger("pistol4", pistol4);

        prefs.putInteger("bullets0", bullets0);
        prefs.putInteger("bullets1", bullets1);
        prefs.putInteger("bullets2", bullets2);
        prefs.putInteger("bullets3", bullets3);
        prefs.putInteger("bullets4", bullets4);

        prefs.putInteger("playerPurse", playerPurse);

        prefs.putBoolean("gameType", gameType);

        prefs.putBoolean("firstLaunch", firstLaunch);

        prefs.putBoolean("isTermsAccept", isTermsAccept);

        prefs.putInteger("adsCount", adsCount);

		// Nothing reaches storage until flush, so values put without it stay in memory only.
		prefs.flush();
	}

    /**
     * Returns -1 for any index outside 0 to 4.
     */
    public int getPistolBlockState (int index) {
        int result = -1;
        if (index == 0) result = pistol0;
        else if (index == 1) result = pistol1;
        else if (index == 2) result = pistol2;
        else if (index == 3) result = pistol3;
        else if (index == 4) result = pistol4;
        return result;
    }

    /**
     * Only unlocks: index 0 and out-of-range values change nothing, and no method sets a slot back
     * to 0.
     */
    public void setPistolBlockState (int index) {
        if (index == 1) pistol1 = 1;
        if (index == 2) pistol2 = 1;
        if (index == 3) pistol3 = 1;
        if (index == 4) pistol4 = 1;
    }

    /**
     * Same mapping as the pistol version, over the bullet fields.
     */
    public int getBulletsBlockState (int index) {
        int result = -1;
        if (index == 0) result = bullets0;
        else if (index == 1) result = bullets1;
        else if (index == 2) result = bullets2;
        else if (index == 3) result = bullets3;
        else if (index == 4) result = bullets4;
        return result;
    }

    /**
     * Index 0 is ignored here as well.
     */
    public void setBulletsBlockState (int index) {
        if (index == 1) bullets1 = 1;
        if (index == 2) bullets2 = 1;
        if (index == 3) bullets3 = 1;
        if (index == 4) bullets4 = 1;
    }

    /**
     * Writes and flushes only the sound volume, for saving one setting without a full save.
     */
    public void saveSoundVolume () {
        prefs.putFloat("volSound", volSound);
        prefs.flush();
    }

    /**
     * Music counterpart of saveSoundVolume.
     */
    public void saveMusicVolume () {
        prefs.putFloat("volMusic", volMusic);
        prefs.flush();
    }

}
