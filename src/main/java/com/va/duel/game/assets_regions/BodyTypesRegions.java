/*
 * Fetches six numbered body regions from a libGDX TextureAtlas when constructed, keeping each as a
 * final field and also appending it to a list so callers can choose a body by position.
 */
package com.va.duel.game.assets_regions;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class BodyTypesRegions
{
    /**
     * Filled in suffix order, so bodies.get(3) is the same object as body_3, and its size is six
     * after construction.
     */
    public Array<TextureAtlas.AtlasRegion> bodies = new Array<>();

    public final TextureAtlas.AtlasRegion
        body_0,
        body_1,
        body_2,
        body_3,
        body_4,
        body_5;
    
    public BodyTypesRegions(TextureAtlas atlas)
    {
        body_0 = atlas.findRegion("body", 0); bodies.add(body_0);
        body_1 = atlas.findRegion("body", 1); bodies.add(body_1);
        body_2 = atlas.findRegion("body", 2); bodies.add(body_2);
        body_3 = atlas.findRegion("body", 3); bodies.add(body_3);
        body_4 = atlas.findRegion("body", 4); bodies.add(body_4);
        body_5 = atlas.findRegion("body", 5); bodies.add(body_5);
    }
}
