package com.va.duel.screens;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.va.duel.game.Assets;
import com.va.duel.screens.transitions.ScreenTransition;

/**
 * Switches between screens, either at once or through a ScreenTransition that composes the frames
 * of both screens, each rendered into its own frame buffer.
 */
public abstract class DirectedGame implements ApplicationListener {
    /**
     * Set by a screen once it has handled the back key, so that one press leads on only once.
     */
    public boolean backpressed;

    private AbstractGameScreen currScreen;
    private AbstractGameScreen nextScreen;
    private FrameBuffer currFbo;
    private FrameBuffer nextFbo;
    private SpriteBatch batch;
    private float t;
    private ScreenTransition screenTransition;

    public void setScreen(AbstractGameScreen screen) {
        setScreen(screen, null);
    }

    /**
     * The new screen is shown at once; it becomes current in render() once the transition is over.
     * No input reaches either screen in between.
     */
    public void setScreen(AbstractGameScreen screen, ScreenTransition screenTransition) {
        int w = Gdx.graphics.getBackBufferWidth();
        int h = Gdx.graphics.getBackBufferHeight();
        if (screenTransition != null && (currFbo == null || currFbo.getWidth() != w
                || currFbo.getHeight() != h)) {
            if (currFbo != null) {
                currFbo.dispose();
                nextFbo.dispose();
            } else {
                batch = new SpriteBatch();
            }
            currFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
            nextFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
        }
        nextScreen = screen;
        nextScreen.show();
        nextScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.input.setInputProcessor(null);
        this.screenTransition = screenTransition;
        t = 0;
    }

    @Override
    public void render() {
        // Capped at one 60 Hz frame: a longer step would let Box2D's 2 m per step limit slow the
        // bullets, and a stall would jump the world or a transition ahead.
        float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 1.0f / 60.0f);
        if (nextScreen == null) {
            if (currScreen != null) currScreen.render(deltaTime);
            return;
        }
        float duration = screenTransition == null ? 0 : screenTransition.getDuration();
        t = Math.min(t + deltaTime, duration);
        if (t >= duration) {
            if (currScreen != null) currScreen.hide();
            currScreen = nextScreen;
            nextScreen = null;
            screenTransition = null;
            Gdx.input.setInputProcessor(currScreen.getInputProcessor());
            currScreen.render(deltaTime);
            return;
        }
        currFbo.begin();
        if (currScreen != null) currScreen.render(deltaTime);
        currFbo.end();
        nextFbo.begin();
        nextScreen.render(deltaTime);
        nextFbo.end();
        screenTransition.render(batch, currFbo.getColorBufferTexture(),
                nextFbo.getColorBufferTexture(), t / duration);
    }

    @Override
    public void resize(int width, int height) {
        if (currScreen != null) currScreen.resize(width, height);
        if (nextScreen != null) nextScreen.resize(width, height);
    }

    @Override
    public void pause() {
        if (currScreen != null) currScreen.pause();
    }

    @Override
    public void resume() {
        if (currScreen != null) currScreen.resume();
    }

    @Override
    public void dispose() {
        if (currScreen != null) currScreen.hide();
        if (nextScreen != null) nextScreen.hide();
        if (currFbo != null) {
            currFbo.dispose();
            nextFbo.dispose();
            batch.dispose();
        }
        Assets.instance.dispose();
    }
}
