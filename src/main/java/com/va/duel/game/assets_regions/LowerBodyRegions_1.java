/*
 * Fetches variant 1 of the pelvis, thigh, leg, legNoBoots and foot regions from a TextureAtlas,
 * storing each as a final field and in a list.
 */
package com.va.duel.game.assets_regions;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Represents a collection of lower body regions of the second type.
 * */
public class LowerBodyRegions_1
{
    public Array<TextureAtlas.AtlasRegion> lowerBodies = new Array<>();

    public final TextureAtlas.AtlasRegion
        pelvis,
        thigh,
        leg,
        legNoBoots,
        foot;

    public LowerBodyRegions_1(TextureAtlas atlas)
    {
        pelvis = atlas.findRegion("pelvis", 1); lowerBodies.add(pelvis);
        thigh = atlas.findRegion("thigh", 1); lowerBodies.add(thigh);
        leg = atlas.findRegion("leg", 1); lowerBodies.add(leg);
        // lowerBodies.get(3) is legNoBoots, the "leg" region at index 11, while index 1 supplies
        // pelvis, thigh, leg and foot.
        legNoBoots = atlas.findRegion("leg", 11); lowerBodies.add(legNoBoots);
        foot = atlas.findRegion("foot", 1); lowerBodies.add(foot);
    }
}
