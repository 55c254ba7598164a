package com.va.duel.game.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The head is drawn at its body's own angle.
 */
public class Head extends BodyPart {

    public Head(TextureRegion reg, float width, float height, float orX, float orY, boolean flipX) {
        super(reg, width, height, orX, orY, flipX, 0);
    }
}
