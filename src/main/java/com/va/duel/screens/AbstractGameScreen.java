package com.va.duel.screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * A screen of DirectedGame. The game hands the processor from getInputProcessor() to the input
 * once a screen becomes current.
 */
public abstract class AbstractGameScreen implements Screen {
    protected DirectedGame game;

    public AbstractGameScreen(DirectedGame game) {
        this.game = game;
    }

    public abstract InputProcessor getInputProcessor();

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
