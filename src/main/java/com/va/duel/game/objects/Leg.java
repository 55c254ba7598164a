/*
 * A leg part that only forwards its region, size, origin, flip and angle to BodyPart.
 */
package com.va.duel.game.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Leg extends BodyPart {

    public Leg(TextureRegion reg, float width, float height, float orX, float orY, boolean flipX,
            float angle) {
        super(reg, width, height, orX, orY, flipX, angle);
    }
}
