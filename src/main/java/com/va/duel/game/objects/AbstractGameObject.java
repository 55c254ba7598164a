package com.va.duel.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * A sprite in world units. With a Box2D body it takes the body's position and angle on every
 * update; subclasses then place the sprite around that point.
 */
public abstract class AbstractGameObject {
    public Vector2 position = new Vector2();
    public Vector2 dimension = new Vector2(1, 1);
    public Vector2 origin = new Vector2();
    public Vector2 scale = new Vector2(1, 1);
    /**
     * In degrees, as SpriteBatch takes it.
     */
    public float rotation;
    public Body body;

    public void update(float deltaTime) {
        if (body == null) return;
        position.set(body.getPosition());
        rotation = body.getAngle() * MathUtils.radiansToDegrees;
    }

    public abstract void render(SpriteBatch batch);
}
