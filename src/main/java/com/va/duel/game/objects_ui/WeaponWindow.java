/*
 * Shows five pistol slots as toggle buttons in a single-selection group, laid out three on the
 * first row and two on the second, with Cancel and OK below. Each slot reads its unlock state from
 * GamePreferences; clicking an unlocked slot makes it the pending choice, while clicking a locked
 * one opens a purchase dialog or a not-enough-coins notice depending on the purse. The pending
 * choice lives in currentPistolIndex and reaches prefs only when OK is pressed. updateWindow
 * clears and rebuilds everything from prefs, and the window passes itself to the purchase dialog.
 */
package com.va.duel.game.objects_ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.va.duel.game.Assets;
import com.va.duel.utils.AudioManager;
import com.va.duel.utils.GamePreferences;

public class WeaponWindow implements UpdateWindowInterface {
    private Stage stage;
    private Skin skin;
    private Window window;
    private WindowUI windowUI;
    private TextButton.TextButtonStyle textButtonStyle;
    private Label.LabelStyle labelStyle;
    /**
     * Pending pistol selection; starts as the saved index and is copied into prefs on OK.
     */
    private int currentPistolIndex;
    private GamePreferences prefs;
    private float viewPortH;
    private String TAG = WeaponWindow.class.getSimpleName();
    private float padTop;
    /**
     * Rebuilt on every updateWindow; its checked index equals the slot index because buttons are
     * added in loop order 0 to 4.
     */
    public ButtonGroup<ImageButton> imgBtnGroup;
    /**
     * Index of the locked slot last chosen for purchase, handed to BuyItemDialog.
     */
    public int checkedBtn;

    public WeaponWindow(Stage stage, Skin skin, float viewPortH, float padTop) {
        this.stage = stage;
        this.skin = skin;
        this.prefs = GamePreferences.instance;
        this.viewPortH = viewPortH;
        this.padTop = padTop;
        currentPistolIndex = prefs.currentPistolIndex;
        initWidnow();
    }

    private void initWidnow() {
        windowUI = new WindowUI(Assets.instance.gameStrings.pistWindowTitleStr, stage, skin);
        window = windowUI.getWindow();

        textButtonStyle = windowUI.getTextButtonStyle();
        labelStyle = windowUI.initLabelStyle();

        updateWindow();
    }

    @Override
    public void updateWindow() {
        window.clear();
        // Rereading prefs here drops any unsaved selection from a previous build.
        currentPistolIndex = prefs.currentPistolIndex;
        Table allTable= new Table();

        imgBtnGroup= new ButtonGroup<>();

        float blockHeight = viewPortH * 0.083f;
        // Keeps the slot image ratio: with viewPortH 480, blockHeight is about 39.8 and blockWidth
        // about 101.4.
        float blockWidth = blockHeight * 2.545f;

        for (int i = 0; i < 5; i++) {
            Table innerTable = new Table();
            int blockState = prefs.getPistolBlockState(i);
            Drawable blockDrawable= skin.getDrawable("pistol_" + i);
            Drawable blockLockDrawable= skin.getDrawable("pistol_lock_" + i);
            blockDrawable.setMinWidth(blockWidth);
            blockDrawable.setMinHeight(blockHeight);
            blockLockDrawable.setMinWidth(blockWidth);
            blockLockDrawable.setMinHeight(blockHeight);

            ImageButton.ImageButtonStyle imageBtnStyle;
            // State 1 means unlocked; any other value shows the locked image and a price label.
            if (blockState == 1) {
                imageBtnStyle = windowUI.initImageBtnStyle(blockDrawable);
            } else {
                imageBtnStyle = windowUI.initImageBtnStyle(blockLockDrawable);
            }
            final ImageButton btnImage= new ImageButton(imageBtnStyle);
            btnImage.setName(""+i);

            Label blockLabel;
            if (blockState == 1){
                blockLabel = new Label("",  labelStyle);
            } else {
                blockLabel = new Label((i +1) + Assets.instance.gameStrings.threeNullsStr, labelStyle);
            }
            btnImage.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The button's own listener runs first and checks it within the group, so
                    // getCheckedIndex here is the clicked slot.
                    int state = prefs.getPistolBlockState(imgBtnGroup.getCheckedIndex());
                    if (state == 1) {
                        currentPistolIndex = imgBtnGroup.getCheckedIndex();
                    }else {
                        // Price is (slot index + 1) * 1000 coins, so slot 3 needs a purse of at
                        // least 4000.
                        if (prefs.playerPurse >= (imgBtnGroup.getCheckedIndex() + 1) * 1000){
                            checkedBtn = imgBtnGroup.getCheckedIndex();
                            showBuyItemDialog();
                        }else {
                            showNotEnoughCoinsDialog();
                        }
                    }
                    playClickSound();
                }
            });

            // Ending the row after slot 2 gives the three-over-two layout.
            if(i == 2){
                innerTable.add(btnImage).width(blockWidth * 1.2f).height(blockHeight* 1.3f).row();
                innerTable.add(blockLabel);
                allTable.add(innerTable).padBottom(padTop).row();
                imgBtnGroup.add(btnImage);
            }else {
                innerTable.add(btnImage).width(blockWidth * 1.2f).height(blockHeight* 1.3f).padRight(padTop).row();
                innerTable.add(blockLabel);
                allTable.add(innerTable).padBottom(padTop);
                imgBtnGroup.add(btnImage);
            }

            // Checking the saved slot sets the group's initial selection; setChecked fires a
            // change event, not a click, so the purchase logic above does not run.
            if(i == prefs.currentPistolIndex){
                btnImage.setChecked(true);
            }
        }

        TextButton okBtn = new TextButton(Assets.instance.gameStrings.okBtnStr, textButtonStyle);
        okBtn.pad(padTop, padTop * 2f, padTop, padTop * 2f);
        okBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                playClickSound();
                // Only OK commits the pending index and saves prefs; Cancel discards the pending
                // index.
                prefs.currentPistolIndex = currentPistolIndex;
                prefs.save();

                window.remove();
            }
        });

        TextButton cancelBtn = new TextButton(Assets.instance.gameStrings.cancelBtnStr, textButtonStyle);
        cancelBtn.pad(padTop, padTop * 2f, padTop, padTop * 2f);
        cancelBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                playClickSound();
                window.remove();
            }
        });

        Table buttonTable = new Table();
        buttonTable.add(cancelBtn).padRight(padTop * 3f);
        buttonTable.add(okBtn);

        window.add(allTable).padBottom(padTop).row();
        window.add(buttonTable).right().bottom().padTop(padTop * 2f);

        windowUI.addWindowToStage();

    }

    private void showBuyItemDialog() {
        new BuyItemDialog("pistol", windowUI, skin, stage, checkedBtn,
                padTop, this);
    }

    /**
     * Used when the purse is below the slot price; the dialog shows itself on construction.
     */
    private void showNotEnoughCoinsDialog() {
        new NotEnoughCoinstDialog(windowUI, skin, stage, padTop);
    }

    public Window getWindow() {
        return window;
    }

    private void playClickSound(){
        AudioManager.instance.play(Assets.instance.sounds.click);
    }

}
