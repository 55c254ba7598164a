/*
 * Shows a spinning loading image on a black screen and, about one second after show(), calls
 * DuelGame.aoi.showInterstitial() if isInterstitialLoaded() returned true when the screen was
 * shown. When buildNextBtn is raised, render() replaces the spinner with a full-screen tap target.
 * show() raises it when nothing was loaded, and other code can too, since the flag is public
 * static. A tap, or the back key once that target exists, slides to UpgradeScreen for the
 * one-player game type and to StartScreen otherwise. show() must run before render(), resize() and
 * hide(), because it creates the stage and, through rebuildStage(), the skin and atlas they use.
 */
package com.va.duel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.va.duel.DuelGame;
import com.va.duel.game.Assets;
import com.va.duel.screens.transitions.ScreenTransitionSlide;
import com.va.duel.utils.AudioManager;
import com.va.duel.utils.Constants;
import com.va.duel.utils.GamePreferences;

public class InterstScreen extends AbstractGameScreen {
    private String TAG = "Debug_" + InterstScreen.class.getSimpleName();
    private Skin skin;
    private TextureAtlas atlas;
    private float rotAngle;
    /**
     * Being static, this flag is shared by every instance. render() consumes it by resetting it to
     * false right after rebuilding the stage, so each raise swaps the layer once.
     */
    public static boolean buildNextBtn;
    private GamePreferences prefs;
    private boolean gameType;
    /**
     * Seconds left until the next spinner step; it is reset to 0.1 after each step.
     */
    private float rotTime = 0.1f;
    /**
     * Countdown in seconds before the interstitial call. Setting it to 100000 afterwards pushes
     * the next trigger about 27.8 hours away, so in practice the call happens once.
     */
    private float loadingDelay = 1.0f;
    /**
     * Becomes true once the tap target is built, and only then does render() react to the back
     * key.
     */
    private boolean isBuildNextBtn = false;
    public boolean interstIsLoaded;
    private Stage stage;
    private Stack stack;
    private Image loadImg;

    public InterstScreen(DirectedGame game) {
        super(game);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Steps the spinner 20 degrees clockwise every 0.1 s, about 200 degrees per second,
        // turning around the centre origin set in buildLoadingTable().
        if ((rotTime -= delta) <= 0) {
            rotAngle -= 20;
            loadImg.setRotation(rotAngle);
            rotTime = 0.1f;
        }

        // Fires only when the one-second delay has run out and the ad was reported loaded at show
        // time; interstIsLoaded is not checked again here.
        if ((loadingDelay -= delta) < 0 && interstIsLoaded) {
            DuelGame.aoi.showInterstitial();
            loadingDelay = 100000;
        }

        // Clearing the stage drops the spinner table, so loadImg keeps being rotated above but is
        // no longer drawn.
        if (buildNextBtn) {
            loadingDelay = 100000;
            stage.clear();
            stage.addActor(buildTouchScreenBtn());
            buildNextBtn = false;
        }

        if (isBuildNextBtn) {
            // backpressed stops later frames from starting a second screen change while the slide
            // runs; show() resets it to false.
            if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) && !game.backpressed) {
                game.backpressed = true;
                AudioManager.instance.play(Assets.instance.sounds.click);
                if (gameType == Constants.ONE_PLAYER_GAME_TYPE){
                    ScreenTransitionSlide slide = ScreenTransitionSlide.init(0.75f,
                            2, false, Interpolation.circleOut);
                    game.setScreen(new UpgradeScreen(game), slide);
                } else {
                    ScreenTransitionSlide slide = ScreenTransitionSlide.init(0.75f,
                            2, false, Interpolation.circleOut);
                    game.setScreen(new StartScreen(game), slide);
                }
            }
        }
        stage.act(delta);
        stage.draw();
        stage.setDebugAll(false);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        rotAngle = 1;
        game.backpressed = false;
        prefs = GamePreferences.instance;
        gameType = prefs.gameType;
        stage = new Stage(new FitViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT));
        // Catching BACK stops the platform's default back handling so render() can route it;
        // StartScreen turns catching off again.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // Sampled only here. If false, the spinner is replaced on the first frame and no
        // interstitial call is made.
        interstIsLoaded = DuelGame.aoi.isInterstitialLoaded();
        if (!interstIsLoaded) {
            buildNextBtn = true;
        }
        rebuildStage();
    }

    @Override
    public void hide() {
        // Disposes what show() and rebuildStage() created, so hide() needs a prior show().
        stage.dispose();
        skin.dispose();
        atlas.dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public InputProcessor getInputProcessor() {
        return stage;
    }

    public void rebuildStage() {
        atlas = new TextureAtlas(Constants.TEXTURE_ATLAS_LOADING);
        for (Texture texture : atlas.getTextures()) {
            // Linear filtering keeps the images smooth when FitViewport scales the fixed-size GUI
            // to the window.
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        skin = new Skin(Gdx.files.internal(Constants.SKIN_LOADING),
                atlas);
        stage.clear();
        stack = new Stack();
        stack.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
        stack.add(buildLoadingTable());
        stack.setFillParent(true);
        stack.pack();
        stage.addActor(stack);

    }

    private Table buildLoadingTable() {
        Table layer = new Table();
        loadImg = new Image(skin, "loding_circle");
        // With the origin at the image centre, the rotation in render() spins the image in place
        // rather than around its corner.
        loadImg.setOrigin(loadImg.getWidth() * 0.5f, loadImg.getHeight() * 0.5f);
        layer.add(loadImg);
        return layer;
    }

    private Stack buildTouchScreenBtn() {
        // Setting this here turns on back-key handling in render() from the frame the tap target
        // appears.
        isBuildNextBtn = true;
        Stack layer = new Stack();
        layer.setSize(480.0f, 800.0f);
        layer.setFillParent(true);
        Table table = new Table();
        table.setFillParent(true);
        table.columnDefaults(0).width(480.0f).height(800.0f);
        ImageTextButton touchBtn = new ImageTextButton(Assets.instance.gameStrings.touch_screen, skin, "touch_screen");
        touchBtn.getLabel().setFontScale(1f, 1f);
        // The listener sits on the fill-parent table, not the button, so a tap anywhere on the
        // table continues. A table only passes touches to its children until it is made touchable.
        table.setTouchable(Touchable.enabled);
        table.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance.play(Assets.instance.sounds.click);
                // Hides the button while the slide transition to the next screen runs.
                touchBtn.setVisible(false);
                if (gameType == Constants.ONE_PLAYER_GAME_TYPE){
                    ScreenTransitionSlide slide = ScreenTransitionSlide.init(0.75f,
                            2, false, Interpolation.circleOut);
                    game.setScreen(new UpgradeScreen(game), slide);
                } else {
                    ScreenTransitionSlide slide = ScreenTransitionSlide.init(0.75f,
                            2, false, Interpolation.circleOut);
                    game.setScreen(new StartScreen(game), slide);
                }
            }
        });
        table.add(touchBtn).expandX();
        layer.add(table);
        layer.pack();
        return layer;
    }

}
