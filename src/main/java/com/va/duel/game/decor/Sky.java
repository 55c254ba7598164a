/*
 * Builds the sky backdrop. The constructor fixes a 46 by 10 size at (-25.5, 2) and picks one of
 * eleven sky regions at random, and render draws that region stretched to that size.
 */
package com.va.duel.game.decor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.va.duel.game.Assets;
import com.va.duel.game.objects.AbstractGameObject;

public class Sky extends AbstractGameObject {

    /**
     * Slightly narrower than the ground's 46.81 width, with the same left edge.
     */
    float dimX = 46;
    float dimY = 10;

    TextureRegion reg;

    public Sky(){

        dimension.set(dimX, dimY);
        position.set(-25.5f, 2f);

        // The inclusive range 0 to 10 hits exactly one of the eleven branches, so reg is always
        // assigned before render.
        int rand = MathUtils.random(0, 10);
        if(rand== 0){
            reg = Assets.instance.levelDecorRegions.sky_0;
        }

        if(rand== 1){
            reg = Assets.instance.levelDecorRegions.sky_1;
        }

        if(rand== 2){
            reg = Assets.instance.levelDecorRegions.sky_2;
        }

        if(rand== 3){
            reg = Assets.instance.levelDecorRegions.sky_3;
        }

        if(rand== 4){
            reg = Assets.instance.levelDecorRegions.sky_4;
        }

        if(rand== 5){
            reg = Assets.instance.levelDecorRegions.sky_5;
        }

        if(rand== 6){
            reg = Assets.instance.levelDecorRegions.sky_6;
        }

        if(rand== 7){
            reg = Assets.instance.levelDecorRegions.sky_7;
        }

        if(rand== 8){
            reg = Assets.instance.levelDecorRegions.sky_8;
        }

        if(rand== 9){
            reg = Assets.instance.levelDecorRegions.sky_9;
        }

        if(rand== 10){
            reg = Assets.instance.levelDecorRegions.sky_10;
        }

    }


    @Override
    public void render(SpriteBatch batch) {
        // Origin, scale and rotation are inherited fields that this class never sets.
        batch.draw(reg.getTexture(), position.x , position.y,
                origin.x, origin.y,
                dimension.x, dimension.y,
                scale.x, scale.y, rotation,
                reg.getRegionX(), reg.getRegionY(),
                reg.getRegionWidth(), reg.getRegionHeight(),
                false, false);
    }

    @Override
    public void update(float deltaTime) {
        // Adds nothing to the inherited update.
        super.update(deltaTime);
    }
}
