/*
 * Runs the duel screen: each frame it advances the world controller unless paused, draws the
 * world, then draws a scene2d HUD stage on top and syncs it with the controller's state. show()
 * loads preferences, creates the controller and renderer, routes input through a multiplexer, and
 * builds the HUD layers (pause button, life bars, reload bars, start clock, and optional help
 * hand) into one full-screen stack. The render loop polls flags and counters on the controller to
 * step the clock arrow, open game-over dialogs and update the bars. The pause and game-over
 * dialogs set the shared paused flag, and their buttons either resume, restart or leave for
 * another screen.
 */
package com.va.duel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.va.duel.DuelGame;
import com.va.duel.game.Assets;
import com.va.duel.game.WorldController;
import com.va.duel.game.WorldRenderer;
import com.va.duel.game.objects_ui.DialogUI;
import com.va.duel.screens.transitions.ScreenTransitionSlide;
import com.va.duel.utils.AudioManager;
import com.va.duel.utils.Constants;
import com.va.duel.utils.GamePreferences;

public class GameScreen extends AbstractGameScreen {
    private static final String TAG = "Debug_" + GameScreen.class.getSimpleName();
    private WorldController worldController;
    private WorldRenderer worldRenderer;
    private boolean paused;
    /** Whether a pause or game-over dialog held the duel when the app went to the background. */
    private boolean pausedBeforeBackground;
    /**
     * Compared against Constants.ONE_PLAYER_GAME_TYPE to choose between one-player and two-player
     * behaviour for dialogs, exits and help tips.
     */
    private boolean gameType;
    private boolean isFirstLaunch;
    private Stage uiStage;
    private InputMultiplexer multiplexer;
    private Skin skin;
    /**
     * Stage size captured once in show(); every HUD widget size and padding is computed from these
     * two values, so later resizes move the viewport but do not recompute widget sizes.
     */
    private float viewPortW;
    private float viewPortH;
    private Stack mainStack;
    private ProgressBar lLifeProgressBar, rLifeProgressBar, lReloadBar, rReloadBar;
    private Image cartridgeLeft, cartridgeRight;
    private Stack helpStack;
    private Table clockTable, arrowTable;
    private Image clockArrow;
    private GamePreferences prefs;
    private TextureAtlas atlas;
    /**
     * Local copy of the persisted count of finished games, written back to prefs whenever it
     * changes.
     */
    private int adsCount;

    //debug screen
    private final float DEBUG_REBUILD_INTERVAL = 5.0f;
    private boolean debugEnabled = false;
    /**
     * Countdown in seconds until the next debug rebuild; reset to DEBUG_REBUILD_INTERVAL each time
     * it reaches zero.
     */
    private float debugRebuildStage;

    /**
     * One flag per clock-arrow step, so each step fires at most once; they are only cleared here
     * in the constructor, so a restart through a new GameScreen starts them fresh.
     */
    private boolean moveArrow0, moveArrow1, moveArrow2, moveArrow3, moveArrow4;


    public GameScreen(DirectedGame game) {
        super(game);
        moveArrow0 = false;
        moveArrow1 = false;
        moveArrow2 = false;
        moveArrow3 = false;
        moveArrow4 = false;
    }

    @Override
    public void render(float delta) {
        // While paused, the world is still drawn but its simulation does not advance, which
        // freezes the duel behind an open dialog.
        if(!paused) {
            worldController.update(delta);
        }
        Gdx.gl.glClearColor(0.6784314f, 0.7294118f, 0.7607843f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The world is drawn first and the UI stage after it, so the HUD always sits on top.
        worldRenderer.render();
        //screen debugging
        if(debugEnabled) {
            // When debugging is on, the whole HUD is rebuilt every DEBUG_REBUILD_INTERVAL seconds,
            // which recreates all widgets and reassigns the bar and image fields.
            debugRebuildStage -= delta;
            if(debugRebuildStage <= 0) {
                debugRebuildStage = DEBUG_REBUILD_INTERVAL;
                rebuildStage();
            }
        }
        // The !paused check prevents a second pause dialog from being stacked on one already open
        // or on a game-over dialog.
        if(Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE) && !paused) {
            buildPauseDialog(Assets.instance.gameStrings.pauseStr,
                    Assets.instance.gameStrings.exitMainMenuStr,
                    Assets.instance.gameStrings.continueStr,
                    Assets.instance.gameStrings.exitStr,
                    Assets.instance.gameStrings.againStr);
        }
        // render UI Hud
        uiStage.getViewport().apply();
        uiStage.act(delta);
        uiStage.draw();
        uiStage.setDebugAll(false);

        // In a one-player game the help hand is detached as soon as the controller reports it is
        // no longer the first launch; the null check covers games where the help layer was never
        // built.
        if(gameType == Constants.ONE_PLAYER_GAME_TYPE) { //remove hand,if game type one player
            if(!worldController.isFirstLaunch) {
                if(helpStack != null)
                    helpStack.remove();
            }
        }

        // Hides both the clock face and the arrow once the start count drops below -0.2, doing so
        // only once since the check requires the clock to still be visible.
        if(clockTable.isVisible() && worldController.START_GAME_COUNT < -0.2f) {
            clockTable.setVisible(false);
            arrowTable.setVisible(false);
        }

        // Each one-unit window of START_GAME_COUNT, from (2,3) down to (-2,-1), turns the arrow
        // one step the first frame the count is inside it. The arrow starts at 120 degrees, and
        // five steps of -30 take it to 120 - 150 = -30 degrees.
        if(worldController.START_GAME_COUNT > -2f) {
            if(worldController.START_GAME_COUNT < 3 && worldController.START_GAME_COUNT > 2 && !moveArrow4) {
                rotateClockArrow();
                moveArrow4 = true;
            }
            if(worldController.START_GAME_COUNT < 2 && worldController.START_GAME_COUNT > 1 && !moveArrow3) {
                rotateClockArrow();
                moveArrow3 = true;
            }
            if(worldController.START_GAME_COUNT < 1 && worldController.START_GAME_COUNT > 0 && !moveArrow2) {
                rotateClockArrow();
                moveArrow2 = true;
            }
            if(worldController.START_GAME_COUNT < 0 && worldController.START_GAME_COUNT > -1 && !moveArrow1) {
                rotateClockArrow();
                moveArrow1 = true;
            }
            if(worldController.START_GAME_COUNT < -1 && worldController.START_GAME_COUNT > -2 && !moveArrow0) {
                rotateClockArrow();
                moveArrow0 = true;
            }
        }

        // Each win or draw flag is cleared right after its dialog is built, so a flag raised once
        // yields exactly one dialog rather than one per frame.
        if(worldController.showLeftPlayerWinDialog) {
            if(gameType == Constants.ONE_PLAYER_GAME_TYPE) {
                buildGameOverDialog(Assets.instance.gameStrings.winTitleStr, Assets.instance.gameStrings.winMessOnePlGameStr);
            } else {
                buildGameOverDialog(Assets.instance.gameStrings.winTitleStr, Assets.instance.gameStrings.winMessLeftPl);
            }
            worldController.showLeftPlayerWinDialog = false;
        }
        if(worldController.showRightPlayerWinDialog) {
            // In a one-player game a right-player win means the human lost, so the lose title is
            // used; in two-player mode it is a normal win title.
            if(gameType == Constants.ONE_PLAYER_GAME_TYPE) {
                buildGameOverDialog(Assets.instance.gameStrings.loseTitleStr, Assets.instance.gameStrings.winMessRightPl);
            } else {
                buildGameOverDialog(Assets.instance.gameStrings.winTitleStr, Assets.instance.gameStrings.winMessRightPl);
            }
            worldController.showRightPlayerWinDialog = false;
        }
        if(worldController.showDrawDialog) {
            buildGameOverDialog(Assets.instance.gameStrings.drawTitleStr, Assets.instance.gameStrings.drawMessStr);
            worldController.showDrawDialog = false;
        }
        // The life bars follow the controller's life scores every frame; setAnimateDuration
        // smooths the visible change.
        if(lLifeProgressBar !=null) {
            lLifeProgressBar.setValue(worldController.player.getLifeScore());
            rLifeProgressBar.setValue(worldController.competitor.getLifeScore());
            if(worldController.isSTART_GAME()) {
                // A reload bar is only refreshed while its gun is not reloading; during a reload
                // the bar keeps its last value and the cartridge image below is shown instead.
                if(!worldController.reloadGunPl) {
                    lReloadBar.setValue(worldController.playerReloadSpeed);
                }
                if(!worldController.reloadGunComp) {
                    rReloadBar.setValue(worldController.compReloadSpeed);
                }
            }
        }
        cartridgeLeft.setVisible(worldController.reloadGunPl);
        cartridgeRight.setVisible(worldController.reloadGunComp);
    }

    @Override
    public void resize(int width, int height) {
        worldRenderer.resize(width, height);
        // Passing true recentres the camera so the HUD's origin stays at the bottom-left corner of
        // the new window size.
        uiStage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        // Preferences are loaded before building the stage because gameType and isFirstLaunch
        // decide which HUD layers rebuildStage adds.
        prefs = GamePreferences.instance;
        prefs.load();
        adsCount = prefs.adsCount;
        isFirstLaunch = prefs.firstLaunch;
        gameType = prefs.gameType;
        DuelGame.aoi.loadInterstital();
        AudioManager.instance.playMainTheme(Assets.instance.music.mainTheme);
        worldController = new WorldController(game);
        worldRenderer = new WorldRenderer(worldController);
        // Catches the Android back key so it does not close the app while in a duel.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        //set up stage for ui
        ScreenViewport viewport = new ScreenViewport();
        // With one unit per pixel, the stage's world size equals the screen size in pixels, so
        // viewPortW and viewPortH are pixel dimensions.
        viewport.setUnitsPerPixel(1f);
        uiStage = new Stage(viewport);
        viewPortW = uiStage.getWidth();
        viewPortH = uiStage.getHeight();
        multiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(multiplexer);
        // The UI stage is added before the world controller, so HUD buttons and dialogs get
        // touches first and only unhandled events reach the controller.
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(worldController);
        buildStage();
    }

    @Override
    public void hide() {
        // Frees everything created in show() and buildStage(); this screen owns the controller,
        // renderer, stage, skin and atlas.
        worldController.dispose();
        worldRenderer.dispose();
        uiStage.dispose();
        skin.dispose();
        atlas.dispose();
    }

    @Override
    public void pause() {
        // Going to the background always pauses, but remembers whether a dialog had already paused
        // the game.
        pausedBeforeBackground = paused;
        paused = true;
    }

    @Override
    public void resume() {
        // The base class resume runs first, then the pre-background pause state is restored, so a
        // duel left without a dialog continues and one behind a dialog stays frozen.
        super.resume();
        paused = pausedBeforeBackground;
    }

    @Override
    public InputProcessor getInputProcessor() {
        // Exposes the multiplexer, so the UI stage and world controller receive input in the same
        // order as set up in show().
        return multiplexer;
    }

    private void buildStage() {
        atlas = new TextureAtlas(Constants.TEXTURE_ATLAS_OBJECTS);
        // Linear filtering on every atlas page smooths the sprites, since the HUD scales them to
        // sizes derived from the screen.
        for(Texture texture : atlas.getTextures()) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        skin = new Skin(Gdx.files.internal(Constants.GAME_SKIN_UI), atlas);
        // build all layers
        mainStack = new Stack();
        // The main stack covers the whole stage, and each layer added to it is itself full-screen,
        // so every layer positions its contents independently within the screen.
        mainStack.setSize(uiStage.getWidth(), uiStage.getHeight());
        rebuildStage();
    }

    private void rebuildStage() {
        // Clearing both the stage and the stack first makes rebuilding repeatable without
        // duplicating layers.
        uiStage.clear();
        mainStack.clear();
        mainStack.add(buildPauseBtn());
        mainStack.add(buildLifeLevelBar());
        mainStack.add(buildReloadBar());
        mainStack.add(buildClockCount());
        // Help tips are only added on a first launch of a one-player game, and render() later
        // removes them.
        if(isFirstLaunch && gameType == Constants.ONE_PLAYER_GAME_TYPE)
            mainStack.add(buildHelpTips());
        // add all groups to ui stage for rendering
        uiStage.addActor(mainStack);
    }

    private Stack buildLifeLevelBar() {
        Stack stack = new Stack();
        stack.setSize(viewPortW, viewPortH);
        // Sizes scale with the stage: for a 1080x1920 stage the bars are 240 wide and 40 high,
        // with 135 between them and 20 from the top.
        float barWidth = viewPortW / 4.5f;
        float barHeight = viewPortH / 48f;
        float padRight = viewPortW / 8f;
        float padTop = viewPortH / 96f;
        Table table = new Table();
        table.top();
        Table lTable = new Table();
        // Both life bars share one style, and the min sizes set on the skin drawables fix the
        // bar's drawn size.
        ProgressBar.ProgressBarStyle barStyle = new ProgressBar.ProgressBarStyle();
        Drawable bg = skin.getDrawable("progress_bar_back");
        bg.setMinWidth(barWidth);
        bg.setMinHeight(barHeight);
        barStyle.background = bg;
        Drawable knobAfter = skin.getDrawable("knob_after");
        knobAfter.setMinWidth(barWidth);
        knobAfter.setMinHeight(barHeight);
        barStyle.knobAfter = knobAfter;
        // The range runs from 0 to Constants.LIFE_COUNT in steps of 1, and each bar receives its
        // player's life score in render().
        lLifeProgressBar = new ProgressBar(0,Constants.LIFE_COUNT, 1f,false, barStyle );
        lLifeProgressBar.setAnimateDuration(0.3f);
        lTable.add(lLifeProgressBar).width(barWidth);
        Table rTable = new Table();
        rLifeProgressBar = new ProgressBar(0,Constants.LIFE_COUNT, 1f,false, barStyle );
        rLifeProgressBar.setAnimateDuration(0.3f);
        rTable.add(rLifeProgressBar).width(barWidth);
        // Turning the right bar 180 degrees around its own centre mirrors it, so it fills and
        // empties toward the opposite side from the left bar.
        rTable.setTransform(true);
        rTable.setOrigin(barWidth/2,rLifeProgressBar.getPrefHeight()/2);
        rTable.rotateBy(180f);
        table.add(lTable).padRight(padRight).padTop(padTop);
        table.add(rTable).padTop(padTop);
        stack.add(table);
        return stack;
    }

    private Stack buildReloadBar() {
        Stack reloadProgStack = new Stack();
        reloadProgStack.setSize(viewPortW, viewPortH);
        Table table = new Table();
        table.top();
        // For a 1080x1920 stage the reload bars are 135 by 20 and sit 80 from the top; the gap
        // between each bar and its cartridge is padTop * 0.2 = 16.
        float barWidth = viewPortW / 8f;
        float barHeight = viewPortH / 96f;
        float padRight = viewPortW / 8f;
        float padTop = viewPortH /24;
        Table lReloadTable = new Table();
        ProgressBar.ProgressBarStyle barStyle = new ProgressBar.ProgressBarStyle();
        Drawable bg = skin.getDrawable("progress_bar_back_1");
        bg.setMinWidth(barWidth);
        bg.setMinHeight(barHeight);
        barStyle.background = bg;
        Drawable knobAfter = skin.getDrawable("knob_after_1");
        knobAfter.setMinWidth(barWidth);
        knobAfter.setMinHeight(barHeight);
        barStyle.knobAfter = knobAfter;
        // The range runs from 0 to the controller's RELOAD_SPEED in steps of 0.01, and the bar
        // starts full so the gun shows as ready before the first shot.
        lReloadBar = new ProgressBar(0, worldController.RELOAD_SPEED, 0.01f,
                false, barStyle );
        lReloadBar.setAnimateDuration(0.1f);
        lReloadBar.setValue(worldController.RELOAD_SPEED);
        lReloadTable.add(lReloadBar).width(barWidth);
        Table rReloadTable = new Table();
        rReloadBar = new ProgressBar(0, worldController.RELOAD_SPEED, 0.01f,
                false, barStyle );
        rReloadBar.setAnimateDuration(0.1f);
        rReloadBar.setValue(worldController.RELOAD_SPEED);
        rReloadTable.add(rReloadBar).width(barWidth);
        rReloadTable.setTransform(true);
        // The right reload table is rotated about its centre, which mirrors that bar like the
        // right life bar.
        rReloadTable.setOrigin(barWidth/2,barHeight/2);
        rReloadTable.rotateBy(180f);
        Table lCartridgeTable = new Table();
        // The cartridge images have fixed 20x6 pixel sizes and are centred on (10,3), unlike the
        // other widgets, which scale with the stage; render() toggles their visibility with the
        // reload flags.
        cartridgeLeft = new Image(skin, "cartridge_l");
        lCartridgeTable.add(cartridgeLeft).width(20).height(6);
        lCartridgeTable.setTransform(true);
        lCartridgeTable.setOrigin(10,3);
        Table rCartridgeTable= new Table();
        cartridgeRight = new Image(skin, "cartridge_r");
        rCartridgeTable.add(cartridgeRight).width(20).height(6);
        rCartridgeTable.setTransform(true);
        rCartridgeTable.setOrigin(10,3);
        table.add(lReloadTable).padRight(padTop *0.2f).padTop(padTop);
        table.add(lCartridgeTable).padRight(padRight).padTop(padTop);
        // Order in the row: left bar, left cartridge, a gap of viewPortW/8, right cartridge, then
        // right bar, so each cartridge sits next to its own bar.
        table.add(rCartridgeTable).left().padTop(padTop).padRight(padTop *0.2f);
        table.add(rReloadTable).padTop(padTop);
        reloadProgStack.add(table);
        return reloadProgStack;
    }

    private Stack buildClockCount() {
        Stack clockCountStack = new Stack();
        clockCountStack.setSize(viewPortW, viewPortH);
        // For a 1920-high stage the clock is 640x800, and the arrow is about 28.5x279.7 with its
        // pivot about 20.7 above its base.
        float clockWidth = viewPortH/3;
        float clockHeight = clockWidth * 1.25f;
        float arrowWidth  = clockWidth * 0.0446f;
        float arrowHeight = arrowWidth * 9.8f;
        clockTable = new Table();
        clockTable.top().padTop(viewPortH/8);
        Image clockImg = new Image(skin, "clock");
        clockImg.setSize(clockWidth, clockHeight);
        arrowTable = new Table();
        // The arrow lives in its own table, layered over the clock in the same stack; the larger
        // top padding puts the arrow's pivot within the clock face.
        arrowTable.top().padTop(viewPortH/4.28f);
        clockArrow = new Image(skin, "clock_arrow");
        clockArrow.setSize(arrowWidth, arrowHeight);
        // The pivot is near the arrow's base, so rotations swing it like a clock hand rather than
        // spinning it about its middle.
        clockArrow.setOrigin(arrowWidth/2,arrowHeight/13.5f);
        // Sets the starting angle; each rotateClockArrow() call then turns it by -30 degrees.
        clockArrow.rotateBy(120f);
        clockTable.add(clockImg).width(clockWidth).height(clockHeight);
        arrowTable.add(clockArrow).width(arrowWidth).height(arrowHeight);
        clockCountStack.add(clockTable);
        clockCountStack.add(arrowTable);
        return clockCountStack;
    }

    private void rotateClockArrow() {
        clockArrow.rotateBy(-30f);
    }

    private void playClickSound () {
        AudioManager.instance.play(Assets.instance.sounds.click);
    }

    private Stack buildPauseBtn() {
        //pause button
        Stack btStk = new Stack();
        btStk.setSize(viewPortW, viewPortH);
        Table pauseTable = new Table();
        pauseTable.top();
        // The pause button is a square 8% of the stage height, placed at the top centre.
        final float opBtnSize = viewPortH *0.08f;
        final Button pauseBtn = new Button(skin, "pause_btn");
        pauseBtn.setSize(opBtnSize, opBtnSize);
        pauseBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The button pauses the main theme, and the dialog's continue button resumes it.
                AudioManager.instance.pauseMainThemeMusic();
                buildPauseDialog(Assets.instance.gameStrings.pauseStr,
                        Assets.instance.gameStrings.exitMainMenuStr,
                        Assets.instance.gameStrings.continueStr,
                        Assets.instance.gameStrings.exitStr,
                        Assets.instance.gameStrings.againStr);

            }
        });
        pauseTable.add(pauseBtn).width(opBtnSize).height(opBtnSize).padTop(viewPortH/96f);
        btStk.add(pauseTable);
        return btStk;
    }

    private void buildPauseDialog(String title, String content, String btnName1, String btnName2, String btnName3) {
        // Setting paused here stops worldController.update in render() until a dialog button
        // clears it or the screen is replaced.
        paused = true;
        final DialogUI dialogUI = new DialogUI(viewPortW, viewPortH, title, skin);
        dialogUI.text(content);
        // The first button continues, the second leaves the duel, and the third restarts it. Each
        // listener returns false from touchDown, so it does not claim the touch for later events.
        dialogUI.buttons(btnName1,  new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        AudioManager.instance.play(Assets.instance.sounds.click);
                        AudioManager.instance.resumeMainThemeMusic();
                        // The dialog is removed before unpausing, so the next frame resumes the
                        // simulation with no dialog on the stage.
                        dialogUI.remove();
                        paused = false;
                        return false;
                    }
                }, btnName2, new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        AudioManager.instance.play(Assets.instance.sounds.click);
                        // Leaving a one-player duel goes to UpgradeScreen, and leaving a
                        // two-player duel goes to StartScreen, both with the same slide
                        // transition.
                        if(gameType == Constants.ONE_PLAYER_GAME_TYPE) {
                            ScreenTransitionSlide slide = ScreenTransitionSlide.init(0.75f,
                                    2, false, Interpolation.circleOut);
                            game.setScreen(new UpgradeScreen(game), slide);
                        } else {
                            ScreenTransitionSlide slide = ScreenTransitionSlide.init(0.75f,
                                    2, false, Interpolation.circleOut);
                            game.setScreen(new StartScreen(game), slide);
                        }
                        return false;
                    }
                }, btnName3, new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        AudioManager.instance.play(Assets.instance.sounds.click);
                        // Restarting replaces this screen with a fresh GameScreen and no
                        // transition, which gives new controller state and new arrow flags.
                        game.setScreen(new GameScreen(game));
                        return false;
                    }
                });
        dialogUI.show(uiStage);
    }

    private void buildGameOverDialog(String title, String content) {
        // Ending the duel stops the theme outright rather than pausing it, because play never
        // continues from this dialog.
        AudioManager.instance.stopMainThemeMusic();
        paused = true;
        final DialogUI dialogUI = new DialogUI(viewPortW, viewPortH, title, skin);
        dialogUI.text(content);
        dialogUI.button(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.instance.play(Assets.instance.sounds.click);
                // The counter is saved right away, so finished games keep counting across app
                // restarts even if no ad is shown.
                adsCount++;
                prefs.adsCount = adsCount;
                prefs.save();
                // show an interstitial after every fourth finished game
                if(DuelGame.aoi.isInterstitialLoaded() && adsCount >= Constants.ADS_COUNT){
                    adsCount = 0;
                    prefs.adsCount = adsCount;
                    prefs.save();
                    game.setScreen(new InterstScreen(game));
                }else if(gameType == Constants.ONE_PLAYER_GAME_TYPE) {
                    ScreenTransitionSlide slide = ScreenTransitionSlide.init(0.75f,
                            2, false, Interpolation.circleOut);
                    game.setScreen(new UpgradeScreen(game), slide);
                } else {
                    ScreenTransitionSlide slide = ScreenTransitionSlide.init(0.75f,
                            2, false, Interpolation.circleOut);
                    game.setScreen(new StartScreen(game), slide);
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        }, Assets.instance.gameStrings.okBtnStr);
        dialogUI.show(uiStage);
    }

    private Stack buildHelpTips() {
        // stack for help tips
        helpStack = new Stack();
        helpStack.setSize(viewPortW, viewPortH);
        Table helpTable = new Table();
        // For a 1080-wide stage the hand is 108 by about 144.7 and pulses up to about 129.6 by
        // 173.6; it is right-aligned and pushed down by three times a tenth of the stage height.
        float handWidth = viewPortW * 0.1f;
        float handHeight = handWidth *1.34f;
        float gear = viewPortH * 0.1f;
        Image hand = new Image(skin, "hand_ui");
        // The action is attached before the size is set; this is harmless because its first sizeTo
        // sets the same base size.
        hand.addAction(helpHandAction(handWidth, handHeight, handWidth * 1.2f, handHeight * 1.2f));
        hand.setSize(handWidth, handHeight);
        hand.setOrigin(hand.getWidth()*0.5f, hand.getHeight()*0.5f);
        // The hand starts hidden, and the action makes it visible after its initial delay.
        hand.setVisible(false);
        helpTable.add(hand).expand()
                .width(handWidth).height(handHeight).
                right().padRight(viewPortW*0.05f).padTop(gear * 3);
        helpStack.add(helpTable);
        return helpStack;
    }

    private Action helpHandAction(float x, float y, float x1, float y1) {
        // Waits 4 seconds, shows the image, then forever snaps it between the first and second
        // size every 0.5 seconds. sizeTo has no duration here, so each change is instant and one
        // full pulse lasts 1 second.
        return Actions.sequence(Actions.delay(4.0f),Actions.visible(true),Actions.forever(Actions.sequence(Actions.sizeTo(x,y),
                Actions.delay(0.5f),Actions.sizeTo(x1, y1),
                Actions.delay(0.5f))));

    }
}
