/*
 * Shared game-wide values: collision filter numbers, angle conversion factors, viewport sizes,
 * asset paths, ad status flags and match settings. Fields without final are mutable global state.
 */
package com.va.duel.utils;

public class Constants {

	/**
	 * These filter values are not final, so any code can reassign them at runtime.
	 */
	public static short GROUND_CATEGORY_FILTER = 1;
	public static short BULLET_CATEGORY_FILTER = 3;
	public static short PLAYER_BODY_FILTER = 400;
	public static short PLAYER_HEAD_FILTER = 402;
	public static short PLAYER_HAT_FILTER =	412;
	public static short PLAYER_L_HAND_FILTER = 401;
	public static short PLAYER_R_HAND_FILTER = 404;
	public static short PLAYER_L_LEG_FILTER = 408;
	public static short PLAYER_R_LEG_FILTER = 411;
	public static short COMP_BODY_FILTER = 200;
	public static short COMP_HEAD_FILTER = 206;
	public static short COMP_HAT_FILTER = 205;
	public static short COMP_L_HAND_FILTER = 201;
	public static short COMP_R_HAND_FILTER = 202;
	public static short COMP_L_LEG_FILTER =	203;
	public static short COMP_R_LEG_FILTER =	204;

	public static short MUSHKA_AND_BULLET_GROUP_INDEX = -2;

	/**
	 * π/180 and 180/π, for converting between degrees and radians.
	 */
	public static final float DEGTORAD = 0.017453292f;
	public static final float RADTODEG = 57.2957795f;
	public static final float WORLD_UNIT_SCALE = 36;

	public static final String TEXTURE_ATLAS_LOADING = "images/makarov-loading.pack.atlas";
	public static final String SKIN_LOADING = "images/makarov-loading.json";

	/**
	 * Ad status flags are plain mutable statics, so every part of the program sees the same
	 * values.
	 */
	public static boolean isAdLoaded = false;
	public static boolean isAdFailedToLoad = false;
	public static boolean isAdOpened = false;
	public static boolean isAdClosed = false;
	public static boolean isAdLeftApplication = false;

	/**
	 * The world viewport is 8.333 × 5 units, about the same 5:3 ratio as the 800 × 480 GUI
	 * viewport.
	 */
	public static final float VIEWPORT_WIDTH = 8.333f;
	public static final float VIEWPORT_HEGHT = 5.0f;
	/**
	 * Half of the 800-wide GUI viewport, not of the world viewport.
	 */
	public static final float HALF_OF_VIEWPORT_WIDTH = 400;

	public static final float VIEWPORT_GUI_WIDTH = 800.0f;
	public static final float VIEWPORT_GUI_HEIGHT = 480.0f;

	public static final String TEXTURE_ATLAS_UI = "images/duel-ui.pack.atlas";
	public static final String TEXTURE_ATLAS_UI_DIALOGS = "images/duel-ui-dialogs.pack.atlas";
	public static final String TEXTURE_ATLAS_OBJECTS = "images/duel.pack.atlas";
	public static final String GAME_SKIN_UI = "images/game_skin.json";

	public static final String SKIN_UI = "images/duel-ui.json";
	public static final String SKIN_UI_DIALOGS = "images/duel-ui-dialogs.json";

	/**
	 * Match settings are not final, so they can change during a run.
	 */
	public static boolean ONE_PLAYER_GAME_TYPE = true;
	public static int LIFE_COUNT = 100;
	public static final float TIME_DELAY_GAME_OVER = 10f;
	public static final float TIME_DELAY_PLAYER_WINN = 1f;

	/**
	 * Name of the preferences store opened by GamePreferences.
	 */
	public static final String PREFERENCES = "duel.prefs";

	public static final int ADS_COUNT = 4;


}
