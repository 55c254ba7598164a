/*
 * Loads five lower-body regions for variant 0 from a TextureAtlas, keeping each as a final field
 * and, in declaration order, in a list.
 */
package com.va.duel.game.assets_regions;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Represents a collection of lower body regions of the first type.
 * */
public class LowerBodyRegions_0
{
    public Array<TextureAtlas.AtlasRegion> lowerBodies = new Array<>();

    public final TextureAtlas.AtlasRegion
        pelvis,
        thigh,
        leg,
        legNoBoots,
        foot;

    public LowerBodyRegions_0(TextureAtlas atlas)
    {
        pelvis = atlas.findRegion("pelvis", 0); lowerBodies.add(pelvis);
        thigh = atlas.findRegion("thigh", 0); lowerBodies.add(thigh);
        leg = atlas.findRegion("leg", 0); lowerBodies.add(leg);
        // The other parts use index 0, but legNoBoots is looked up as "leg" with index 10, so it
        // is a different region from leg.
        legNoBoots = atlas.findRegion("leg", 10); lowerBodies.add(legNoBoots);
        foot = atlas.findRegion("foot", 0); lowerBodies.add(foot);
    }
}
