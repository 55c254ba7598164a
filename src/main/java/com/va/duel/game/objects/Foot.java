package com.va.duel.game.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Takes the fixed angle before the mirroring flag, as Player and Competitor pass them.
 */
public class Foot extends BodyPart {

    public Foot(TextureRegion reg, float width, float height, float orX, float orY, float angle,
                boolean flipX) {
        super(reg, width, height, orX, orY, flipX, angle);
    }
}
