/*
 * Resolves ground, sky, cloud, pause, cactus and town-scenery regions from a TextureAtlas once, in
 * the constructor, and exposes them only as public final fields. Unlike the other region holders
 * in this package it builds no list, so callers must name the field they want, such as ground_7 or
 * stoneReg_2. Numbered families use findRegion(name, index) and single images use
 * findRegion(name).
 */
package com.va.duel.game.assets_regions;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/** Stores regions for decoration of a level, including clouds. */
public class LevelDecorationRegions
{
    /**
     * A numbered field maps to the atlas index passed to findRegion, so ground and sky each span 0
     * to 10, cactus 0 to 7, hill 0 to 2 and stone 0 to 3.
     */
    public final TextureAtlas.AtlasRegion
        ground_0, ground_1, ground_2, ground_3, ground_4,
        ground_5, ground_6, ground_7, ground_8, ground_9,
        ground_10,

        sky_0, sky_1, sky_2, sky_3, sky_4, sky_5, sky_6, sky_7, sky_8,
        sky_9, sky_10,

        cloud,
        pause_btn,
        cactusReg_0, cactusReg_1, cactusReg_2, cactusReg_3, cactusReg_4,
        cactusReg_5, cactusReg_6, cactusReg_7,

        bushReg,
        bachOfGrass,
        dryTree_0, dryTree_1,
        archReg,
        barrelReg,
        buildingReg,
        cartReg,
        fenceReg,
        hillReg_0, hillReg_1, hillReg_2,
        hillShadowReg_0, hillShadowReg_1,
        saloonReg,
        skullReg_0, skullReg_1,
        stoneReg_0, stoneReg_1, stoneReg_2, stoneReg_3,
        wheatReg,
        wheelReg;

    /**
     * Because the fields are final, each must be assigned exactly once here; a name or index
     * missing from the atlas leaves its field null rather than throwing.
     */
    public LevelDecorationRegions(TextureAtlas atlas)
    {
        // Get ground regions
        ground_0 = atlas.findRegion("ground", 0);
        // ground_1 through ground_10 follow ground_0, giving eleven ground regions in total; the
        // sky block below repeats the same 0 to 10 range.
        ground_1 = atlas.findRegion("ground", 1);
        ground_2 = atlas.findRegion("ground", 2);
        ground_3 = atlas.findRegion("ground", 3);
        ground_4 = atlas.findRegion("ground", 4);
        ground_5 = atlas.findRegion("ground", 5);
        ground_6 = atlas.findRegion("ground", 6);
        ground_7 = atlas.findRegion("ground", 7);
        ground_8 = atlas.findRegion("ground", 8);
        ground_9 = atlas.findRegion("ground", 9);
        ground_10 = atlas.findRegion("ground", 10);

        // Get sky regions
        sky_0 = atlas.findRegion("sky", 0);
        sky_1 = atlas.findRegion("sky", 1);
        sky_2 = atlas.findRegion("sky", 2);
        sky_3 = atlas.findRegion("sky", 3);
        sky_4 = atlas.findRegion("sky", 4);
        sky_5 = atlas.findRegion("sky", 5);
        sky_6 = atlas.findRegion("sky", 6);
        sky_7 = atlas.findRegion("sky", 7);
        sky_8 = atlas.findRegion("sky", 8);
        sky_9 = atlas.findRegion("sky", 9);
        sky_10 = atlas.findRegion("sky", 10);

        // The single cloud region is fetched without an index.
        cloud = atlas.findRegion("cloud");

        // The field is pause_btn, but the atlas name looked up is "pause".
        pause_btn = atlas.findRegion("pause");

        // Get cactus regions
        cactusReg_0 = atlas.findRegion("cactus", 0);
        // Eight cactus regions are read, indexes 0 to 7.
        cactusReg_1 = atlas.findRegion("cactus", 1);
        cactusReg_2 = atlas.findRegion("cactus", 2);
        cactusReg_3 = atlas.findRegion("cactus", 3);
        cactusReg_4 = atlas.findRegion("cactus", 4);
        cactusReg_5 = atlas.findRegion("cactus", 5);
        cactusReg_6 = atlas.findRegion("cactus", 6);
        cactusReg_7 = atlas.findRegion("cactus", 7);

        // Get town decoration
        bushReg = atlas.findRegion("bush");
        // Atlas names use underscores, so this field reads "bach_of_grass" and the dry tree fields
        // read "dry_tree".
        bachOfGrass = atlas.findRegion("bach_of_grass");
        dryTree_0 = atlas.findRegion("dry_tree", 0);
        dryTree_1 = atlas.findRegion("dry_tree", 1);
        archReg = atlas.findRegion("arch");
        barrelReg = atlas.findRegion("barrel");
        buildingReg = atlas.findRegion("building");
        cartReg = atlas.findRegion("cart");
        fenceReg = atlas.findRegion("fence");
        hillReg_0 = atlas.findRegion("hill", 0);
        hillReg_1 = atlas.findRegion("hill", 1);
        hillReg_2 = atlas.findRegion("hill", 2);
        // Shadows come from a separate "hill_shadow" name with only indexes 0 and 1, one fewer
        // than the three hills.
        hillShadowReg_0 = atlas.findRegion("hill_shadow", 0);
        hillShadowReg_1 = atlas.findRegion("hill_shadow", 1);
        saloonReg = atlas.findRegion("saloon");
        skullReg_0 = atlas.findRegion("skull", 0);
        skullReg_1 = atlas.findRegion("skull", 1);
        stoneReg_0 = atlas.findRegion("stone", 0);
        stoneReg_1 = atlas.findRegion("stone", 1);
        stoneReg_2 = atlas.findRegion("stone", 2);
        stoneReg_3 = atlas.findRegion("stone", 3);
        wheatReg = atlas.findRegion("wheat");
        wheelReg = atlas.findRegion("wheel");
    }
}
