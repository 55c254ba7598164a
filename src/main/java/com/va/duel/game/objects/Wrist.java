/*
 * A wrist part whose constructor passes every argument unchanged to BodyPart, in BodyPart's own
 * order.
 */
package com.va.duel.game.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Wrist extends BodyPart {

    public Wrist(TextureRegion reg, float width, float height, float orX, float orY, boolean flipX,
            float angle) {
        super(reg, width, height, orX, orY, flipX, angle);
    }
}
