/*
 * Draws a torso and a pelvis sprite from one physics-driven position and rotation. update copies
 * the position into the pelvis and then moves both draw points back by their own pivots, so render
 * places each sprite with its pivot on the body's point and turns both by the same angle.
 */
package com.va.duel.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class HumanBody extends AbstractGameObject {

    public TextureRegion bodyReg;
    public TextureRegion pelvisReg;

    private float pelvDimX;
    private float pelvDimY;
    private Vector2 pelvOr;
    private Vector2 pelvPos;

    private boolean flipX;

    /**
     * width, height, orX and orY size and pivot the torso. The pelv arguments size and pivot the
     * pelvis, and flipX mirrors both sprites.
     */
    public HumanBody(TextureRegion bodyReg,
                     TextureRegion pelvisReg,
                     float width, float height, float orX, float orY,
                     float pelvDimX, float pelvDimY, float pelvOrX, float pelvOrY, boolean flipX) {
        this.bodyReg = bodyReg;
        this.pelvisReg = pelvisReg;

        this.pelvDimX = pelvDimX;
        this.pelvDimY = pelvDimY;

        pelvOr = new Vector2(pelvOrX, pelvOrY);
        pelvPos = new Vector2(0, 0);
        this.dimension.set(width, height);
        this.origin.set(orX, orY);
        this.flipX = flipX;
    }

    /**
     * Both sprites use the same scale, rotation and flipX. The pelvis uses its own draw position
     * and pivot, so it turns about a point of its own.
     */
    @Override
    public void render(SpriteBatch batch) {

        //---body-----
        batch.draw(bodyReg.getTexture(), position.x, position.y, origin.x, origin.y,
                dimension.x, dimension.y,
                scale.x, scale.y, rotation, bodyReg.getRegionX(),
                bodyReg.getRegionY(),
                bodyReg.getRegionWidth(),
                bodyReg.getRegionHeight(), flipX, false);
        //----pelvis--------
        batch.draw(pelvisReg.getTexture(), pelvPos.x, pelvPos.y, pelvOr.x, pelvOr.y,
                pelvDimX, pelvDimY,
                scale.x, scale.y, rotation, pelvisReg.getRegionX(),
                pelvisReg.getRegionY(),
                pelvisReg.getRegionWidth(),
                pelvisReg.getRegionHeight(), flipX, false);

    }

    /**
     * Changes position in place to the drawing corner. Example: position (2, 1) with origin (0.3,
     * 0.34) draws the torso at (1.7, 0.66).
     */
    @Override
    public void update(float dt) {
        super.update(dt);
        pelvPos.set(position);
        position.x -=origin.x;
        position.y -=origin.y;
        pelvPos.x -= pelvOr.x;
        pelvPos.y -= pelvOr.y;
    }
}
