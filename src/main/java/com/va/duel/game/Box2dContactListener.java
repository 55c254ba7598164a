/*
 * Turns Box2D begin-contact events into duel effects: bullet hits on either fighter cost life
 * points, bullets hitting the ground or each other make sounds and dust, and pistols or bodies
 * landing make a one-time sound. beginContact reads both fixtures' filter category bits and runs
 * three checks in a fixed order: competitor hits, then player hits, then everything else. A bullet
 * body carries Boolean user data: true while it can still hit, set to false on its first hit so it
 * deals damage once. Level.removeBullets later moves bodies marked false back to the inactive
 * pool, so no body is removed during the physics callback.
 */
package com.va.duel.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.va.duel.utils.AudioManager;
import com.va.duel.utils.Constants;

public class Box2dContactListener implements ContactListener {
    /**
     * Gives access to both fighters, the level and the landing flags that testOtherCollisions
     * sets.
     */
    private WorldController worldController;

    private String TAG = Box2dContactListener.class.getSimpleName();

    /**
     * Multiplier applied to every per-part value. For example, 1.5 turns a head hit of 20 into 30
     * life points lost.
     */
    private float damageLevel;
    /**
     * Head and torso hits cost twice as much as hands and legs before the multiplier is applied.
     */
    private int HEAD_LIFE_POINTS = 20, BODY_LIFE_POINTS = 20, OTHER_BODY_PARTS_LIFE_POINTS = 10;

    private Level level;

    /**
     * Cached body references so testOtherCollisions can compare bodies by identity without looking
     * them up on every contact.
     */
    private Body ground;
    private Body plPistol;
    private Body compPistol;
    private Body plBody;
    private Body compBody;

    /**
     * Must be built after the level has created its ground body, player and competitor, because
     * their bodies are read here once and never refreshed.
     */
    public Box2dContactListener(Level level, WorldController worldController, float damageLevel){
        this.level = level;
        this.worldController = worldController;

        ground = level.groundBody;

        plPistol = level.player.pistol.body;
        compPistol = level.competitor.pistol.body;

        plBody = level.player.body.body;
        compBody = level.competitor.body.body;

        this.damageLevel = damageLevel;
    }

    @Override
    public void beginContact(Contact c) {
        Fixture fa = c.getFixtureA();
        Fixture fb = c.getFixtureB();

        Body a = fa.getBody();
        Body b = fb.getBody();

        Filter filterA = fa.getFilterData();
        Filter filterB = fb.getFilterData();

        // The three checks share one contact and are not exclusive by code. Each fixture has a
        // single category, though, so at most one bullet branch matches per contact.
        testHitRightPlayer(c, filterA, filterB, a, b);
        testHitLeftPlayer(c, filterA, filterB, a, b);
        testOtherCollisions(c, filterA, filterB, a, b);
    }

    /**
     * Applies bullet hits to the player. Box2D does not fix which fixture is A and which is B, so
     * every body part is checked in both orders, and the bullet body is whichever side has the
     * bullet category.
     */
    private void testHitLeftPlayer(Contact c, Filter filterA, Filter filterB, Body a, Body b){
        if(filterB.categoryBits == Constants.PLAYER_HEAD_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletLeftPlayer(a , HEAD_LIFE_POINTS, c);
        }
        if(filterA.categoryBits == Constants.PLAYER_HEAD_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletLeftPlayer(b , HEAD_LIFE_POINTS, c);
        }

        if(filterB.categoryBits == Constants.PLAYER_BODY_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletLeftPlayer(a , BODY_LIFE_POINTS, c);
        }
        if(filterA.categoryBits == Constants.PLAYER_BODY_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletLeftPlayer(b , BODY_LIFE_POINTS, c);
        }

        if(filterB.categoryBits == Constants.PLAYER_R_HAND_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletLeftPlayer(a , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }
        if(filterA.categoryBits == Constants.PLAYER_R_HAND_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletLeftPlayer(b , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }

        if(filterB.categoryBits == Constants.PLAYER_R_LEG_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletLeftPlayer(a , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }
        if(filterA.categoryBits == Constants.PLAYER_R_LEG_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletLeftPlayer(b , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }

        if(filterB.categoryBits == Constants.PLAYER_L_HAND_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletLeftPlayer(a , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }
        if(filterA.categoryBits == Constants.PLAYER_L_HAND_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletLeftPlayer(b , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }

        if(filterB.categoryBits == Constants.PLAYER_L_LEG_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletLeftPlayer(a , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }
        if(filterA.categoryBits == Constants.PLAYER_L_LEG_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletLeftPlayer(b , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }

        // A hat hit only flags the hat and passes 0 life points. The player then loses nothing and
        // gets no blood effect, but the hit sound still plays and the bullet is still spent.
        if(filterA.categoryBits == Constants.PLAYER_HAT_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            worldController.player.isHatHit = true;
            collisionBulletLeftPlayer(b, 0f, c);
        }
        if(filterB.categoryBits == Constants.PLAYER_HAT_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            worldController.player.isHatHit = true;
            collisionBulletLeftPlayer(a, 0f, c);
        }
    }

    /**
     * Expects the bullet body's user data to be a Boolean. If it is already false, the bullet has
     * hit something earlier in this step and the contact is ignored, so one bullet never damages
     * twice.
     */
    private void collisionBulletLeftPlayer(Body body, float lifePoints, Contact c){
        if(body.getUserData().equals(true)) {
            // Marks the bullet as spent before any effects, so Level.removeBullets recycles it on
            // the next update.
            body.setUserData(false);

            worldController.player.takeAwayLifePoints(damageLevel * lifePoints);

            playBodyHitSound();

            // Blood appears at the first contact point when there is one. If the manifold has no
            // points, damage and sound still apply without a visual.
            Vector2[] points = c.getWorldManifold().getPoints();
            if(points.length > 0) {
                Vector2 point = points[0];
                // Skips blood for hat hits, which are the only calls made with 0 life points.
                if (lifePoints > 0) {
                    worldController.player.setBloodEffect(point.x, point.y);
                }
            }
        }
    }

    /**
     * Mirror of testHitLeftPlayer for the competitor's categories, and it runs first in
     * beginContact.
     */
    private void testHitRightPlayer(Contact c, Filter filterA, Filter filterB, Body a, Body b){
        if(filterA.categoryBits == Constants.COMP_HEAD_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletRightPlayer(b , HEAD_LIFE_POINTS, c);
        }
        if(filterB.categoryBits == Constants.COMP_HEAD_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletRightPlayer(a , HEAD_LIFE_POINTS, c);
        }

        if(filterA.categoryBits == Constants.COMP_BODY_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletRightPlayer(b , BODY_LIFE_POINTS, c);
        }
        if(filterB.categoryBits == Constants.COMP_BODY_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletRightPlayer(a , BODY_LIFE_POINTS, c);
        }

        if(filterB.categoryBits == Constants.COMP_R_HAND_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletRightPlayer(a , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }
        if(filterA.categoryBits == Constants.COMP_R_HAND_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletRightPlayer(b , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }

        if(filterB.categoryBits == Constants.COMP_R_LEG_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletRightPlayer(a , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }
        if(filterA.categoryBits == Constants.COMP_R_LEG_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletRightPlayer(b , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }

        if(filterB.categoryBits == Constants.COMP_L_HAND_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletRightPlayer(a , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }
        if(filterA.categoryBits == Constants.COMP_L_HAND_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletRightPlayer(b , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }

        if(filterB.categoryBits == Constants.COMP_L_LEG_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletRightPlayer(a , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }
        if(filterA.categoryBits == Constants.COMP_L_LEG_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletRightPlayer(b , OTHER_BODY_PARTS_LIFE_POINTS, c);
        }

        if(filterA.categoryBits == Constants.COMP_HAT_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            worldController.competitor.isHatHit = true;
            collisionBulletRightPlayer(b, 0f, c);
        }
        if(filterB.categoryBits == Constants.COMP_HAT_FILTER && filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            worldController.competitor.isHatHit = true;
            collisionBulletRightPlayer(a, 0f, c);
        }
    }

    /**
     * Same flow as collisionBulletLeftPlayer, but damage, hat state and blood go to the
     * competitor.
     */
    private void collisionBulletRightPlayer(Body body, float lifePoints, Contact c){
        if(body.getUserData().equals(true)) {
            body.setUserData(false);

            worldController.competitor.takeAwayLifePoints(damageLevel * lifePoints);

            playBodyHitSound();

            Vector2[] points = c.getWorldManifold().getPoints();
            if(points.length > 0) {
                Vector2 point = points[0];
                if (lifePoints > 0f) {
                    worldController.competitor.setBloodEffect(point.x, point.y);
                }
            }
        }
    }

    /**
     * A live bullet hitting the ground is spent like a body hit. It plays the ground sound and
     * asks the level for a dust effect at the first contact point. A bullet already spent on a
     * body earlier makes no ground effect.
     */
    private void collisionBulletGround(Body body, Contact c){
        if(body.getUserData().equals(true)) {
            body.setUserData(false);
            AudioManager.instance.play(Assets.instance.sounds.groundHit);

            Vector2[] points = c.getWorldManifold().getPoints();
            if(points.length > 0) {
                Vector2 point = points[0];
                worldController.level.setGroundEffect(point.x, point.y);
            }
        }
    }

    /**
     * Handles non-damage contacts. Bullet-to-ground works in either order.
     */
    private void testOtherCollisions(Contact c, Filter filterA, Filter filterB, Body a, Body b){
        if(filterA.categoryBits == Constants.GROUND_CATEGORY_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            collisionBulletGround(b, c);
        }
        if(filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER && filterB.categoryBits == Constants.GROUND_CATEGORY_FILTER){
            collisionBulletGround(a, c);
        }

        // Bullet-to-bullet contacts only play a ricochet. Neither bullet is marked spent, so both
        // keep flying and can still hit.
        if(filterA.categoryBits == Constants.BULLET_CATEGORY_FILTER && filterB.categoryBits == Constants.BULLET_CATEGORY_FILTER){
            AudioManager.instance.play(Assets.instance.sounds.ricochet);
        }

        // Each landing sound is guarded by its own flag on the world controller. Once the flag is
        // true, later bounces of the same body on the ground stay silent.
        if(worldController.pistolOnGround == false) {
            if ((a == plPistol && b == ground) || (a == ground && b == plPistol)) {
                AudioManager.instance.play(Assets.instance.sounds.pistol_on_ground);
                worldController.pistolOnGround = true;
            }
        }
        if(worldController.pistolOnGround2 == false) {
            if ((a == compPistol && b == ground) || (a == ground && b == compPistol)) {
                AudioManager.instance.play(Assets.instance.sounds.pistol_on_ground);
                worldController.pistolOnGround2 = true;
            }
        }

        // Fighter bodies landing on the ground use the same one-shot pattern, with a body-fall
        // sound.
        if(worldController.playerBodyOnGround == false) {
            if ((a == plBody && b == ground) || (a == ground && b == plBody)) {
                AudioManager.instance.play(Assets.instance.sounds.bodyFall);
                worldController.playerBodyOnGround = true;
            }
        }
        if(worldController.compBodyOnGround == false) {
            if ((a == compBody && b == ground) || (a == ground && b == compBody)) {
                AudioManager.instance.play(Assets.instance.sounds.bodyFall);
                worldController.compBodyOnGround = true;
            }
        }
    }

    /**
     * The third argument is drawn between 0.7 and 1.1 on each call, so repeated hits do not sound
     * identical.
     */
    private void playBodyHitSound(){
        AudioManager.instance.play(Assets.instance.sounds.bodyHit, 1f, MathUtils.random(0.7f, 1.1f));
    }

    /**
     * The empty callbacks exist only to satisfy the ContactListener interface. All game logic runs
     * when contact begins.
     */
    @Override
    public void endContact(Contact c) {

    }

    @Override
    public void preSolve(Contact c, Manifold m) {

    }

    @Override
    public void postSolve(Contact c, ContactImpulse ci) {
    }
}
