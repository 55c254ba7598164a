/*
 * Builds and immediately shows a one-button notice dialog on the given stage as a side effect of
 * construction, so creating an instance is its whole use and nothing is kept for later calls. The
 * dialog reuses WindowUI's window style and text button style and gets a fresh label style, with
 * all padding scaled from padTop. Its OK button removes the dialog from the stage directly.
 */
package com.va.duel.game.objects_ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.va.duel.game.Assets;

public class NotEnoughCoinstDialog {
    private WindowUI windowUI;
    private Skin skin;
    private Stage stage;
    private float padTop;

    public NotEnoughCoinstDialog(WindowUI windowUI, Skin skin, Stage stage, float padTop) {
        this.windowUI = windowUI;
        this.skin = skin;
        this.stage = stage;
        this.padTop = padTop;
        init();
    }

    private void init(){
        final Dialog dialog = new Dialog(Assets.instance.gameStrings.notEnoughDialogTitleStr, windowUI.getWindowStyle());
        dialog.pad(padTop * 6f, padTop * 6f, padTop, padTop * 6f);
        dialog.getTitleTable().padTop(padTop * 3f);
        // getStyle returns the same WindowStyle object that came from windowUI, so swapping its
        // background to btn_4 also changes that shared style for anything that reads it later;
        // setStyle is what applies it to this dialog.
        Window.WindowStyle dialogStyle = dialog.getStyle();
        dialogStyle.background = skin.getDrawable("btn_4");
        dialog.setStyle(dialogStyle);
        dialog.getContentTable().pad(padTop, padTop * 6f, padTop, padTop * 2f);
        Label messageLabel = new Label(Assets.instance.gameStrings.notEnoughDialogMessStr, windowUI.initLabelStyle());
        // initLabelStyle returns a new style on each call, so turning this one black does not
        // affect other labels.
        messageLabel.getStyle().fontColor = Color.BLACK;
        Table btnTable = dialog.getButtonTable();
        TextButton okBtn = new TextButton(Assets.instance.gameStrings.okBtnStr, windowUI.getTextButtonStyle());
        okBtn.pad(padTop, padTop * 2f, padTop, padTop * 2f);
        okBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                dialog.remove();
            }
        });
        
        dialog.getContentTable().add(messageLabel).padTop(padTop * 10f).padBottom(padTop * 10f);
        btnTable.add(okBtn).padRight(padTop * 3f);
        dialog.show(stage);
    }
}
