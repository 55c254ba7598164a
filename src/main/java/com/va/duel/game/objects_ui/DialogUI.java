/*
 * A scene2d Dialog subclass with a fixed preferred size, a restyled title, and helper methods that
 * add styled text and buttons. The constructor derives the size and padding from the viewport,
 * then init replaces the title row and makes the dialog modal, movable and not resizable. The
 * helpers return this, so calls can be chained before the dialog is shown.
 */
package com.va.duel.game.objects_ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.va.duel.game.Assets;

public class DialogUI extends Dialog {

    private String TAG = DialogUI.class.getSimpleName();

    private float dialogW;
    private float dialogH;

    private Skin skin;
    private float viewPortW;
    private float viewPortH;
    private float pad;
    private String title;

    private Table contentTable, buttonTable;


    public DialogUI(float viewPortW, float viewPortH, String title, Skin skin) {
        super(title, skin);
        this.title = title;
        this.viewPortW = viewPortW;
        this.viewPortH = viewPortH;
        this.skin = skin;

        // Width is 60% of viewport width and height is 60% of that width, not of viewport height:
        // with viewPortW 800 the dialog is 480 by 288 and pad is 2.88.
        dialogW = viewPortW * 0.6f;
        dialogH = dialogW * 0.6f;
        pad = dialogH * 0.01f;
        init();
    }

    private void init() {

        Table titleTable = getTitleTable();
        titleTable.center().align(Align.center);
        // The default title label is removed so the new label, with its own style, is the only
        // child.
        titleTable.clearChildren();
        Label titleLabel = new Label(title, skin);
        // A fresh style set after construction means font20 and dark gray apply only to this
        // label.
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.fonts.font20;
        labelStyle.fontColor = Color.DARK_GRAY;
        titleLabel.setStyle(labelStyle);
        // Top padding is a tenth of viewport height, for example 48 for a height of 480.
        titleTable.add(titleLabel).padTop(viewPortH / 10);

        contentTable = getContentTable();

        buttonTable = getButtonTable();
        buttonTable.padBottom(viewPortH / 80);

        setModal(true);
        setMovable(true);
        setResizable(false);

    }


    @Override
    public DialogUI text(String text) {
        // Each call creates a new black font20 style and adds the label to the content table's
        // current row.
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.fonts.font20;
        labelStyle.fontColor = Color.BLACK;
        Label label = new Label(text, labelStyle);

        if (contentTable.getColumns() % 2 == 0) {
            contentTable.add(label);
        } else {
            contentTable.add(label);
        }
        return this;
    }

    /**
     * The listener passed in is the only click handling added here; Dialog's button method then
     * places the button in the button table.
     */
    public DialogUI button(InputListener inputListener, String textBtn){
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = Assets.instance.fonts.font20;
        textButtonStyle.fontColor = Color.WHITE;
        textButtonStyle.up = skin.getDrawable("btn_1");
        textButtonStyle.down = skin.getDrawable("btn_1_down");

        TextButton button = new TextButton(textBtn, textButtonStyle);
        // Vertical padding equals pad and horizontal padding is three times pad.
        button.pad(pad, pad * 3, pad, pad * 3);
        button.addListener(inputListener);

        button(button);
        return this;
    }

    /**
     * Both buttons share one style and are added left to right in argument order.
     */
    public DialogUI buttons(String txt0, InputListener inputListener0,
                            String txt1, InputListener inputListener1){
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = Assets.instance.fonts.font20;
        textButtonStyle.fontColor = Color.WHITE;
        textButtonStyle.up = skin.getDrawable("btn_1");
        textButtonStyle.down = skin.getDrawable("btn_1_down");

        TextButton button0 = new TextButton(txt0, textButtonStyle);
        button0.pad(pad, pad * 3, pad, pad * 3);
        button0.addListener(inputListener0);

        button(button0);


        TextButton button1 = new TextButton(txt1, textButtonStyle);
        button1.pad(pad, pad * 3, pad, pad * 3);
        button1.addListener(inputListener1);

        button(button1);

        return this;
    }

    /**
     * Works like the two-button form, with a third button appended last.
     */
    public DialogUI buttons(String txt0, InputListener inputListener0,
                            String txt1, InputListener inputListener1,
                            String txt2, InputListener inputListener2){
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = Assets.instance.fonts.font20;
        textButtonStyle.fontColor = Color.WHITE;
        textButtonStyle.up = skin.getDrawable("btn_1");
        textButtonStyle.down = skin.getDrawable("btn_1_down");

        TextButton button0 = new TextButton(txt0, textButtonStyle);
        button0.pad(pad, pad * 3, pad, pad * 3);
        button0.addListener(inputListener0);

        button(button0);


        TextButton button1 = new TextButton(txt1, textButtonStyle);
        button1.pad(pad, pad * 3, pad, pad * 3);
        button1.addListener(inputListener1);

        button(button1);


        TextButton button2 = new TextButton(txt2, textButtonStyle);
        button2.pad(pad, pad * 3, pad, pad * 3);
        button2.addListener(inputListener2);

        button(button2);

        return this;
    }


    /**
     * Returning fixed values makes layout and pack size the dialog to dialogW by dialogH whatever
     * its content.
     */
    @Override
    public float getPrefWidth() {
        return dialogW;
    }

    @Override
    public float getPrefHeight() {
        return dialogH;
    }

}
