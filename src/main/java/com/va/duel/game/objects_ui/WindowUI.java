/*
 * Shared builder for the game's popup windows: the constructor creates a Window with a
 * black-titled font20 style on the btn_3 background plus one text button style, and the getters
 * hand these same instances to callers. Label and image button styles are made fresh on each
 * request. addWindowToStage is called after the caller fills the window, because it centers the
 * window by its preferred size.
 */
package com.va.duel.game.objects_ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.va.duel.game.Assets;

public class WindowUI {
    private Stage stage;
    private Skin skin;
    private float viewPortW, viewPortH;
    private float padLeft, padTop;
    private Window window;
    private TextButton.TextButtonStyle textButtonStyle;
    private Window.WindowStyle windowStyle;
    private String TAG = WindowUI.class.getSimpleName();
    private String title;

    public WindowUI(String title, Stage stage, Skin skin) {
        this.title = title;
        this.stage = stage;
        this.skin = skin;
        viewPortW = stage.getWidth();
        viewPortH = stage.getHeight();
        // Padding is 5% of the stage size, e.g. 40 by 24 on an 800 by 480 stage; addWindowToStage
        // applies padLeft on all four sides.
        padLeft = viewPortW * 0.05f;
        padTop = viewPortH * 0.05f;

        this.windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = Assets.instance.fonts.font20;
        windowStyle.titleFontColor = Color.BLACK;
        windowStyle.background = skin.getDrawable("btn_3");

        window = new Window(title, windowStyle);
        textButtonStyle = initTextBtnStyle();
    }

    /**
     * Built once in the constructor, so every button using getTextButtonStyle shares this object.
     */
    private TextButton.TextButtonStyle initTextBtnStyle() {
        final TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Assets.instance.fonts.font20;
        style.fontColor = Color.BLACK;
        style.downFontColor = new Color(0xff3e3eff);
        style.up = skin.getDrawable("btn_1");
        style.down = skin.getDrawable("btn_1_down");

        return style;
    }

    /**
     * Returns a new style on each call, with the same image for the up, down and checked states,
     * so callers may overwrite its fields freely.
     */
    public ImageButton.ImageButtonStyle initImageBtnStyle(Drawable image) {
        final ImageButton.ImageButtonStyle imageBtnStyle = new ImageButton.ImageButtonStyle();
        imageBtnStyle.up = skin.getDrawable("btn_3");
        imageBtnStyle.down = skin.getDrawable("btn_4_down");
        imageBtnStyle.checked = skin.getDrawable("btn_1_down");
        imageBtnStyle.imageUp = image;
        imageBtnStyle.imageDown = image;
        imageBtnStyle.imageChecked = image;

        return imageBtnStyle;
    }

    public Label.LabelStyle initLabelStyle() {
        final Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.fonts.font20;
        labelStyle.fontColor = Color.YELLOW;
        return labelStyle;
    }

    public Window getWindow() {
        return window;
    }

    public Window.WindowStyle getWindowStyle() {
        return windowStyle;
    }

    public TextButton.TextButtonStyle getTextButtonStyle() {
        return textButtonStyle;
    }

    public void addWindowToStage(){

        window.pad(padLeft, padLeft, padLeft, padLeft);
        // Centers using the preferred size, which already includes the padding set just above;
        // pack then sizes the window to that same preferred size.
        window.setPosition(viewPortW * 0.5f - window.getPrefWidth() * 0.5f, viewPortH * 0.5f - window.getPrefHeight() *
        0.5f);
        // Modal keeps input from reaching actors behind the window.
        window.setModal(true);
        window.pack();

        stage.addActor(window);
    }
}
