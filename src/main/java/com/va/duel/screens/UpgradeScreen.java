/*
 * Builds and runs the upgrade menu as a libGDX scene2d stage. show() loads the saved preferences
 * and creates a pixel-sized stage. rebuildStage() then stacks four full-screen tables: a
 * background image, three buttons that open the appearance, weapon and bullets windows, a coin
 * purse panel, and back and play navigation buttons. Each frame, render() keeps the coin label in
 * step with prefs.playerPurse and replaces the coin panel when the static addRewardToPlayer flag
 * is raised. show() must run before render(), because render() reads stage, prefs, coinsLable and
 * getCoinsTable, which are set there; hide() disposes the stage and skin, and pause() saves the
 * preferences.
 */
package com.va.duel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.va.duel.DuelGame;
import com.va.duel.game.Assets;
import com.va.duel.game.objects_ui.AppearanceWindow;
import com.va.duel.game.objects_ui.BulletsWindow;
import com.va.duel.game.objects_ui.WeaponWindow;
import com.va.duel.screens.transitions.ScreenTransitionSlide;
import com.va.duel.utils.AudioManager;
import com.va.duel.utils.Constants;
import com.va.duel.utils.GamePreferences;

public class UpgradeScreen extends AbstractGameScreen
{
    private static final String TAG = "Debug_" + UpgradeScreen.class.getSimpleName();

    /**
     * Seconds between full stage rebuilds, used only while debugEnabled is true.
     */
    private final float DEBUG_REBUILD_INTERVAL = 5.0f;
    private boolean debugEnabled = false;
    /**
     * Countdown to the next debug rebuild; it starts at 0, so the first debug frame rebuilds at
     * once.
     */
    private float debugRebuildStage;
    /**
     * Holds the current coin panel so render() can empty it and put a new one in the stack.
     */
    private Table getCoinsTable;
    /**
     * Purse value the label last showed, compared with prefs.playerPurse on every frame.
     */
    private int playerPurse;

    private Stage stage;
    private Skin skin;
    private Label coinsLable;
    /**
     * Taken once in show(); padLeft is 5% of the width and padTop 1% of the height, so on a
     * 1280x720 stage padLeft is 64 and padTop is 7.2.
     */
    private float viewPortW, viewPortH, padLeft, padTop;
    private Color downFontColor;
    private String SKIN_UI;
    private String  TEXTURE_ATLAS_UI;

    /**
     * Parent of the full-screen layers; children added later are drawn over earlier ones.
     */
    Stack stack;
    private GamePreferences prefs;
    /**
     * Static flag polled by render(); when it is true the coin panel is rebuilt from prefs and the
     * flag is cleared.
     */
    public static boolean addRewardToPlayer;

    public UpgradeScreen(DirectedGame game)
    {
        super(game);
    }

    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (debugEnabled) {
            debugRebuildStage -= deltaTime;
            if (debugRebuildStage <= 0) {
                debugRebuildStage = DEBUG_REBUILD_INTERVAL;
                rebuildStage();
            }
        }
        // Only a drop in the stored purse is copied to the label here. A rise is shown through the
        // addRewardToPlayer rebuild, because buildCoinsLayer reads prefs.playerPurse; the rebuild
        // also moves playerPurse up, so a later purchase counts as a drop.
        if(playerPurse > prefs.playerPurse){
            playerPurse = prefs.playerPurse;
            coinsLable.setText(playerPurse);
        }

        // Rebuild the coins layer once a reward has been granted
        if(addRewardToPlayer){
            // The old table stays in the stack but is emptied, and the new panel is appended after
            // the controls layer. The purse is re-read so the drop check above does not fire for
            // the reward.
            getCoinsTable.clearChildren();
            getCoinsTable  = buildCoinsLayer();
            stack.add(getCoinsTable);
            playerPurse = prefs.playerPurse;
            addRewardToPlayer = false;
        }

        stage.act(deltaTime);
        stage.draw();
        // Turns off scene2d debug outlines on every frame.
        stage.setDebugAll(false);
    }

    @Override
    public void resize(int width, int height) {
        // With a ScreenViewport one world unit is one pixel; passing true re-centres the camera on
        // the new size.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        prefs = GamePreferences.instance;
        // Loaded before the stage is built, because buildCoinsLayer() reads prefs.playerPurse.
        prefs.load();
        playerPurse = prefs.playerPurse;
        SKIN_UI = Constants.SKIN_UI;
        TEXTURE_ATLAS_UI = Constants.TEXTURE_ATLAS_UI;
        AudioManager.instance.resumeUIThemeMusic();
        stage = new Stage(new ScreenViewport());
        viewPortW = stage.getWidth();
        viewPortH = stage.getHeight();
        padLeft = viewPortW * 0.05f;
        padTop = viewPortH * 0.01f;
        // The int is read as an RGBA8888 value; it is the pressed-text color for the menu buttons.
        downFontColor = new Color(0xff3e3eff);
        rebuildStage();
    }

    @Override
    public void hide() {
        // The skin disposed here is the one made by the last rebuildStage() call.
        stage.dispose();
        skin.dispose();
    }

    @Override
    public void pause() {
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

        // A new atlas and skin are loaded on every rebuild. Linear filtering smooths the
        // drawables, which are scaled to fractions of the viewport.
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(TEXTURE_ATLAS_UI));
        for (Texture t : atlas.getTextures()) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        skin = new Skin(Gdx.files.internal(SKIN_UI),atlas);
        // Removes the previous stack so a rebuild does not draw two copies of every layer.
        stage.clear();
        stack = new Stack();
        stage.addActor(stack);
        stack.setSize(viewPortW, viewPortH);
        // Adding order sets draw order: background at the bottom, then the three buttons, the coin
        // panel and the navigation buttons.
        stack.add(buildBackgroundLayer());
        stack.add(buildPlayControlsLayer());
        getCoinsTable  = buildCoinsLayer();
        stack.add(getCoinsTable);
        stack.add(buildControlsLayer());
    }

    private Table buildBackgroundLayer() {
        Table layer = new Table();
        Image obj = new Image(skin, "btn_1");
        layer.add(obj).width(viewPortW).height(viewPortH);
        return layer;
    }

    private Table buildPlayControlsLayer() {
        // Square size of the three buttons, 20% of the height; at 720 that is 144, with 14.4 inner
        // padding.
        float buttonsWH = viewPortH * 0.2f;
        float padButtons = buttonsWH * 0.1f;
        Table layer = new Table();
        layer.left().padLeft(padLeft);
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = Assets.instance.fonts.font20;
        textButtonStyle.fontColor = Color.BLACK;
        textButtonStyle.downFontColor = downFontColor;
        textButtonStyle.up = skin.getDrawable("btn_0");
        textButtonStyle.down = skin.getDrawable("btn_0_down");
        ImageButton.ImageButtonStyle btnStyle = new ImageButton.ImageButtonStyle();
        btnStyle.up = skin.getDrawable("btn_0");
        btnStyle.down = skin.getDrawable("btn_0_down");
        Drawable image1 = skin.getDrawable("pl_thumb");
        // The thumbnail is 18% of the height tall, with width fixed at 0.787 of its height; at 720
        // that is 129.6 by about 102.
        float imageW = viewPortH * 0.18f;
        image1.setMinWidth(imageW * 0.787f);
        image1.setMinHeight(imageW);
        btnStyle.imageUp = image1;
        btnStyle.imageDown = image1;
        ImageButton playerAppear = new ImageButton(btnStyle);
        playerAppear.pad(padButtons, padButtons, padButtons, padButtons);
        playerAppear.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                playClickSound();
                buildAppearanceWindow();
            }
        });

        ImageButton.ImageButtonStyle btnUpgradeStyle = new ImageButton.ImageButtonStyle();
        btnUpgradeStyle.up = skin.getDrawable("btn_0");
        btnUpgradeStyle.down = skin.getDrawable("btn_0_down");
        Drawable upgradeImage = skin.getDrawable("pistol_4");
        // The weapon image spans 90% of the button (129.6 at 720) and is 0.292 of that tall, about
        // 37.8.
        float upgradeW = buttonsWH * 0.9f;
        upgradeImage.setMinWidth(upgradeW);
        upgradeImage.setMinHeight(upgradeW * 0.292f);
        btnUpgradeStyle.imageUp = upgradeImage;
        btnUpgradeStyle.imageDown = upgradeImage;
        ImageButton upgrade = new ImageButton(btnUpgradeStyle);
        upgrade.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                playClickSound();
                buildWeaponWindow();
            }
        });
        ImageButton.ImageButtonStyle btnBulletsStyle = new ImageButton.ImageButtonStyle();
        btnBulletsStyle.up = skin.getDrawable("btn_0");
        btnBulletsStyle.down = skin.getDrawable("btn_0_down");
        Drawable bulletsImage = skin.getDrawable("bullets_0");
        // The bullets image is half the button width (72 at 720), and its height is 0.897 of that,
        // about 64.6.
        float bulletsW = buttonsWH * 0.5f;
        bulletsImage.setMinWidth(bulletsW);
        bulletsImage.setMinHeight(bulletsW * 0.897f);
        btnBulletsStyle.imageUp = bulletsImage;
        btnBulletsStyle.imageDown = bulletsImage;
        ImageButton bullets = new ImageButton(btnBulletsStyle);
        bullets.addListener(new ChangeListener() {

            public void changed (ChangeEvent event, Actor actor) {
                playClickSound();
                buildBulletWindow();
            }
        });
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.fonts.font20;
        labelStyle.fontColor = Color.BLACK;

        String appearTxt = Assets.instance.gameStrings.appearWindowTitleStr;
        // Colons in the window title strings become spaces for these labels.
        appearTxt = appearTxt.replace(':', ' ');
        Label appearanceLable =  new Label(appearTxt, labelStyle);
        String pistTxt = Assets.instance.gameStrings.pistWindowTitleStr;
        pistTxt = pistTxt.replace(':', ' ');
        Label pistLabel =  new Label(pistTxt, labelStyle);
        String bullTxt = Assets.instance.gameStrings.bullWindowTitleStr;
        bullTxt = bullTxt.replace(':', ' ');
        Label bullLabel =  new Label(bullTxt, labelStyle);
        // Two columns, with a label then its button on each of the three rows; the last row has no
        // bottom padding.
        Table table = new Table();
        table.add(appearanceLable).left().padBottom(padTop * 2);
        table.add(playerAppear).width(buttonsWH).height(buttonsWH).left().padBottom(padTop * 2).padLeft(padLeft * 0.5f).row();
        table.add(pistLabel).left().padBottom(padTop * 2);
        table.add(upgrade).width(buttonsWH).height(buttonsWH).left().padBottom(padTop * 2).padLeft(padLeft * 0.5f).row();
        table.add(bullLabel).left().padBottom(padTop * 2);
        table.add(bullets).width(buttonsWH).height(buttonsWH).left().padLeft(padLeft * 0.5f).row();
        layer.add(table);
        return layer;
    }

    private Table buildCoinsLayer() {
        Table layer = new Table();
        Color coinsBtnColor = new Color(0xff3e3eff);
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = Assets.instance.fonts.font20;
        textButtonStyle.fontColor = Color.BLACK;
        textButtonStyle.downFontColor = coinsBtnColor;
        textButtonStyle.up = skin.getDrawable("btn_3");
        textButtonStyle.down = skin.getDrawable("btn_3_down");

        Table intermLayer = new Table();
        intermLayer.pad(padTop, padTop, padTop, padTop);
        intermLayer.background(skin.getDrawable("btn_2"));
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.fonts.font20;
        labelStyle.fontColor = Color.BLACK;
        // A new label is made on every build of this panel; render() always writes to the latest
        // one through this field.
        coinsLable =  new Label(""+prefs.playerPurse, labelStyle);
        Image coin = new Image(skin.getDrawable("coin"));

        TextButton.TextButtonStyle getCoinsButtonStyle = new TextButton.TextButtonStyle();
        getCoinsButtonStyle.font = Assets.instance.fonts.font20;
        getCoinsButtonStyle.fontColor = coinsBtnColor;
        getCoinsButtonStyle.downFontColor = new Color(0xfcc812ff);
        getCoinsButtonStyle.up = skin.getDrawable("btn_0");
        getCoinsButtonStyle.down = skin.getDrawable("btn_0_down");
        TextButton getCoinsButton = new TextButton(Assets.instance.gameStrings.getCoinsBtnStr, getCoinsButtonStyle);
        getCoinsButton.pad(padTop, padTop, padTop, padTop);
        // This handler changes no coin values itself; it only asks DuelGame.aoi to show the
        // rewarded ad.
        getCoinsButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                playClickSound();
                DuelGame.aoi.showRewawrdedAd();
            }
        });

        // The coin icon is a square 3% of the width, 38.4 on a 1280-wide stage.
        float conisWH = viewPortW * 0.03f;
        Table table  = new Table();
        table.add(coinsLable).right().padRight(padTop).padBottom(padTop);
        table.add(coin).width(conisWH).height(conisWH).right().padRight(padTop).padBottom(padTop).row();

        Table inTable  = new Table();
        inTable.add(getCoinsButton);
        intermLayer.add(table).right().row();
        // The reward button is only shown when an ad is ready
        if(DuelGame.aoi.isRewardedAdLoaded()){
            intermLayer.add(inTable).right();
        }
        // expand() lets the panel's cell fill the full-size layer, and right().top() pins it to
        // the top-right corner.
        layer.add(intermLayer).expand().right().top().padRight(padLeft * 0.2f).padTop(padTop).row();
        return layer;
    }

    private Table buildControlsLayer() {
        Table layer = new Table();
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = Assets.instance.fonts.font20;
        textButtonStyle.fontColor = Color.BLACK;
        textButtonStyle.downFontColor = downFontColor;
        textButtonStyle.up = skin.getDrawable("btn_3");
        textButtonStyle.down = skin.getDrawable("btn_3_down");
        TextButton play = new TextButton(Assets.instance.gameStrings.playBtnStr, textButtonStyle);
        play.pad(padTop, padTop, padTop, padTop);
        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playClickSound();
                // Only play pauses the theme music; back leaves it playing. The two transitions
                // differ only in their second argument.
                AudioManager.instance.pauseUIThemeMusic();
                ScreenTransitionSlide transition = ScreenTransitionSlide.init(0.75f,
                        1, false, Interpolation.circleOut);
                game.setScreen(new GameScreen(game), transition);
            }
        });
        TextButton back = new TextButton(Assets.instance.gameStrings.backBtnStr, textButtonStyle);
        back.pad(padTop, padTop, padTop, padTop);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playClickSound();
                ScreenTransitionSlide transition = ScreenTransitionSlide.init(0.75f,
                        2, false, Interpolation.circleOut);
                game.setScreen(new StartScreen(game), transition);
            }
        });
        // The back cell expands to take all spare width, which pushes play to the bottom-right
        // corner.
        layer.add(back).expand().left().bottom().padLeft(padLeft).padBottom(padTop * 5);
        layer.add(play).bottom().right().padBottom(padTop * 5).padRight(padLeft);
        return layer;
    }

    /**
     * Each press makes a new window object on the stage; the button listeners ignore the table
     * returned.
     */
    private Table buildAppearanceWindow() {
        AppearanceWindow appearanceWindow = new AppearanceWindow(stage, skin, viewPortH, padTop);
        return appearanceWindow.getWindow();
    }

    private Table buildWeaponWindow() {
        WeaponWindow weaponWindow = new WeaponWindow(stage, skin, viewPortH, padTop);
        return weaponWindow.getWindow();
    }

    private Table buildBulletWindow() {
        BulletsWindow bulletWindow = new BulletsWindow(stage, skin, viewPortH, padTop);
        return bulletWindow.getWindow();
    }

    private void saveSettings() {
        prefs.save();
    }

    private void loadSettings() {
    }

    /**
     * The one click sound played by every button on this screen.
     */
    private void playClickSound() {
        AudioManager.instance.play(Assets.instance.sounds.click);
    }

}
