/*
 * Builds the main menu on a ScreenViewport, sizing every widget as a fraction of the stage size
 * captured in show(). show() loads preferences, resumes the theme music and calls rebuildStage().
 * rebuildStage() loads the UI atlas and skin and stacks the background, logo, play buttons, legal
 * links, settings button and animated thumbnails, with later layers drawn on top. The play buttons
 * write prefs.gameType and save it before leaving; InterstScreen later reads it to pick its next
 * screen. One-player slides to UpgradeScreen, while two-player pauses the theme music and switches
 * straight to GameScreen.
 */
package com.va.duel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.va.duel.DuelGame;
import com.va.duel.game.Assets;
import com.va.duel.game.objects_ui.SettingsWindow;
import com.va.duel.screens.transitions.ScreenTransitionSlide;
import com.va.duel.utils.AudioManager;
import com.va.duel.utils.Constants;
import com.va.duel.utils.GamePreferences;

public class StartScreen extends AbstractGameScreen {
    private String TAG = "Debug_" + StartScreen.class.getSimpleName();
    private Skin skin;
    private GamePreferences prefs;
    private ImageButton btnSound;
    private ImageButton musicBtn;
    private Stage stage;
    private float viewPortW;
    private float viewPortH;
    private float padLeft;
    private float padTop;
    private Color downFontColor;
    private float debugRebuildStage;
    private final float DEBUG_REBUILD_INTERVAL = 5.0f;
    private String SKIN_UI;
    private String TEXTURE_ATLAS_UI;
    private boolean debugEnabled = false;

    public StartScreen(DirectedGame game) {
        super(game);

    }

    @Override
    public void render(float delta) {
        // Clears to black each frame before the stage draws.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // When enabled, the whole stage is rebuilt every DEBUG_REBUILD_INTERVAL seconds, reloading
        // atlas and skin from files. debugRebuildStage starts at 0, so the first such frame
        // rebuilds at once.
        if (debugEnabled) {
            debugRebuildStage -= delta;
            if (debugRebuildStage <= 0) {
                debugRebuildStage = DEBUG_REBUILD_INTERVAL;
                rebuildStage();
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
        // Leaves BACK to the platform's default handling here, undoing the catch set by
        // InterstScreen.
        Gdx.input.setCatchKey(Input.Keys.BACK, false);
        prefs = GamePreferences.instance;
        prefs.load();
        SKIN_UI = Constants.SKIN_UI;
        TEXTURE_ATLAS_UI = Constants.TEXTURE_ATLAS_UI;
        AudioManager.instance.resumeUIThemeMusic();
        stage = new Stage(new ScreenViewport());
        // ScreenViewport makes the stage size equal the window size in pixels. These values are
        // taken once; resize() only updates the viewport and does not recompute them. For a
        // 1280x720 window, padLeft is 128 and padTop is 7.2.
        viewPortW = stage.getWidth();
        viewPortH = stage.getHeight();
        padLeft = viewPortW * 0.1f;
        padTop = viewPortH * 0.01f;
        downFontColor = new Color(0xff3e3eff);
        rebuildStage();
    }

    @Override
    public void hide() {
        stage.dispose();
        skin.dispose();
    }

    @Override
    public void pause() {
        // Writes preferences out whenever the application pauses.
        prefs.save();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public InputProcessor getInputProcessor() {
        return stage;
    }

    private void rebuildStage() {
        // A new atlas and skin are loaded on every call, including debug rebuilds; hide() disposes
        // the current skin.
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(TEXTURE_ATLAS_UI));
        for (Texture texture : atlas.getTextures()) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        skin = new Skin(Gdx.files.internal(SKIN_UI),
                atlas);

        Table layerBackground = buildBackgroundLayer();

        Table layerLogos = buildLogoLayer();
        // create and table for play buttons
        Table layerPlayButtons = buildPlayControlsLayer();
        // create settings menu
        Table layerSettings = buildSettingsLayer();

        // assemble all layers to stage
        stage.clear();
        // Stack gives each child the stack's full size and draws children in the order added, so
        // the thumbnail layer sits on top and the background at the bottom.
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(viewPortW, viewPortH);
        stack.add(layerBackground);
        stack.add(layerLogos);
        stack.add(layerPlayButtons);
        stack.add(buildTermsLayer());
        stack.add(layerSettings);
        stack.add(buildThumbLayer());
    }

    private Table buildBackgroundLayer() {
        Table layer = new Table();
        Image imgBack = new Image(skin, "btn_3");
        layer.add(imgBack).width(viewPortW).height(viewPortH);
        return layer;
    }

    private Table buildLogoLayer() {
        Table layer = new Table();
        layer.left().top();
        layer.padTop(padTop).padLeft(padLeft);
        float titleIconW = viewPortW * 0.3f;
        // Title height is 0.322 of its width: at 1280 wide that is 384 by about 123.6.
        float titleIconH = titleIconW * 0.322f;
        // game title
        float titleIconsPadTop = padTop;
        layer.add(new Image(skin.getDrawable("title_img"))).width(titleIconW).height(titleIconH).padTop(titleIconsPadTop);
        return layer;
    }

    private Table buildPlayControlsLayer() {
        Table layer = new Table();
        // Top padding is 20 times padTop, which is 20% of the stage height.
        layer.left().padLeft(padLeft).padTop(padTop * 20f);

        // Both play buttons share this one style object, so a change to it affects both.
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = Assets.instance.fonts.font20;
        textButtonStyle.fontColor = Color.BLACK;
        textButtonStyle.downFontColor = downFontColor;
        textButtonStyle.up = skin.getDrawable("btn_0");
        textButtonStyle.down = skin.getDrawable("btn_0_down");
        TextButton onePlayerBtn = new TextButton(Assets.instance.gameStrings.onePlStr, textButtonStyle);
        onePlayerBtn.setTransform(true);
        onePlayerBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The choice is saved before the screen changes, so later screens read the updated
                // type from the shared preferences.
                prefs.gameType = Constants.ONE_PLAYER_GAME_TYPE;
                prefs.save();
                playClickSound();
                ScreenTransitionSlide slide = ScreenTransitionSlide.init(0.75f,
                        1, false, Interpolation.circleOut);
                game.setScreen(new UpgradeScreen(game), slide);
            }
        });
        TextButton twoPlayerBtn = new TextButton(Assets.instance.gameStrings.twoPlStr, textButtonStyle);
        twoPlayerBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioManager.instance.pauseUIThemeMusic();
                // gameType is a boolean, so two-player is stored as the opposite of the one-player
                // constant.
                prefs.gameType = !Constants.ONE_PLAYER_GAME_TYPE;
                prefs.save();
                playClickSound();
                // Unlike the one-player path, this switch uses no slide transition.
                game.setScreen(new GameScreen(game));
            }
        });

        Button adsBtn = new Button(skin, "ads");
        adsBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playClickSound();
                DuelGame.aoi.goToAdsAppLink();
            }
        });

        float btnPadY = viewPortH * 0.02f;
        float btnW = viewPortW * 0.3f;
        // Buttons are 30% of the width and a quarter of that high, 384 by 96 at 1280 wide. The ads
        // button is 0.4 of its width high, 153.6.
        float btnH = btnW * 0.25f;

        layer.add(onePlayerBtn).align(Align.left).width(btnW).height(btnH).padBottom(btnPadY).row();
        layer.add(twoPlayerBtn).align(Align.left).width(btnW).height(btnH).padBottom(btnPadY).row();
        layer.add(adsBtn).align(Align.left).width(btnW).height(btnW * 0.4f);

        return layer;
    }

    private Table buildTermsLayer() {
        Table layer = new Table();
        float cPadY = viewPortH * 0.02f;

        // Left padding reuses padTop, so it is 1% of the stage height, while the bottom gap is 2%.
        layer.left().bottom().padLeft(padTop).padBottom(cPadY);
        TextButton.TextButtonStyle textStyle = new TextButton.TextButtonStyle();
        textStyle.font = Assets.instance.fonts.font20;
        textStyle.fontColor = Color.WHITE;
        textStyle.downFontColor = downFontColor;
        TextButton consentBtn = new TextButton(Assets.instance.gameStrings.consentStr, textStyle);
        consentBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playClickSound();
                DuelGame.aoi.showConsentForm();
            }
        });

        TextButton termsBtn = new TextButton(Assets.instance.gameStrings.termsStr, textStyle);
        termsBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playClickSound();
                DuelGame.aoi.showTermsDialog();
            }
        });
        TextButton privacyBtn = new TextButton(Assets.instance.gameStrings.privacyStr, textStyle);
        privacyBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playClickSound();
                DuelGame.aoi.showPrivacyDialog();
            }
        });
        // The three links sit in one row in the bottom-left corner.
        layer.add(consentBtn);
        layer.add(termsBtn);
        layer.add(privacyBtn);

        return layer;
    }

    private Table buildSettingsLayer() {
        Table layer = new Table();
        layer.bottom().right();
        // The icon is 4% of the stage width; the button around it is 1.2 times that and inset by
        // 1.8% of the width from the right and bottom.
        float iconSize = viewPortW * 0.04f;

        ImageButton.ImageButtonStyle ibStyle = new ImageButton.ImageButtonStyle();
        ibStyle.up = skin.getDrawable("btn_0");
        ibStyle.down = skin.getDrawable("btn_0_down");
        ibStyle.checked = skin.getDrawable("btn_0");
        Drawable sIcButton = skin.getDrawable("settings");
        // The minimum size on the drawable sets how large the icon is drawn inside the button.
        sIcButton.setMinWidth(iconSize);
        sIcButton.setMinHeight(iconSize);
        ibStyle.imageUp = sIcButton;
        musicBtn = new ImageButton(ibStyle);
        musicBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Each change event constructs a new SettingsWindow from this stage, skin and
                // layout values; nothing here keeps a reference to it.
                new SettingsWindow(stage, skin, viewPortH, padTop);
            }
        });

        float settiPad = padLeft * 0.18f;
        float stBtnSize = iconSize * 1.2f;
        layer.add(musicBtn).width(stBtnSize).height(stBtnSize).padRight(settiPad).padBottom(settiPad);
        return layer;
    }

    private Stack buildThumbLayer() {
        float thumbPadX = viewPortW * 0.05f;
        float thumbPadY = viewPortH * 0.1f;
        float thumbW = viewPortW * 0.2f;
        // Thumbnails are 20% of the width and 1.18 times that high, 256 by about 302 at 1280 wide.
        float thumbH = thumbW * 1.18f;
        // The delays stagger when each thumbnail appears: thumb_1 at 0 s, thumb_0 at 0.3 s,
        // thumb_2 at 0.6 s and thumb_3 at 0.9 s.
        final float stableDelay = 0.3f;
        final float secondImg = 0.6f;
        final float thirdImg = 0.9f;
        // Negative degrees turn clockwise. With the small offsets below, the four spins are -1100,
        // -1070, 1060 and 1100 degrees, a little over three turns each.
        final float clockwiseSpin = -1100;
        final float counterClockwiseSpin = 1100;
        // create layer
        Stack layer = new Stack();

        // add first pic
        Stack stack0 = new Stack();

        Table stackThumbTable0 = new Table();
        Image thumb0 = new Image(skin.getDrawable("thumb_0"));
        thumb0.addAction(picAction(stableDelay, clockwiseSpin));
        thumb0.setSize(thumbW, thumbH);
        // expand() lets each cell fill its own full-size layer, and right() plus the paddings
        // place each thumbnail at a different distance from the right and bottom or top edges.
        stackThumbTable0.add(thumb0)
                .expand()
                .width(thumbW)
                .height(thumbH)
                .right()
                .padRight(thumbPadX)
                .padBottom(thumbPadY * 4);
        // The origin is taken from the size set above, so scaling and spinning happen around the
        // centre. Actions only run on act(), so adding the action before this line is fine.
        thumb0.setOrigin(thumb0.getWidth() * 0.5f, thumb0.getHeight() * 0.5f);
        stack0.add(stackThumbTable0);

        // add second pic
        Stack stack1 = new Stack();
        Table stackThumbTable1 = new Table();
        Image thumb1 = new Image(skin.getDrawable("thumb_1"));
        thumb1.setSize(thumbW, thumbH);
        stackThumbTable1.add(thumb1)
                .expand()
                .width(thumbW)
                .height(thumbH)
                .right()
                .padRight(thumbPadX * 6)
                .padBottom(thumbPadY * 5);
        thumb1.setOrigin(thumb1.getWidth() * 0.5f, thumb1.getHeight() * 0.5f);
        thumb1.addAction(picAction(0f, (clockwiseSpin + 30)));
        stack1.add(stackThumbTable1);

        // add third pic
        Stack stack2 = new Stack();
        Table stackThumbTable2 = new Table();
        Image thumb2 = new Image(skin.getDrawable("thumb_2"));
        thumb2.setSize(thumbW, thumbH);
        stackThumbTable2.add(thumb2)
                .expand()
                .width(thumbW)
                .height(thumbH)
                .right()
                .padRight(thumbPadX * 5.5f)
                .padTop(padTop * 30f);
        thumb2.setOrigin(thumb2.getWidth() * 0.5f, thumb2.getHeight() * 0.5f);
        thumb2.addAction(picAction(secondImg, counterClockwiseSpin - 40));
        stack2.add(stackThumbTable2);

        // add fourth pic
        Stack stack3 = new Stack();
        Table stackThumbTable3 = new Table();
        Image thumb3 = new Image(skin.getDrawable("thumb_3"));
        thumb3.setSize(thumbW, thumbH);
        stackThumbTable3.add(thumb3)
                .expand()
                .width(thumbW)
                .height(thumbH)
                .right()
                .padRight(thumbPadX)
                .padTop(padTop * 31f);
        thumb3.setOrigin(thumb3.getWidth() * 0.5f, thumb3.getHeight() * 0.5f);
        thumb3.addAction(picAction(thirdImg, counterClockwiseSpin));
        stack3.add(stackThumbTable3);

        layer.add(stack0);
        layer.add(stack1);
        layer.add(stack2);
        layer.add(stack3);

        return layer;
    }

    /**
     * scaleBy(-1) drops scale from 1 to 0 at once, so the image stays hidden through the delay. It
     * then grows back to 1 over 1 s while rotating by the given degrees over 0.7 s.
     */
    private Action picAction(float delayVal, float degrees) {
        // For thumb_3, with a 0.9 s delay, the image stays hidden for 0.9 s and reaches full size
        // at 1.9 s; its spin ends 0.3 s before that.
        return Actions.sequence(
                Actions.scaleBy(-1f, -1f),
                Actions.delay(delayVal),
                Actions.parallel(
                        Actions.scaleBy(1f, 1f,
                                1f, Interpolation.swingOut),
                        Actions.rotateBy(degrees, 0.7f, Interpolation.circleOut)
                )
        );
    }

    /**
     * Copies the two buttons' checked states into prefs and writes them out.
     */
    private void saveSettings() {
        prefs.sound = btnSound.isChecked();
        prefs.music = musicBtn.isChecked();
        prefs.save();
    }

    private void loadSettings() {
    }

    /**
     * Every menu button plays the click sound through this one method.
     */
    private void playClickSound() {
        AudioManager.instance.play(Assets.instance.sounds.click);
    }
}
