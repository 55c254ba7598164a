/*
 * Looks up sleeve, arm and wrist regions from a TextureAtlas by plain name with no index, and
 * keeps them as final fields and in a list in a fixed order.
 */
package com.va.duel.game.assets_regions;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/** At index 0 is represented regions that are used in both hands. */
public class HandTypesRegions
{
    /**
     * The order is sleeve, leftArm, leftWrist, rightArm, rightWrist, so left-side parts sit at
     * positions 1 and 2 and right-side parts at 3 and 4.
     */
    public Array<TextureAtlas.AtlasRegion> hands = new Array<>();

    public final TextureAtlas.AtlasRegion
        sleeve,
        leftArm,
        leftWrist,
        rightArm,
        rightWrist;

    public HandTypesRegions(TextureAtlas atlas)
    {
        sleeve = atlas.findRegion("sleeve"); hands.add(sleeve);
        leftArm = atlas.findRegion("arm_left"); hands.add(leftArm);
        leftWrist = atlas.findRegion("palm_left"); hands.add(leftWrist);
        rightArm = atlas.findRegion("arm_right"); hands.add(rightArm);
        rightWrist = atlas.findRegion("palm_right"); hands.add(rightWrist);
    }
}
