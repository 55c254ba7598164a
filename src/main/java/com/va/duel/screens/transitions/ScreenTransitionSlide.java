package com.va.duel.screens.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * Slides one screen over the other. With slideOut false the next screen slides in over the
 * current one; with slideOut true the current screen slides away and uncovers the next.
 */
public class ScreenTransitionSlide implements ScreenTransition {
    /**
     * The moving screen travels toward the left edge.
     */
    public static final int LEFT = 1;
    /**
     * The moving screen travels toward the right edge.
     */
    public static final int RIGHT = 2;

    private static final ScreenTransitionSlide instance = new ScreenTransitionSlide();

    private float duration;
    private int direction;
    private boolean slideOut;
    private Interpolation easing;

    public static ScreenTransitionSlide init(float duration, int direction, boolean slideOut,
                                             Interpolation easing) {
        instance.duration = duration;
        instance.direction = direction;
        instance.slideOut = slideOut;
        instance.easing = easing;
        return instance;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha) {
        float w = currScreen.getWidth();
        float h = currScreen.getHeight();
        if (easing != null) alpha = easing.apply(alpha);
        // The moving screen's offset: from a full width away to 0 when sliding in, from 0 to a
        // full width when sliding out.
        float x = (slideOut ? alpha : alpha - 1) * w;
        if (direction == LEFT) x = -x;
        Texture bottom = slideOut ? nextScreen : currScreen;
        Texture top = slideOut ? currScreen : nextScreen;

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.getProjectionMatrix().setToOrtho2D(0, 0, w, h);
        batch.begin();
        // Frame buffer textures are upside down, hence flipY.
        batch.draw(bottom, 0, 0, 0, 0, w, h, 1, 1, 0, 0, 0, (int) w, (int) h, false, true);
        batch.draw(top, x, 0, 0, 0, w, h, 1, 1, 0, 0, 0, (int) w, (int) h, false, true);
        batch.end();
    }
}
