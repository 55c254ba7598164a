/*
 * Builds a settings window with a sound row and a music row, each an on/off toggle button beside a
 * 0 to 100 volume slider, plus OK and Cancel buttons. The constructor calls initWidnow, which
 * creates the WindowUI and sizing values, then updateWindow, which clears the window, rebuilds
 * every row and places the window centered and modal on the stage. Toggle clicks write straight
 * into the shared GamePreferences fields, and the music toggle also starts or stops the UI theme.
 * Slider releases write and persist a volume at once, while OK calls prefs.save() and Cancel only
 * removes the window.
 */
package com.va.duel.game.objects_ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.va.duel.game.Assets;
import com.va.duel.utils.AudioManager;
import com.va.duel.utils.GamePreferences;

public class SettingsWindow {
    private Stage stage;
    private Skin skin;
    private Window window;
    private WindowUI windowUI;
    private TextButton.TextButtonStyle textButtonStyle;
    private Label.LabelStyle labelStyle;
    private GamePreferences prefs;
    private float viewPortH;
    private float padTop;
    /**
     * Slider width, fixed at 30% of the stage width when constructed, e.g. 240 for an 800-wide
     * stage.
     */
    private float sliderW;
    /**
     * Side length for the toggle icons and the sound slider knob, 5% of viewPortH, e.g. 24 for a
     * 480 viewport; it is set in initWidnow, so that must run before updateWindow.
     */
    private float knobW;
    private String TAG = SettingsWindow.class.getSimpleName();

    public SettingsWindow(Stage stage, Skin skin, float viewPortH, float padTop) {
        this.stage = stage;
        this.skin = skin;
        this.prefs = GamePreferences.instance;
        this.viewPortH = viewPortH;
        this.padTop = padTop;

        sliderW = stage.getWidth() * 0.3f;
        initWidnow();
    }

    private void initWidnow() {
        windowUI = new WindowUI(Assets.instance.gameStrings.settingsStr, stage, skin);
        window = windowUI.getWindow();
        window.background(skin.getDrawable("btn_4"));

        textButtonStyle = windowUI.getTextButtonStyle();
        labelStyle = windowUI.initLabelStyle();

        knobW = viewPortH*0.05f;

        updateWindow();
    }

    public void updateWindow(){
        // Clearing first lets this method run again without stacking duplicate rows, since every
        // call builds new tables, buttons and listeners.
        window.clear();
        Table allTable = new Table();
        allTable.add(buildSoundTable()).padTop(padTop * 2).padBottom(padTop * 6f).row();
        allTable.add(buildMusicTable()).padBottom(padTop * 2f);

        TextButton okBtn = new TextButton(Assets.instance.gameStrings.okBtnStr, textButtonStyle);
        okBtn.pad(padTop, padTop * 2f, padTop, padTop * 2f);
        okBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                playClickSound();
                // Persists the preference fields the toggles changed; Cancel skips this call but
                // leaves those in-memory fields as edited.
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

        Table btnTable = new Table();
        btnTable.add(cancelBtn).padRight(padTop * 3f);
        btnTable.add(okBtn);

        window.add(allTable).padBottom(padTop).row();
        window.add(btnTable).right().bottom().padTop(padTop * 2f);

        // Pads, centers, makes modal, packs and adds the window; every rebuild goes through this
        // again.
        windowUI.addWindowToStage();

    }

    public Window getWindow() {
        return window;
    }

    private void playClickSound(){
        AudioManager.instance.play(Assets.instance.sounds.click);
    }

    private Table buildSoundTable(){
        Table innerTable = new Table();
        ImageButton.ImageButtonStyle imageBtnStyle = windowUI.initImageBtnStyle(skin.getDrawable("sound_on"));

        // skin.getDrawable hands back the skin's stored drawable for a name, so these min sizes
        // stick to the shared sound_on and sound_off drawables, and the slider knob below reuses
        // this same sized sound_on instance.
        Drawable audioOndrawable = skin.getDrawable("sound_on");
        audioOndrawable.setMinWidth(knobW);
        audioOndrawable.setMinHeight(knobW);
        imageBtnStyle.imageUp = audioOndrawable;
        Drawable audioOffDrawable = skin.getDrawable("sound_off");
        audioOffDrawable.setMinWidth(knobW);
        audioOffDrawable.setMinHeight(knobW);
        // Checked means off: the checked image is the off icon, which is why the button starts
        // checked when prefs.sound is false.
        imageBtnStyle.imageChecked = audioOffDrawable;
        imageBtnStyle.up = skin.getDrawable("btn_4");
        imageBtnStyle.down = skin.getDrawable("btn_4");
        imageBtnStyle.checked = skin.getDrawable("btn_4");

        final ImageButton audioButton = new ImageButton(imageBtnStyle);
        if (!prefs.sound){
            audioButton.setChecked(true);
        }
        audioButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance.play(Assets.instance.sounds.click);
                // The button toggles its own checked state on click, and this flip keeps
                // prefs.sound in step with it; the flag is not saved until OK.
                if(prefs.sound){
                    prefs.sound = false;
                }else {
                    prefs.sound = true;
                }
            }
        });

        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.knob = audioOndrawable;
        sliderStyle.background = skin.getDrawable("progress_bar_back_1");
        sliderStyle.knobAfter = skin.getDrawable("knob_after_1");
        // Volume is shown as a whole-number percent: prefs.volSound 0.4 sets the slider to 40.
        final Slider audioSlider = new Slider(0, 100, 1, false, sliderStyle);
        audioSlider.setValue(prefs.volSound * 100f);
        audioSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
            }
        });

        audioSlider.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Converts back to a 0 to 1 fraction on release, e.g. 40 becomes 0.4, and saves it
                // right away, independent of OK or Cancel.
                prefs.volSound = audioSlider.getValue() * 0.01f;
                prefs.saveSoundVolume();
                AudioManager.instance.play(Assets.instance.sounds.click);
            }
        });

        innerTable.add(audioButton).padRight(padTop* 2f);
        innerTable.add(audioSlider).width(sliderW);

        return innerTable;
    }

    private Table buildMusicTable(){
        Table innerTable = new Table();
        ImageButton.ImageButtonStyle imageBtnStyle = windowUI.initImageBtnStyle(skin.getDrawable("music_on"));

        Drawable audioOndrawable = skin.getDrawable("music_on");
        audioOndrawable.setMinWidth(knobW);
        audioOndrawable.setMinHeight(knobW);
        imageBtnStyle.imageUp = audioOndrawable;
        Drawable audioOffDrawable = skin.getDrawable("music_off");
        audioOffDrawable.setMinWidth(knobW);
        audioOffDrawable.setMinHeight(knobW);
        imageBtnStyle.imageChecked = audioOffDrawable;
        imageBtnStyle.up = skin.getDrawable("btn_4");
        imageBtnStyle.down = skin.getDrawable("btn_4");
        imageBtnStyle.checked = skin.getDrawable("btn_4");

        final ImageButton audioButton = new ImageButton(imageBtnStyle);
        if (!prefs.music){
            audioButton.setChecked(true);
        }
        audioButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance.play(Assets.instance.sounds.click);
                if(prefs.music){
                    prefs.music = false;
                    // Turning music off stops the UI theme at once and turning it on restarts it,
                    // so the sound follows the toggle before anything is saved.
                    AudioManager.instance.stopUIThemeMusic();
                }else {
                    prefs.music = true;
                    AudioManager.instance.playUITheme(Assets.instance.music.uiTheme);
                }
            }
        });

        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        // These size limits land on the skin's stored music_on drawable, the same instance fetched
        // again for the knob on the next line and already used as the toggle image.
        Drawable audioKnodrawable = skin.getDrawable("music_on");
        audioKnodrawable.setMinWidth(knobW);
        audioKnodrawable.setMinHeight(knobW);
        sliderStyle.knob = skin.getDrawable("music_on");
        sliderStyle.background = skin.getDrawable("progress_bar_back_1");
        sliderStyle.knobAfter = skin.getDrawable("knob_after_1");
        final Slider audioSlider = new Slider(0, 100, 1, false, sliderStyle);
        audioSlider.setValue(prefs.volMusic * 100f);
        audioSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Adjusts the playing theme volume live while the knob moves; the preference
                // itself is only written on touchUp.
                AudioManager.instance.uiThemeMusic.setVolume(audioSlider.getValue() * 0.01f);
            }
        });
        audioSlider.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                prefs.volMusic = audioSlider.getValue() * 0.01f;
                // Persists the music volume on release, e.g. a slider at 75 stores 0.75.
                prefs.saveMusicVolume();
            }
        });

        innerTable.add(audioButton).padRight(padTop* 2f);
        innerTable.add(audioSlider).width(sliderW);

        return innerTable;
    }
}
