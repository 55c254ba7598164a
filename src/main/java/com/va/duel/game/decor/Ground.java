/*
 * Builds the single ground strip behind the level. At construction it fixes its size and position
 * and picks one of eleven ground regions at random, then render draws that region stretched to the
 * fixed size.
 */
package com.va.duel.game.decor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.va.duel.game.Assets;
import com.va.duel.game.objects.AbstractGameObject;

public class Ground extends AbstractGameObject {

    /**
     * World-unit size of the strip, set into dimension by the constructor, which anchors the strip
     * at (-25.5, -5.9).
     */
    float dimX = 46.81f;
    float dimY = 10;

    TextureRegion reg;

    public Ground(){

        dimension.set(dimX, dimY);
        position.set(-25.5f, -5.9f);

        // The int overload of MathUtils.random includes 10, so each value 0 to 10 matches exactly
        // one branch and reg is always set.
        int rand = MathUtils.random(0, 10);
        if(rand== 0){
            reg = Assets.instance.levelDecorRegions.ground_0;
        }

        if(rand== 1){
            reg = Assets.instance.levelDecorRegions.ground_1;
        }

        if(rand== 2){
            reg = Assets.instance.levelDecorRegions.ground_2;
        }

        if(rand== 3){
            reg = Assets.instance.levelDecorRegions.ground_3;
        }

        if(rand== 4){
            reg = Assets.instance.levelDecorRegions.ground_4;
        }

        if(rand== 5){
            reg = Assets.instance.levelDecorRegions.ground_5;
        }

        if(rand== 6){
            reg = Assets.instance.levelDecorRegions.ground_6;
        }

        if(rand== 7){
            reg = Assets.instance.levelDecorRegions.ground_7;
        }

        if(rand== 8){
            reg = Assets.instance.levelDecorRegions.ground_8;
        }

        if(rand== 9){
            reg = Assets.instance.levelDecorRegions.ground_9;
        }

        if(rand== 10){
            reg = Assets.instance.levelDecorRegions.ground_10;
        }


    }

    @Override
    public void render(SpriteBatch batch) {
        // Drawn unflipped at the fixed dimension, whatever the region's own pixel size.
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
        super.update(deltaTime);
    }
}
