/*
 * Shows five bullet types as buttons, locked ones with a lock image and a price label, and lets
 * the player select an owned type, buy a locked one, or close the window. updateWindow clears and
 * rebuilds the whole window from GamePreferences, so it runs from the constructor and again,
 * through UpdateWindowInterface, after BuyItemDialog closes. A click on an owned type changes only
 * the working index, while a click on a locked type opens the buy dialog when the purse covers its
 * price and a not-enough-coins dialog otherwise. OK saves the working index and Cancel discards
 * it.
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

public class BulletsWindow implements UpdateWindowInterface {

    private String TAG = BulletsWindow.class.getSimpleName();

    private Stage stage;
    private Skin skin;
    private Window window;
    private WindowUI windowUI;
    /**
     * Recreated on each updateWindow; the order of buttons in it matches the bullet index.
     */
    public ButtonGroup<ImageButton> imgBtnGroup;

    private TextButton.TextButtonStyle textButtonStyle;
    private Label.LabelStyle labelStyle;

    private GamePreferences prefs;

    private float viewPortH;
    private float padTop;

    /**
     * Index of the locked type last picked for purchase, handed to BuyItemDialog.
     */
    public int checkedBtn;
    /**
     * Pending selection, committed to prefs only by OK.
     */
    private int currentBulletsIndex;


    public BulletsWindow(Stage stage, Skin skin, float viewPortH, float pad20) {
        this.stage = stage;
        this.skin = skin;
        prefs = GamePreferences.instance;

        this.viewPortH = viewPortH;
        this.padTop = pad20;
        currentBulletsIndex = prefs.currentBulletsIndex;

        initWidnow();
    }



    private void initWidnow() {

        windowUI = new WindowUI(Assets.instance.gameStrings.bullWindowTitleStr, stage, skin);
        window = windowUI.getWindow();
        textButtonStyle = windowUI.getTextButtonStyle();
        labelStyle = windowUI.initLabelStyle();
        updateWindow();
    }

    @Override
    public void updateWindow() {

        // Clearing first keeps a rebuild from stacking a second set of rows under the first; the
        // working index is also reset to the saved one, so any rebuild drops an unsaved pick.
        window.clear();

        currentBulletsIndex = prefs.currentBulletsIndex;

        // With viewPortH 480 each image is about 51 high and 57 wide.
        float imgH = viewPortH * 0.107f;
        float imgW = imgH * 1.115f;


        final Table imgBtnTable = new Table();

        imgBtnGroup = new ButtonGroup();

        for (int i = 0; i < 5 ; i++){

            final Table myTable = new Table();
            // A state of 1 means the type is owned and gets the plain image with an empty price
            // label; any other value gets the lock image and a price label.
            final int blockState = prefs.getBulletsBlockState(i);

            Drawable drawable, drawableBlock;
                drawable = skin.getDrawable("bullets_"+i);
                drawableBlock = skin.getDrawable("bullets_"+i+ "_lock");
            drawable.setMinWidth(imgW);
            drawable.setMinHeight(imgH);
            drawableBlock.setMinWidth(imgW);
            drawableBlock.setMinHeight(imgH);

            ImageButton.ImageButtonStyle localStyle;
            final ImageButton imageButton;

            if (blockState == 1){
                localStyle = windowUI.initImageBtnStyle(drawable);
                imageButton = new ImageButton(localStyle);
            } else {
                localStyle = windowUI.initImageBtnStyle(drawableBlock);
                imageButton = new ImageButton(localStyle);
            }
            imageButton.setName(""+i);


            Label cost;
            if (blockState == 1){
                cost = new Label("", labelStyle);
            } else {
                cost = new Label((i+1)+ Assets.instance.gameStrings.threeNullsStr,
                        labelStyle);
            }


            imageButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Reads the state of the button just checked; its group index equals its
                    // bullet index.
                    int blockState = prefs.getBulletsBlockState(imgBtnGroup.getCheckedIndex());

                    if (blockState == 1){
                        // тип пуль уже куплен
                        currentBulletsIndex = imgBtnGroup.getCheckedIndex();
                    } else {


                        // The price is (index + 1) * 1000, so index 2 costs 3000; with a purse of
                        // 2500 the not-enough dialog opens instead.
                        if (prefs.playerPurse >= ((imgBtnGroup.getCheckedIndex() +1) * 1000)){
                            checkedBtn = imgBtnGroup.getCheckedIndex();
                            showBuyItemDialog();
                            // тип пуль не куплен, хватает кредитов на покупку
                            // показываем диалог, покупка или отмена


                        } else {
                            // не хватает кредитов на покупку
                            showNotEnoughCoinsDialog();
                        }

                    }


                    playClickSound();
                }
            });

            // Ending the row at index 2 puts three types on the first row and two on the second.
            int LENGTH = 4;
            if (i == LENGTH-2){ // в 3ой ячейке для нового ряда

                myTable.add(imageButton).width((imgW*1.2f)).height((imgH*1.3f)).row();
                myTable.add(cost);

                imgBtnTable.add(myTable).padBottom(padTop).row();
                imgBtnGroup.add(imageButton);
            } else {
                myTable.add(imageButton).width((imgW*1.2f)).height((imgH*1.3f)).padRight(padTop).row();
                myTable.add(cost);


                imgBtnTable.add(myTable).padBottom(padTop);
                imgBtnGroup.add(imageButton);
            }

            // Pre-checks the saved type, which matches the working copy right after a rebuild.
            if (i == prefs.currentBulletsIndex){
                imageButton.setChecked(true);
            }

        }

        final TextButton ok = new TextButton(Assets.instance.gameStrings.okBtnStr,
                textButtonStyle);
        ok.pad(padTop,(padTop*2), padTop, (padTop*2));
        ok.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                playClickSound();

                prefs.currentBulletsIndex = currentBulletsIndex;
                prefs.save();
                window.remove();
            }
        });


        TextButton cancel = new TextButton(Assets.instance.gameStrings.cancelBtnStr,
                textButtonStyle);
        cancel.pad(padTop,padTop*2, padTop, padTop*2);
        cancel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                playClickSound();

                window.remove();
            }
        });


        Table okCancelTable = new Table();
        okCancelTable.add(cancel).padRight(padTop*3);
        okCancelTable.add(ok);


        window.add(imgBtnTable).padBottom(padTop).row();
        window.add(okCancelTable).right().bottom().padTop(padTop*2);
        // The same WindowUI is used on every rebuild, so addWindowToStage runs again each time.
        windowUI.addWindowToStage();
    }

    /**
     * The dialog gets this window as its UpdateWindowInterface and calls updateWindow on both OK
     * and Cancel, so the rebuild shows the new purse and ownership.
     */
    private void showBuyItemDialog() {

        new BuyItemDialog("bullet",
                windowUI, skin, stage, checkedBtn, padTop, BulletsWindow.this);
    }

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
