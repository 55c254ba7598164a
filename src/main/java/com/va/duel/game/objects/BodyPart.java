package com.va.duel.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One ragdoll part or the pistol: the sprite's origin sits on the body's position, and the sprite
 * is turned by the body's angle plus a fixed angle in degrees.
 */
abstract class BodyPart extends AbstractGameObject {

    public TextureRegion reg;
    boolean flipX;
    float angle;

    /**
     * For Pistol, which picks its region and size from its variant.
     */
    BodyPart() {
    }

    BodyPart(TextureRegion reg, float width, float height, float orX, float orY, boolean flipX,
             float angle) {
        this.reg = reg;
        dimension.set(width, height);
        origin.set(orX, orY);
        this.flipX = flipX;
        this.angle = angle;
    }

    @Override
    public void render(SpriteBatch batch) {
        batch.draw(reg.getTexture(),
                position.x, position.y,
                origin.x, origin.y,
                dimension.x, dimension.y,
                scale.x, scale.y,
                rotation,
                reg.getRegionX(), reg.getRegionY(),
                reg.getRegionWidth(), reg.getRegionHeight(),
                flipX, false);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        // Every update subtracts the origin again, so position must be refreshed between calls or
        // the offset builds up.
        position.x -= origin.x;
        position.y -= origin.y;
        // angle is added on every update, so the same refresh rule holds for rotation.
        rotation += angle;
    }
}
