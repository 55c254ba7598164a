/*
 * Loads seven head regions, indexes 0 to 6, from a TextureAtlas at construction, storing each as a
 * final field and appending it to a list in the same order.
 */
package com.va.duel.game.assets_regions;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class HeadTypesRegions
{
    public Array<TextureAtlas.AtlasRegion> heads = new Array<>();

    public final TextureAtlas.AtlasRegion
        head_0,
        head_1,
        head_2,
        head_3,
        head_4,
        head_5,
        head_6;
    
    /**
     * findRegion returns null when a head index is absent from the atlas, and that null is then
     * stored in both the field and the list.
     */
    public HeadTypesRegions(TextureAtlas atlas)
    {
        head_0 = atlas.findRegion("head", 0); heads.add(head_0);
        head_1 = atlas.findRegion("head", 1); heads.add(head_1);
        head_2 = atlas.findRegion("head", 2); heads.add(head_2);
        head_3 = atlas.findRegion("head", 3); heads.add(head_3);
        head_4 = atlas.findRegion("head", 4); heads.add(head_4);
        head_5 = atlas.findRegion("head", 5); heads.add(head_5);
        head_6 = atlas.findRegion("head", 6); heads.add(head_6);
    }
}
