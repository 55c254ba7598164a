/*
 * Shows a confirmation for buying a pistol or bullet type at index checkedBtn and applies the
 * purchase to GamePreferences. The item type string picks the title and message, and the price is
 * (checkedBtn + 1) * 1000. OK deducts the price, marks the item owned, makes it the current item
 * and saves. Both OK and Cancel remove the dialog and call updateWindow on the owning window, so
 * it redraws from the changed preferences.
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
import com.va.duel.utils.GamePreferences;

public class BuyItemDialog {

    /**
     * Expected to be "pistol" or "bullet"; any other value leaves the title and message empty, and
     * OK then only deducts the price and saves.
     */
    private String itemType;
    private int checkedBtn;
    private WindowUI windowUI;
    private Skin skin;
    private float padTop;
    private Stage stage;
    private UpdateWindowInterface updateWindowInterface;
    private GamePreferences prefs;

    private int currentItemIndex;


    public BuyItemDialog(String itemType, WindowUI windowUI, Skin skin, Stage stage, int checkedBtn,
                         float padTop, UpdateWindowInterface updateWindowInterface) {

        this.itemType = itemType;
        this.windowUI = windowUI;
        this.skin = skin;
        this.stage = stage;
        this.checkedBtn = checkedBtn;
        this.padTop = padTop;
        this.updateWindowInterface = updateWindowInterface;
        prefs = GamePreferences.instance;

        // The dialog is built and shown from the constructor, so creating the object is the only
        // step a caller takes.
        init();
    }


    private void init() {

        String title = "", lab0 = "";

        if (itemType.equals("pistol")) {
            title = Assets.instance.gameStrings.buyPistDialogTitleStr;
            lab0 = Assets.instance.gameStrings.buyPistDialogMes0Str;
        }

        if (itemType.equals("bullet")) {
            title = Assets.instance.gameStrings.buyBullDialogTitleStr;
            lab0 = Assets.instance.gameStrings.buyBullDialogMes0Str;
        }


        final Dialog dialog = new Dialog(title, windowUI.getWindowStyle());
        dialog.pad(padTop * 6, padTop * 6, padTop, padTop * 6);
        dialog.getTitleTable().padTop(padTop * 3);
        Window.WindowStyle windowStyle = dialog.getStyle();
        windowStyle.background = skin.getDrawable("btn_4");
        dialog.setStyle(windowStyle);

        Table content = dialog.getContentTable();
        content.pad(padTop, padTop * 6, padTop, padTop * 2);
        // With checkedBtn 2 the message is the type prefix, then 3000, a space, and the closing
        // text.
        Label info = new Label(lab0 +
                (checkedBtn + 1) * 1000 + " " +
                Assets.instance.gameStrings.buyItemDialogMes,
                windowUI.initLabelStyle());
        info.getStyle().fontColor = Color.BLACK;
        Table button = dialog.getButtonTable();
        TextButton cancel = new TextButton(Assets.instance.gameStrings.cancelBtnStr,
                windowUI.getTextButtonStyle());
        cancel.pad(padTop, padTop * 2, padTop, padTop * 2);
        cancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                dialog.remove();
                // Cancel still refreshes the owner, so its display returns to the saved
                // preferences.
                updateWindowInterface.updateWindow();
            }
        });
        TextButton ok = new TextButton(Assets.instance.gameStrings.okBtnStr,
                windowUI.getTextButtonStyle());
        ok.pad(padTop, padTop * 2, padTop, padTop * 2);
        ok.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);


                // Relies on the caller having checked that the purse covers the price; no check is
                // made here.
                prefs.playerPurse -= (checkedBtn + 1) * 1000;

                if (itemType.equals("pistol")) {
                    prefs.setPistolBlockState(checkedBtn);

                    currentItemIndex = checkedBtn;
                    // The bought item becomes the current one, replacing any pending choice in the
                    // owning window.
                    prefs.currentPistolIndex = currentItemIndex;
                }

                if (itemType.equals("bullet")) {
                    prefs.setBulletsBlockState(checkedBtn);

                    currentItemIndex = checkedBtn;
                    prefs.currentBulletsIndex = currentItemIndex;
                }

                prefs.save();


                dialog.remove();
                // The rebuild reads the updated fields, so the item shows as unlocked and
                // selected.
                updateWindowInterface.updateWindow();
            }
        });

        content.add(info).padTop(padTop*10).padBottom(padTop*10);
        button.add(cancel).padRight(padTop * 3);
        button.add(ok);
        dialog.show(stage);
    }

}
