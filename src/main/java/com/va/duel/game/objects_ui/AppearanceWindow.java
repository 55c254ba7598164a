/*
 * Builds a window where the player picks one of eight appearance images, then confirms or discards
 * the choice. The constructor copies the saved index from GamePreferences into a working field and
 * builds the window at once. Image clicks change only that field; OK writes it back to the
 * preferences, saves and removes the window, while Cancel removes the window and leaves the
 * preferences untouched. All image buttons share one ButtonGroup, so one choice is shown at a
 * time.
 */
package com.va.duel.game.objects_ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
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

public class AppearanceWindow {

    private String TAG = AppearanceWindow.class.getSimpleName();


    private Stage stage;
    private Skin skin;
    private Window window;

    private GamePreferences prefs;

    /**
     * Working copy of the selection; only OK commits it to prefs.plAppearanceIndex.
     */
    private int plAppearanceIndex;

    private float viewPortH;
    /**
     * Base padding unit; button and cell paddings are multiples of it.
     */
    private float padTop;

    public AppearanceWindow(Stage stage, Skin skin, float viewPortH, float pad20) {
        this.stage = stage;
        this.skin = skin;
        prefs = GamePreferences.instance;
        // Read before initWindow so the image loop can pre-check the saved choice.
        plAppearanceIndex = prefs.plAppearanceIndex;

        this.viewPortH = viewPortH;
        this.padTop = pad20;
        initWindow();
    }


    private void initWindow() {
        WindowUI appearWindowUI = new WindowUI (Assets.instance.gameStrings.appearWindowTitleStr, stage, skin);
        window = appearWindowUI.getWindow();


        TextButton ok = new TextButton(Assets.instance.gameStrings.okBtnStr,
                appearWindowUI.getTextButtonStyle());
        ok.pad(padTop,(padTop*2), padTop, (padTop*2));
        ok.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                playClickSound();
                prefs.plAppearanceIndex = plAppearanceIndex;
                prefs.save();
                window.remove();
            }
        });


        TextButton cancel = new TextButton(Assets.instance.gameStrings.cancelBtnStr,
                appearWindowUI.getTextButtonStyle());
        cancel.pad(padTop,padTop*2, padTop, padTop*2);
        cancel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                playClickSound();
                window.remove();
            }
        });


        Table imgBtnTable = new Table();
        final ButtonGroup imgBtnGroup = new ButtonGroup();

        // Sizes follow viewport height: with viewPortH 480 each image is about 116 high and 39
        // wide, and each cell adds 20% to the width and 9% to the height.
        float appearanceImgH = viewPortH * 0.242f;
        float appearanceImgW = appearanceImgH * 0.336f;

        // The skin must hold drawables pl_type_0 to pl_type_7, and the loop index i is the value
        // later stored as the appearance index.
        for (int i = 0; i < 8; i++){

            Drawable drawable = skin.getDrawable("pl_type_" + i);
            drawable.setMinWidth(appearanceImgW);
            drawable.setMinHeight(appearanceImgH);

            ImageButton.ImageButtonStyle localStyle =
                    appearWindowUI.initImageBtnStyle(drawable);

            final ImageButton imageButton = new ImageButton(localStyle);
            imageButton.setName(""+i);

            imageButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The group's checked index equals i because buttons join the group in loop
                    // order, so the stored index lines up with the drawable name.
                    plAppearanceIndex = imgBtnGroup.getCheckedIndex();
                    playClickSound();
                }
            });

            // Ending the row after index 3 lays the images out as two rows of four.
            if (i == 3){ // в 4ой ячейке для нового ряда
                imgBtnTable.add(imageButton).width((appearanceImgW*1.2f)).height((appearanceImgH*1.09f)).row();
                imgBtnGroup.add(imageButton);
            } else {
                imgBtnTable.add(imageButton).width((appearanceImgW*1.2f)).height((appearanceImgH*1.09f))
                        .padRight(padTop);
                imgBtnGroup.add(imageButton);
            }

            // A saved index outside 0 to 7 matches no button, so none is checked here.
            if (i == plAppearanceIndex){
                imageButton.setChecked(true);
            }

        }

        Table okCancelTable = new Table();
        okCancelTable.add(cancel).padRight(padTop*3);
        okCancelTable.add(ok);


        window.add(imgBtnTable).padBottom(padTop).row();
        window.add(okCancelTable).right().bottom().padTop(padTop*2);

        appearWindowUI.addWindowToStage();
    }


    public Window getWindow() {
        return window;
    }


    private void playClickSound(){
        AudioManager.instance.play(Assets.instance.sounds.click);
    }
}
