/*
 * Loads the game's shared assets into one eager singleton. init must run first: it registers this
 * object as the AssetManager's error listener and adds a TMX loader for tiled maps. It then blocks
 * until the objects atlas and the string bundle are loaded, and only after that builds the inner
 * holders, which take regions from that atlas, texts from that bundle, or load their own sounds
 * and music one file at a time through load(). dispose hands everything the manager loaded back to
 * it and also frees the font, which the manager never loaded.
 */
package com.va.duel.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;
import com.va.duel.game.assets_regions.BodyTypesRegions;
import com.va.duel.game.assets_regions.HandTypesRegions;
import com.va.duel.game.assets_regions.HatTypesRegions;
import com.va.duel.game.assets_regions.HeadTypesRegions;
import com.va.duel.game.assets_regions.LevelDecorationRegions;
import com.va.duel.game.assets_regions.LowerBodyRegions_0;
import com.va.duel.game.assets_regions.LowerBodyRegions_1;
import com.va.duel.game.assets_regions.LowerBodyRegions_2;
import com.va.duel.game.assets_regions.LowerBodyRegions_3;
import com.va.duel.game.assets_regions.LowerBodyRegions_4;
import com.va.duel.utils.Constants;

/**
 * Every shared asset of the game: the objects atlas and its region holders, the font, the strings,
 * the sounds and the music. The AssetManager also loads the level maps on demand.
 */
public class Assets implements Disposable, AssetErrorListener {
    /**
     * Log tag for error(), taken from the class name so it follows a rename.
     */
    public static final String TAG = Assets.class.getSimpleName();

    /**
     * Created with the class; the private constructor keeps it the only instance, and every field
     * below stays null until init runs.
     */
    public static final Assets instance = new Assets();

    /**
     * Base path of the bundle, with no locale suffix or extension; the I18NBundle loader finds the
     * matching properties file from it.
     */
    private static final String STRINGS = "strings/strings";

    /**
     * Kept from init so load() and dispose() can reach it; dispose treats null as never
     * initialised.
     */
    public AssetManager assetManager;
    /**
     * Owned by assetManager, so disposing the manager also frees this atlas and every region taken
     * from it.
     */
    public TextureAtlas atlas;

    public AssetFonts fonts;
    public GameStrings gameStrings;
    public AssetSounds sounds;
    public AssetMusic music;
    public AssetPistol pistol;

    public HatTypesRegions hatTypes;
    public HeadTypesRegions headTypes;
    public BodyTypesRegions bodyTypes;
    public LowerBodyRegions_0 lowerBodyRegions_0;
    public LowerBodyRegions_1 lowerBodyRegions_1;
    public LowerBodyRegions_2 lowerBodyRegions_2;
    public LowerBodyRegions_3 lowerBodyRegions_3;
    public LowerBodyRegions_4 lowerBodyRegions_4;
    public HandTypesRegions handTypes;
    public LevelDecorationRegions levelDecorRegions;

    private Assets() {
    }

    /**
     * Built directly rather than through the manager, so the manager's dispose does not free
     * font20; Assets.dispose does that.
     */
    public class AssetFonts {
        public final BitmapFont font20;

        public AssetFonts() {
            // The no-argument BitmapFont is libGDX's built-in default font, so no font file is
            // needed.
            font20 = new BitmapFont();
            // Linear filtering smooths the glyphs when the font is drawn scaled, instead of
            // showing blocky pixels.
            font20.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
                    Texture.TextureFilter.Linear);
        }
    }

    /**
     * Each field holds the bundle's text for the key spelled like the field, read once when the
     * holder is built.
     */
    public class GameStrings {
        public final String onePlStr, twoPlStr, consentStr, termsStr, privacyStr, settingsStr,
                okBtnStr, cancelBtnStr, playBtnStr, backBtnStr, getCoinsBtnStr, appearWindowTitleStr,
                pistWindowTitleStr, bullWindowTitleStr, threeNullsStr, buyPistDialogTitleStr,
                buyPistDialogMes0Str, buyBullDialogTitleStr, buyBullDialogMes0Str, buyItemDialogMes,
                notEnoughDialogTitleStr, notEnoughDialogMessStr, pauseStr, exitMainMenuStr,
                continueStr, exitStr, againStr, winTitleStr, loseTitleStr, drawTitleStr,
                winMessOnePlGameStr, winMessLeftPl, winMessRightPl, drawMessStr, touch_screen;

        public GameStrings(I18NBundle bundle) {
            onePlStr = bundle.get("onePlStr");
            twoPlStr = bundle.get("twoPlStr");
            consentStr = bundle.get("consentStr");
            termsStr = bundle.get("termsStr");
            privacyStr = bundle.get("privacyStr");
            settingsStr = bundle.get("settingsStr");
            okBtnStr = bundle.get("okBtnStr");
            cancelBtnStr = bundle.get("cancelBtnStr");
            playBtnStr = bundle.get("playBtnStr");
            backBtnStr = bundle.get("backBtnStr");
            getCoinsBtnStr = bundle.get("getCoinsBtnStr");
            appearWindowTitleStr = bundle.get("appearWindowTitleStr");
            pistWindowTitleStr = bundle.get("pistWindowTitleStr");
            bullWindowTitleStr = bundle.get("bullWindowTitleStr");
            threeNullsStr = bundle.get("threeNullsStr");
            buyPistDialogTitleStr = bundle.get("buyPistDialogTitleStr");
            buyPistDialogMes0Str = bundle.get("buyPistDialogMes0Str");
            buyBullDialogTitleStr = bundle.get("buyBullDialogTitleStr");
            buyBullDialogMes0Str = bundle.get("buyBullDialogMes0Str");
            buyItemDialogMes = bundle.get("buyItemDialogMes");
            notEnoughDialogTitleStr = bundle.get("notEnoughDialogTitleStr");
            notEnoughDialogMessStr = bundle.get("notEnoughDialogMessStr");
            pauseStr = bundle.get("pauseStr");
            exitMainMenuStr = bundle.get("exitMainMenuStr");
            continueStr = bundle.get("continueStr");
            exitStr = bundle.get("exitStr");
            againStr = bundle.get("againStr");
            winTitleStr = bundle.get("winTitleStr");
            loseTitleStr = bundle.get("loseTitleStr");
            drawTitleStr = bundle.get("drawTitleStr");
            winMessOnePlGameStr = bundle.get("winMessOnePlGameStr");
            winMessLeftPl = bundle.get("winMessLeftPl");
            winMessRightPl = bundle.get("winMessRightPl");
            drawMessStr = bundle.get("drawMessStr");
            touch_screen = bundle.get("touch_screen");
        }
    }

    /**
     * Each sound is loaded and waited for on its own inside this constructor, so building
     * AssetSounds blocks until all nineteen files are in.
     */
    public class AssetSounds {
        public final Sound click, countSound, gongSound, shot1, shot2, reload1, reload2, bodyHit,
                bodyFall, groundHit, ricochet, pistol_on_ground, whistleSound, malePainSnd0,
                malePainSnd1, malePainSnd2, malePainSnd3, malePainSnd4, malePainSnd5;

        public AssetSounds() {
            click = load("sounds/click.wav");
            countSound = load("sounds/count.wav");
            gongSound = load("sounds/gong.wav");
            shot1 = load("sounds/shot1.wav");
            shot2 = load("sounds/shot2.wav");
            reload1 = load("sounds/reload1.wav");
            reload2 = load("sounds/reload2.wav");
            bodyHit = load("sounds/body_hit.wav");
            bodyFall = load("sounds/body_fall.wav");
            groundHit = load("sounds/ground_hit.wav");
            ricochet = load("sounds/ricochet.wav");
            pistol_on_ground = load("sounds/pistol_on_ground.wav");
            whistleSound = load("sounds/whistle.wav");
            malePainSnd0 = load("sounds/male_pain_0.wav");
            malePainSnd1 = load("sounds/male_pain_1.wav");
            malePainSnd2 = load("sounds/male_pain_2.wav");
            malePainSnd3 = load("sounds/male_pain_3.wav");
            malePainSnd4 = load("sounds/male_pain_4.wav");
            malePainSnd5 = load("sounds/male_pain_5.wav");
        }
    }

    /**
     * load() picks Music only for paths under music/, so these two files must stay in that folder
     * or they would be loaded as Sound.
     */
    public class AssetMusic {
        public final Music mainTheme, uiTheme;

        public AssetMusic() {
            mainTheme = load("music/main_theme.wav");
            uiTheme = load("music/ui_theme.wav");
        }
    }

    /**
     * pistol_1 to pistol_5 are drawn for the pistol indexes 0 to 4.
     */
    public class AssetPistol {
        /**
         * The pistol regions use the atlas index suffix, 1 to 5; findRegion returns null when a
         * name or index is absent.
         */
        public final TextureAtlas.AtlasRegion bullet, pistol_1, pistol_2, pistol_3, pistol_4,
                pistol_5;

        public AssetPistol(TextureAtlas atlas) {
            bullet = atlas.findRegion("bullet");
            pistol_1 = atlas.findRegion("pistol", 1);
            pistol_2 = atlas.findRegion("pistol", 2);
            pistol_3 = atlas.findRegion("pistol", 3);
            pistol_4 = atlas.findRegion("pistol", 4);
            pistol_5 = atlas.findRegion("pistol", 5);
        }
    }

    /**
     * Loads everything at once; the maps are left for Level to load when a duel starts.
     */
    public void init(AssetManager assetManager) {
        // Set first, because load(), called from the AssetSounds and AssetMusic constructors
        // below, uses this field.
        this.assetManager = assetManager;
        // From here on, load failures reach error() and are logged.
        assetManager.setErrorListener(this);
        // Registered now, though no map is queued here, so that Level can later queue TiledMap
        // files from the internal assets.
        assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
        assetManager.load(Constants.TEXTURE_ATLAS_OBJECTS, TextureAtlas.class);
        assetManager.load(STRINGS, I18NBundle.class);
        // Blocks until both queued assets are loaded, so the get calls below find them ready.
        assetManager.finishLoading();

        atlas = assetManager.get(Constants.TEXTURE_ATLAS_OBJECTS);

        // The holders come after the atlas and bundle are loaded, since each reads from them or
        // from assetManager.
        fonts = new AssetFonts();
        gameStrings = new GameStrings(assetManager.get(STRINGS, I18NBundle.class));
        sounds = new AssetSounds();
        music = new AssetMusic();
        pistol = new AssetPistol(atlas);

        hatTypes = new HatTypesRegions(atlas);
        headTypes = new HeadTypesRegions(atlas);
        bodyTypes = new BodyTypesRegions(atlas);
        lowerBodyRegions_0 = new LowerBodyRegions_0(atlas);
        lowerBodyRegions_1 = new LowerBodyRegions_1(atlas);
        lowerBodyRegions_2 = new LowerBodyRegions_2(atlas);
        lowerBodyRegions_3 = new LowerBodyRegions_3(atlas);
        lowerBodyRegions_4 = new LowerBodyRegions_4(atlas);
        handTypes = new HandTypesRegions(atlas);
        levelDecorRegions = new LevelDecorationRegions(atlas);
    }

    /**
     * Sounds and music are told apart by the file's folder.
     */
    private <T> T load(String fileName) {
        // The path prefix decides the type: music/ui_theme.wav becomes Music, sounds/click.wav
        // becomes Sound.
        Class<?> type = fileName.startsWith("music/") ? Music.class : Sound.class;
        assetManager.load(fileName, type);
        // Waits for this one file and returns it, cast unchecked to whatever type the caller's
        // field needs.
        return assetManager.finishLoadingAsset(fileName);
    }

    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        // Only logs the file name and the cause through Gdx.app.error; nothing is retried.
        Gdx.app.error(TAG, "Couldn't load asset '" + asset.fileName + "'", throwable);
    }

    @Override
    public void dispose() {
        // A dispose before init has nothing to free.
        if (assetManager == null) return;
        // Frees every asset the manager loaded: the atlas, the bundle, the sounds, the music and
        // any maps Level queued.
        assetManager.dispose();
        // font20 was built outside the manager, so it needs its own dispose.
        fonts.font20.dispose();
    }
}
