/*
 * Collects the five lower-body regions of variant 4 from a TextureAtlas at construction, as final
 * fields and as a list in the same order.
 */
package com.va.duel.game.assets_regions;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Represents a collection of lower body regions of the fifth type.
 * */
public class LowerBodyRegions_4
{
    public Array<TextureAtlas.AtlasRegion> lowerBodies = new Array<>();

    public final TextureAtlas.AtlasRegion
        pelvis,
        thigh,
        leg,
        legNoBoots,
        foot;

    public LowerBodyRegions_4(TextureAtlas atlas)
    {
        pelvis = atlas.findRegion("pelvis", 4); lowerBodies.add(pelvis);
        thigh = atlas.findRegion("thigh", 4); lowerBodies.add(thigh);
        leg = atlas.findRegion("leg", 4); lowerBodies.add(leg);
        // legNoBoots uses "leg" index 44 while the other four parts use index 4, so it sits at
        // list position 3 between leg and foot.
        legNoBoots = atlas.findRegion("leg", 44); lowerBodies.add(legNoBoots);
        foot = atlas.findRegion("foot", 4); lowerBodies.add(foot);
    }
}
