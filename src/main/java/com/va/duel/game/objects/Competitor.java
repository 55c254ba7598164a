/*
 * Builds one duelist as a ragdoll: the constructor creates the sprite parts with their sizes and
 * pivots, then init binds each part to a named Box2D body from the loaded scene, looks up the
 * joints and tags fixtures with collision categories. Each frame, update refreshes every part,
 * pushes the right arm toward a target angle while aiming, and advances the particle effects.
 * render then draws the parts back to front, with shot flashes underneath and blood on top. Hits
 * lower lifeScore through takeAwayLifePoints, and the next update turns that into the death flag.
 * destroyJoints frees the figure from the ground and pistol and sets new joint limits for the
 * fall.
 */
package com.va.duel.game.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.utils.Array;
import com.va.duel.game.Assets;
import com.va.duel.rube.RubeScene;
import com.va.duel.utils.AudioManager;
import com.va.duel.utils.Constants;

public class Competitor {
    private String TAG = Competitor.class.getSimpleName();


    public Head head;
    public HumanBody body;

    private Thigh rightThigh;
    private Leg rightLeg;
    private Foot rightFoot;

    private Thigh leftThigh;
    private Leg leftLeg;
    private Foot leftFoot;

    private Hat hat;

    private Sleeve rightSleeve;
    public Arm rightArm;
    private Wrist rightWrist;

    private Sleeve leftSleeve;
    private Arm leftArm;
    private Wrist leftWrist;

    public Pistol pistol;

    private ParticleEffect shotEffect;
    private ParticleEffectPool shotEffectsPool;
    private Array<ParticleEffectPool.PooledEffect> activeShotEffects;

    private ParticleEffect bloodEffect;
    private ParticleEffectPool bloodEffectsPool;
    private Array<ParticleEffectPool.PooledEffect> activeBloodEffects;

    /**
     * Bound to the scene body "mushka2"; its fixture is given the group index that bullets share.
     */
    public Body mushka;
    public Body mushka0;

    public WeldJoint hatJoint, pistolJoint;
    public RevoluteJoint neckJoint;

    public RevoluteJoint shoulderJointLeft;
    public RevoluteJoint shoulderJointRight;

    public RevoluteJoint elbowJointLeft;
    public RevoluteJoint elbowJointRight;

    public RevoluteJoint carpalJointLeft;
    public RevoluteJoint carpalJointRight;

    public RevoluteJoint hipJointLeft;
    public RevoluteJoint hipJointRight;

    public RevoluteJoint kneeJointLeft;
    public RevoluteJoint kneeJointRight;

    public RevoluteJoint ankleJointLeft;
    public RevoluteJoint ankleJointRight;

    private WeldJoint groundJoint0;
    private WeldJoint groundJoint1;

    private Array<Sound> painSounds;

    /**
     * Scratch values for rotateToTarget, rewritten on every call.
     */
    private float totalRotation;
    private float torque;
    private float desiredAngularVelocity;
    private float desiredAngle;

    private boolean aiming;

    /**
     * Scratch values for setShotPartEffect, rewritten each time a flash is spawned.
     */
    private float nextAngle;
    private float amountInDegrees;
    private float amplitude;
    private float maxH, minH;

    /**
     * Starts at Constants.LIFE_COUNT in init and only drops through takeAwayLifePoints; update
     * sets isPlayerDead once it reaches zero or below.
     */
    private int lifeScore;
    public boolean isPlayerDead;
    public boolean isHatHit;


    /**
     * The regions array must hold at least twelve entries, indices 0 to 11. Indices 4 to 7 are
     * shared by the left and right thigh, leg, foot and sleeve, while the arms and wrists get
     * separate regions. init runs after every part exists because it assigns each part's body.
     */
    public Competitor(RubeScene scene, TextureAtlas.AtlasRegion[] regions, int pistolType) {
        hat = new Hat(regions[0], 0.829f, 0.337f, 0.44f, 0.2f, true, 0);
        head = new Head(regions[1], 0.57f, 0.609f, 0.22f, 0.399f, true);

        body = new HumanBody(regions[2], regions[3], 0.7125f, 1.2177f, 0.3f, 0.34f, 0.635f, 0.583f, 0.28f, 0.84f, true);

        rightThigh = new Thigh(regions[4], 0.479f, 1.218f, 0.249f, 0.671f, true, -35.7f);
        rightLeg = new Leg(regions[5], 0.466f, 1.088f, 0.25f, 0.63f, true, -29f);
        rightFoot = new Foot(regions[6], 0.596f, 0.311f, 0.34f, 0.1f, -10f, true);

        leftThigh = new Thigh(regions[4], 0.479f, 1.218f, 0.249f, 0.571f, true, -89.7f);
        leftLeg = new Leg(regions[5], 0.466f, 1.088f, 0.25f, 0.55f, true, -23f);
        leftFoot = new Foot(regions[6], 0.596f, 0.311f, 0.32f, 0.08f, 5f, true);


        rightSleeve = new Sleeve(regions[7], 0.415f, 0.79f, 0.2f, 0.35f, true, -87f);
        rightArm = new Arm(regions[8], 0.35f, 0.868f, 0.17f, 0.363f, true, -90f);
        rightWrist = new Wrist(regions[9], 0.207f, 0.402f, 0.1f, 0.224f, true, 230f);

        pistol = new Pistol(pistolType, true, -27.6f);

        leftSleeve = new Sleeve(regions[7], 0.415f, 0.79f, 0.2f, 0.35f, false, -270f);
        leftArm = new Arm(regions[10], 0.35f, 0.868f, 0.18f, 0.323f, false, -28f);
        leftWrist = new Wrist(regions[11], 0.298f, 0.337f, 0.17f, 0.204f, true, -35f);

        init(scene);

        painSounds = new Array<Sound>();
        // Six sounds are added in two calls, and takeAwayLifePoints picks an index from 0 to 5, so
        // the list must keep exactly six entries.
        painSounds.add(Assets.instance.sounds.malePainSnd0
                , Assets.instance.sounds.malePainSnd1
                , Assets.instance.sounds.malePainSnd2
                , Assets.instance.sounds.malePainSnd3
        );
        painSounds.add(Assets.instance.sounds.malePainSnd4
                , Assets.instance.sounds.malePainSnd5
        );

    }


    /**
     * Each part's body is fetched by its scene name with first(), so every name must exist in the
     * scene. Category bits are written back through setFilterData, because changing the returned
     * Filter alone does not update the fixture.
     */
    private void init(RubeScene scene) {

        isPlayerDead = false;
        isHatHit = false;

        hat.body = scene.getNamed(Body.class, "hat_body2").first();
        Fixture fixture = hat.body.getFixtureList().get(0);
        Filter filter = fixture.getFilterData();
        filter.categoryBits = Constants.COMP_HAT_FILTER;
        fixture.setFilterData(filter);

        head.body = scene.getNamed(Body.class, "head2").first();
        fixture = head.body.getFixtureList().get(0);
        filter = fixture.getFilterData();
        filter.categoryBits = Constants.COMP_HEAD_FILTER;
        fixture.setFilterData(filter);


        body.body = scene.getNamed(Body.class, "body2").first();
        // The torso can have several fixtures, and every one of them is tagged so a hit anywhere
        // on it reports the body category.
        for (int i = 0; i < body.body.getFixtureList().size; i++) {
            fixture = body.body.getFixtureList().get(i);
            filter = fixture.getFilterData();
            filter.categoryBits = Constants.COMP_BODY_FILTER;
            fixture.setFilterData(filter);
        }


        leftSleeve.body = scene.getNamed(Body.class, "left_sleeve2").first();
        fixture = leftSleeve.body.getFixtureList().get(0);
        filter = fixture.getFilterData();
        filter.categoryBits = Constants.COMP_L_HAND_FILTER;
        fixture.setFilterData(filter);


        leftArm.body = scene.getNamed(Body.class, "left_arm2").first();
        fixture = leftArm.body.getFixtureList().get(0);
        filter = fixture.getFilterData();
        filter.categoryBits = Constants.COMP_L_HAND_FILTER;
        fixture.setFilterData(filter);


        // The wrists, feet and pistol get their bodies but keep the filter data they had in the
        // scene.
        leftWrist.body = scene.getNamed(Body.class, "left_wrist2").first();


        rightSleeve.body = scene.getNamed(Body.class, "right_sleeve2").first();
        fixture = rightSleeve.body.getFixtureList().get(0);
        filter = fixture.getFilterData();
        filter.categoryBits = Constants.COMP_R_HAND_FILTER;
        fixture.setFilterData(filter);

        rightArm.body = scene.getNamed(Body.class, "right_arm2").first();
        fixture = rightArm.body.getFixtureList().get(0);
        filter = fixture.getFilterData();
        filter.categoryBits = Constants.COMP_R_HAND_FILTER;
        fixture.setFilterData(filter);

        // Heavy damping lets the per-frame aiming impulse from rotateToTarget settle the arm
        // instead of making it swing past the target.
        rightArm.body.setAngularDamping(500);


        rightWrist.body = scene.getNamed(Body.class, "right_wrist2").first();

        pistol.body = scene.getNamed(Body.class, "pistol2").first();


        leftThigh.body = scene.getNamed(Body.class, "left_thigh2").first();
        fixture = leftThigh.body.getFixtureList().get(0);
        filter = fixture.getFilterData();
        filter.categoryBits = Constants.COMP_L_LEG_FILTER;
        fixture.setFilterData(filter);


        leftLeg.body = scene.getNamed(Body.class, "left_leg2").first();
        fixture = leftLeg.body.getFixtureList().get(0);
        filter = fixture.getFilterData();
        filter.categoryBits = Constants.COMP_L_LEG_FILTER;
        fixture.setFilterData(filter);


        leftFoot.body = scene.getNamed(Body.class, "left_foot2").first();

        rightThigh.body = scene.getNamed(Body.class, "right_thigh2").first();
        fixture = rightThigh.body.getFixtureList().get(0);
        filter = fixture.getFilterData();
        filter.categoryBits = Constants.COMP_R_LEG_FILTER;
        fixture.setFilterData(filter);


        rightLeg.body = scene.getNamed(Body.class, "right_leg2").first();
        fixture = rightLeg.body.getFixtureList().get(0);
        filter = fixture.getFilterData();
        filter.categoryBits = Constants.COMP_R_LEG_FILTER;
        fixture.setFilterData(filter);


        rightFoot.body = scene.getNamed(Body.class, "right_foot2").first();


        mushka = scene.getNamed(Body.class, "mushka2").first();
        // Box2D checks group index before category and mask bits, so this decides on its own
        // whether this body and bullets collide.
        Filter mushkaFilter = mushka.getFixtureList().get(0).getFilterData();
        mushkaFilter.groupIndex = Constants.MUSHKA_AND_BULLET_GROUP_INDEX;
        mushka.getFixtureList().get(0).setFilterData(mushkaFilter);

        mushka0 = scene.getNamed(Body.class, "aim2").first();

        hatJoint = scene.getNamed(WeldJoint.class, "hatJoint2").first();
        pistolJoint = scene.getNamed(WeldJoint.class, "pistolJoint2").first();
        neckJoint = scene.getNamed(RevoluteJoint.class, "neckJoint2").first();

        shoulderJointLeft = scene.getNamed(RevoluteJoint.class, "shoulderJointLeft2").first();
        shoulderJointRight = scene.getNamed(RevoluteJoint.class, "shoulderJointRight2").first();

        elbowJointLeft = scene.getNamed(RevoluteJoint.class, "elbowJointLeft2").first();
        elbowJointRight = scene.getNamed(RevoluteJoint.class, "elbowJointRight2").first();
        // The right elbow is left unlimited while standing; changeJointsLimits later pins it to a
        // single angle.
        elbowJointRight.enableLimit(false);

        carpalJointLeft = scene.getNamed(RevoluteJoint.class, "carpalJointLeft2").first();
        carpalJointRight = scene.getNamed(RevoluteJoint.class, "carpalJointRight2").first();

        hipJointLeft = scene.getNamed(RevoluteJoint.class, "hipJointLeft2").first();
        hipJointRight = scene.getNamed(RevoluteJoint.class, "hipJointRight2").first();

        kneeJointLeft = scene.getNamed(RevoluteJoint.class, "kneeJointLeft2").first();
        kneeJointRight = scene.getNamed(RevoluteJoint.class, "kneeJointRight2").first();

        ankleJointLeft = scene.getNamed(RevoluteJoint.class, "ankleJointLeft2").first();
        ankleJointRight = scene.getNamed(RevoluteJoint.class, "ankleJointRight2").first();

        // These two welds hold the figure in place until destroyJoints removes them.
        groundJoint0 = scene.getNamed(WeldJoint.class, "compGroundJoint1").first();
        groundJoint1 = scene.getNamed(WeldJoint.class, "compGroundJoint2").first();

        shotEffect = new ParticleEffect();
        shotEffect.load(Gdx.files.internal("particles/shot5.particle"), Assets.instance.atlas);
        // Shrinks the particle data down to the world's scale; the shot is mirrored horizontally
        // and the blood vertically.
        shotEffect.scaleEffect(0.003f);
        shotEffect.setFlip(true, false);
        // Starts with room for two pooled copies and keeps at most three free ones; obtain creates
        // a new copy when none is free.
        shotEffectsPool = new ParticleEffectPool(shotEffect, 2, 3);
        activeShotEffects = new Array<ParticleEffectPool.PooledEffect>();


        bloodEffect = new ParticleEffect();
        bloodEffect.load(Gdx.files.internal("particles/blood2.particle"), Assets.instance.atlas);
        bloodEffect.scaleEffect(0.003f);
        bloodEffect.setFlip(false, true);

        bloodEffectsPool = new ParticleEffectPool(bloodEffect, 2, 3);
        activeBloodEffects = new Array<ParticleEffectPool.PooledEffect>();

        lifeScore = Constants.LIFE_COUNT;

    }



    public void update(float dt) {

        // isPlayerDead latches, so the whistle plays only on the first update after life runs out.
        if (lifeScore <= 0) {
            if (!isPlayerDead) {
                isPlayerDead = true;
                AudioManager.instance.play(Assets.instance.sounds.whistleSound);
            }
        }

        hat.update(dt);
        head.update(dt);
        body.update(dt);
        leftWrist.update(dt);
        leftSleeve.update(dt);
        leftArm.update(dt);

        rightSleeve.update(dt);
        rightArm.update(dt);
        rightWrist.update(dt);

        pistol.update(dt);

        leftThigh.update(dt);
        leftLeg.update(dt);
        leftFoot.update(dt);

        rightThigh.update(dt);
        rightLeg.update(dt);
        rightFoot.update(dt);


        // The impulse is applied on every update while aiming is true, so the arm keeps tracking
        // desiredAngle until setAiming turns it off.
        if (aiming) {
            rotateToTarget();
        }


        for (int i = 0; i < activeShotEffects.size; i++) {
            activeShotEffects.get(i).update(dt);
        }

        for (int i = 0; i < activeBloodEffects.size; i++) {
            activeBloodEffects.get(i).update(dt);
        }

    }


    public void render(SpriteBatch batch) {

        // Finished effects go back to the pool and are removed. The index steps back after
        // removeIndex so the item shifted into slot i is not skipped.
        for (int i = 0; i < activeShotEffects.size; i++) {
            ParticleEffectPool.PooledEffect p = activeShotEffects.get(i);
            if (p.isComplete()) {
                shotEffectsPool.free(p);
                activeShotEffects.removeIndex(i);
                i--;

            } else
                p.draw(batch);
        }

        // Draw order sets depth: the left limbs behind the head and torso, and the right arm,
        // pistol and wrist in front of them.
        leftWrist.render(batch);
        leftSleeve.render(batch);
        leftArm.render(batch);

        //------------ left leg

        leftThigh.render(batch);
        leftFoot.render(batch);
        leftLeg.render(batch);

        head.render(batch);
        hat.render(batch);

        body.render(batch);

        //--------------right leg

        rightThigh.render(batch);
        rightFoot.render(batch);
        rightLeg.render(batch);

        rightSleeve.render(batch);
        rightArm.render(batch);

        pistol.render(batch);
        rightWrist.render(batch);


        // Blood is drawn last so it appears over every body part.
        for (int i = 0; i < activeBloodEffects.size; i++) {
            ParticleEffectPool.PooledEffect p = activeBloodEffects.get(i);
            if (p.isComplete()) {
                bloodEffectsPool.free(p);
                activeBloodEffects.removeIndex(i);
                i--;
            } else
                p.draw(batch);
        }

    }

    /**
     * Clears the field after destroying the joint, so a second call, or the hat check in
     * destroyJoints, does not destroy it twice.
     */
    public void destroyHatJoint(World world) {
        if (hatJoint != null) {
            world.destroyJoint(hatJoint);
            hatJoint = null;
        }

    }

    /**
     * The groundJoint0 null check makes this run only once. The hat joint is checked on its own
     * because destroyHatJoint may already have removed it.
     */
    public void destroyJoints(World world) {
        if (groundJoint0 != null) {
            world.destroyJoint(groundJoint0);
            world.destroyJoint(groundJoint1);

            groundJoint0 = null;
            groundJoint1 = null;

            world.destroyJoint(pistolJoint);
            if (hatJoint != null)
                world.destroyJoint(hatJoint);

            pistolJoint = null;
            hatJoint = null;
            changeJointsLimits();
        }

    }

    /**
     * Limits are in radians. The right elbow's lower and upper limits are both 0.2443461 (about 14
     * degrees), which holds it at that angle once limits apply.
     */
    public void changeJointsLimits() {

        neckJoint.setLimits(-0.38397244f, 0.57595867f);
        shoulderJointLeft.setLimits(-4.101524f, 1.5184364f);
        shoulderJointRight.setLimits(-1.7627826f, 1.9547688f);
        if (elbowJointLeft != null)
            elbowJointLeft.setLimits(-0.2f * MathUtils.PI, 2.0f * MathUtils.PI / 3f);

        if (elbowJointRight != null)
            elbowJointRight.setLimits(0.2443461f, 0.2443461f);

        carpalJointLeft.setLimits(0, 0.5934119f);
        carpalJointRight.setLimits(MathUtils.PI / 600, 0.61086524f);

        hipJointLeft.setLimits(-0.2617994f, 1.7627826f);
        hipJointRight.setLimits(-1.2391838f, 0.7853982f);

        if (kneeJointLeft != null)
            kneeJointLeft.setLimits(-1.727876f, 0.2268928f);

        if (kneeJointRight != null)
            kneeJointRight.setLimits(-0.9075712f, 0.9773844f);

        ankleJointLeft.setLimits(-0.2617994f, MathUtils.PI / 45f);
        ankleJointRight.setLimits(MathUtils.PI / 60f, 0.7330383f);

    }

    /**
     * Only stores the values; rotateToTarget uses desiredAngle on later updates while aiming is
     * true.
     */
    public void setAiming(boolean aiming, float angle) {
        this.aiming = aiming;
        desiredAngle = angle;
    }


    private void rotateToTarget() {

        // Looks ahead one step of 1/30 s: the current angle plus angular velocity divided by 30
        // gives the angle the arm will reach.
        nextAngle = rightArm.body.getAngle() + rightArm.body.getAngularVelocity() / 30.0f;

        // The two while loops wrap the difference into the range -PI to PI so the arm takes the
        // short way. Example: desired 3.0, predicted -3.0, difference 6.0, minus 2π gives about
        // -0.283.
        totalRotation = desiredAngle - nextAngle;

        while (totalRotation < -MathUtils.PI) totalRotation += 2 * MathUtils.PI;
        while (totalRotation > MathUtils.PI) totalRotation -= 2 * MathUtils.PI;

        // The gain turns the angle error into a target speed. Multiplying by the body's inertia
        // gives the angular impulse that produces that speed change. Example: an error of -0.1
        // gives -64 rad/s, so the impulse is -64 times the inertia.
        desiredAngularVelocity = totalRotation * 640;

        torque = rightArm.body.getInertia() * desiredAngularVelocity;

        rightArm.body.applyAngularImpulse(torque, true);

    }

    public void takeAwayLifePoints(float value) {

        // MathUtils.random(0, 5) includes both ends, so it covers all six pain sounds. No sound
        // plays once the player is dead, but life still goes down.
        if (!isPlayerDead)
            AudioManager.instance.play(painSounds.get(MathUtils.random(0, 5)));
        // A compound assignment on an int narrows the float result, cutting toward zero. Example:
        // 3 minus 0.5 is 2.5, which is stored as 2.
        lifeScore -= value;

    }

    public void setShotPartEffect(float x, float y) {

        ParticleEffectPool.PooledEffect effect = shotEffectsPool.obtain();
        // Turns the first emitter's angle to point opposite the right arm, keeping the original
        // spread. Example: an arm angle of 0 and a high range of 80 to 100 give a centre of 180
        // and an amplitude of 10, so the high range becomes 190 to 170.
        ParticleEmitter.ScaledNumericValue value = effect.getEmitters().first().getAngle();
        amountInDegrees = rightArm.body.getAngle() * MathUtils.radiansToDegrees + 180;
        amplitude = (value.getHighMax() - value.getHighMin()) * 0.5f;
        minH = amountInDegrees + amplitude;
        maxH = amountInDegrees - amplitude;
        value.setHigh(minH, maxH);
        value.setLow(amountInDegrees);


        if (effect != null) {
            activeShotEffects.add(effect);
            effect.setPosition(x, y);
        }

    }

    /**
     * Blood keeps the angle from the particle file and is only moved to the hit point.
     */
    public void setBloodEffect(float x, float y) {
        ParticleEffectPool.PooledEffect effect = bloodEffectsPool.obtain();

        if (effect != null) {
            activeBloodEffects.add(effect);
            effect.setPosition(x, y);

        }

    }

    public int getLifeScore() {
        return lifeScore;
    }

    /**
     * Releases the two template effects that the pools copy from.
     */
    public void dispose() {
        shotEffect.dispose();
        bloodEffect.dispose();

    }

}
