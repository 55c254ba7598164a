/*
 * Builds the variant 3 set of lower-body regions from a TextureAtlas, holding each in a final
 * field and appending it to a list in that order.
 */
package com.va.duel.game.assets_regions;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Represents a collection of lower body regions of the fourth type.
 * */
public class LowerBodyRegions_3
{
    public Array<TextureAtlas.AtlasRegion> lowerBodies = new Array<>();

    public final TextureAtlas.AtlasRegion
        pelvis,
        thigh,
        leg,
        legNoBoots,
        foot;

    public LowerBodyRegions_3(TextureAtlas atlas)
    {
        pelvis = atlas.findRegion("pelvis", 3); lowerBodies.add(pelvis);
        thigh = atlas.findRegion("thigh", 3); lowerBodies.add(thigh);
        leg = atlas.findRegion("leg", 3); lowerBodies.add(leg);
        // Here "leg" index 3 gives leg and index 33 gives legNoBoots, so the list holds two
        // distinct leg regions at positions 2 and 3.
        legNoBoots = atlas.findRegion("leg", 33); lowerBodies.add(legNoBoots);
        foot = atlas.findRegion("foot", 3); lowerBodies.add(foot);
    }
}
