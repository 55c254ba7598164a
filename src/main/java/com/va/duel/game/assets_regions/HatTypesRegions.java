/*
 * Loads five hat regions, indexes 0 to 4, from a TextureAtlas at construction, keeping each as a
 * final field and in a list.
 */
package com.va.duel.game.assets_regions;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class HatTypesRegions
{
    /**
     * The position of a region in this list matches its hat_ suffix.
     */
    public Array<TextureAtlas.AtlasRegion> hats = new Array<>();

    public final TextureAtlas.AtlasRegion
        hat_0,
        hat_1,
        hat_2,
        hat_3,
        hat_4;

    public HatTypesRegions(TextureAtlas atlas)
    {
        hat_0 = atlas.findRegion("hat", 0); hats.add(hat_0);
        hat_1 = atlas.findRegion("hat", 1); hats.add(hat_1);
        hat_2 = atlas.findRegion("hat", 2); hats.add(hat_2);
        hat_3 = atlas.findRegion("hat", 3); hats.add(hat_3);
        hat_4 = atlas.findRegion("hat", 4); hats.add(hat_4);
    }
}
