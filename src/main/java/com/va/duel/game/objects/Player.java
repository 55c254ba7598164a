/*
 * Assembles a ragdoll duelist by pairing sprite parts with named Box2D bodies and joints from a
 * RUBE scene, and gives each limb group its own collision category. The constructor builds the
 * parts and then calls init, which binds bodies, joints and particle templates, so parts must
 * exist before init runs. Each frame, update advances the parts, any aiming correction and the
 * active effects; render draws them and returns finished effects to their pools. The shot and
 * blood effects are pooled copies of templates loaded once and released in dispose. Life points
 * drop through takeAwayLifePoints, and update turns a score at or below zero into a one-time
 * death.
 */
package com.va.duel.game.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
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

public class Player {
	private String TAG = Player.class.getSimpleName();
	private Hat hat;
	public Head head;
	public HumanBody body;
	private Thigh rightThigh;
	private Leg rightLeg;
	private Foot rightFoot;
	private Thigh leftThigh;
	private Leg leftLeg;
	private Foot leftFoot;
	private Sleeve rightSleeve;
	public Arm rightArm;
	private Wrist rightWrist;
	public Pistol pistol;
	private Sleeve leftSleeve;
	private Arm leftArm;
	private Wrist leftWrist;
	/**
	 * Bound in init to the scene body named "aim".
	 */
	public Body mushka0;
	/**
	 * Bound in init to the scene body named "mushka", whose fixture gets the shared mushka/bullet
	 * group index.
	 */
	public Body mushka;
	
	public WeldJoint hatJoint;
	public WeldJoint pistolJoint;
	public RevoluteJoint neckJoint;
	public RevoluteJoint shoulderJointLeft;
	public RevoluteJoint shoulderJointRight;
	public RevoluteJoint elbowJointLeft;
	public RevoluteJoint elbowJointRight;
	public RevoluteJoint carpalJointLeft;
	public RevoluteJoint carpalJointRight;
	public RevoluteJoint hipJointLeft;
	public RevoluteJoint hipJointRight;
	public RevoluteJoint ankleJointLeft;
	public RevoluteJoint ankleJointRight;
	public RevoluteJoint kneeJointLeft;
	public RevoluteJoint kneeJointRight;
	/**
	 * Welds pinning the player in place; destroyJoints releases both together and then nulls them.
	 */
	private WeldJoint groundJoint0;
	private WeldJoint groundJoint1;
	
	/**
	 * Set only once, in update, the first frame lifeScore is at or below zero.
	 */
	public boolean isPlayerDead;
	public boolean isHatHit;
	
	// Desired Angle to keep
	private float desiredAngle;
	// Rotation left to reach the desired angle
	private float totalRotation;
	// Angular velocity needed to reach the desired angle
	private float desiredAngularVelocity;
	// Torque required to achieve Angular Velocity
	private float torque;
	// Angle on next step
	private float nextAngle;
	// Status of Aiming
	private boolean aiming;
	
	/**
	 * maxH and minH are the bounds last written into the shot emitter's high angle range by
	 * setShotPartEffect.
	 */
	private float maxH;
	private float minH;
	
	/**
	 * Kept equal to activeShotEffects.size by setShotPartEffect and render; update loops to this
	 * count rather than the array size.
	 */
	private float shotEffectsSize;
	/**
	 * Template the shot pool copies; it is never drawn itself and is disposed in dispose.
	 */
	private ParticleEffect shotEffect;
	private ParticleEffect bloodEffect;
	private float amplitude;
	
	private float amountInDegrees;
	
	/**
	 * Holds six sounds, matching the inclusive range 0 to 5 used in takeAwayLifePoints.
	 */
	private Array<Sound> painSounds;
	
	/**
	 * Stored as an int, so fractional point losses are truncated when subtracted.
	 */
	private int lifeScore;
	
	public ParticleEffectPool shotEffectsPool;
	public Array<PooledEffect> activeShotEffects;
	
	private ParticleEffectPool bloodEffectsPool;
	private Array<PooledEffect> activeBloodEffects;

	/**
	 * parts must hold at least 12 regions. Indices 4 to 7 are shared by the left and right thigh,
	 * leg, foot and sleeve, while the arms and wrists use separate regions (8 to 11). pistolType
	 * is passed straight to Pistol as its variant.
	 */
	public Player(final RubeScene scene, final AtlasRegion[] parts, int pistolType) {
		hat = new Hat(parts[0], 0.829f, 0.337f, 0.38f, 0.2f, false, 0.0f);
		head = new Head(parts[1], 0.57f, 0.609f, 0.35f, 0.399f, false);
		body = new HumanBody(parts[2], parts[3],
							 0.7125f, 1.2177f,
							 0.4f, 0.34f, 0.635f, 0.583f,
							 0.38f, 0.84f, false);
		rightThigh = new Thigh(parts[4], 0.479f, 1.218f, 0.249f, 0.671f, false, 35.7f);
		rightLeg = new Leg(parts[5], 0.466f, 1.088f, 0.25f, 0.63f, false, 29f);
		rightFoot = new Foot(parts[6], 0.596f, 0.311f, 0.25f, 0.1f, 10f, false);
		leftThigh = new Thigh(parts[4], 0.479f, 1.218f, 0.249f, 0.571f, false, 89.7f);
		leftLeg = new Leg(parts[5], 0.466f, 1.088f, 0.25f, 0.55f, false, 23f);
		leftFoot = new Foot(parts[6], 0.596f, 0.311f, 0.32f, 0.08f, 5f, false);
		rightSleeve = new Sleeve(parts[7], 0.415f, 0.79f, 0.2f, 0.35f, false, 87.0f);
		rightArm = new Arm(parts[8], 0.35f, 0.868f, 0.141f, 0.363f, false, 87f);
		rightWrist = new Wrist(parts[9], 0.207f, 0.402f, 0.09f, 0.224f, false, 130f);
		pistol = new Pistol(pistolType, false, 27.6f);
		leftSleeve = new Sleeve(parts[7], 0.415f, 0.79f, 0.2f, 0.35f, false, 270.0f);
		leftArm = new Arm(parts[10], 0.35f, 0.868f, 0.201f, 0.323f, false, 28f);
		leftWrist = new Wrist(parts[11], 0.298f, 0.337f, 0.13f, 0.204f, false, 35f);
		init(scene);
		
		painSounds = new Array<Sound>();
		painSounds.add(Assets.instance.sounds.malePainSnd0,
				       Assets.instance.sounds.malePainSnd1,
				       Assets.instance.sounds.malePainSnd2,
				       Assets.instance.sounds.malePainSnd3);
		
		painSounds.add(Assets.instance.sounds.malePainSnd4,
				   	   Assets.instance.sounds.malePainSnd5);
		
	}

	/**
	 * Looks up each part's body with getNamed(...).first(), so the scene must contain every named
	 * body and joint. Each fixture's category bits are changed on a Filter copy and written back
	 * with setFilterData, because that call is what applies the change to the fixture.
	 */
	private void init(final RubeScene scene) {
		
		hat.body = scene.getNamed(Body.class, "hat_body").first();

		Fixture f = hat.body.getFixtureList().get(0);
		Filter fd = f.getFilterData();
		fd.categoryBits = Constants.PLAYER_HAT_FILTER;
		f.setFilterData(fd);
		
		
		head.body = scene.getNamed(Body.class, "head").first();
		f = head.body.getFixtureList().get(0);
		fd = f.getFilterData();
		fd.categoryBits = Constants.PLAYER_BODY_FILTER;
		f.setFilterData(fd);
		
		body.body = scene.getNamed(Body.class, "body").first();
		// Every torso fixture gets the body category, whereas the other parts change only their
		// first fixture.
		for(int i = 0; i < body.body.getFixtureList().size; i++){
			f = body.body.getFixtureList().get(i);
			fd = f.getFilterData();
			fd.categoryBits = Constants.PLAYER_BODY_FILTER;
			f.setFilterData(fd);
		}
		
		// Player's left hand filter
		leftSleeve.body = scene.getNamed(Body.class, "left_sleeve").first();
		f = leftSleeve.body.getFixtureList().get(0);
		fd = f.getFilterData();
		fd.categoryBits = Constants.PLAYER_L_HAND_FILTER;
		f.setFilterData(fd);
		
		leftArm.body = scene.getNamed(Body.class, "left_arm").first();
		f = leftArm.body.getFixtureList().get(0);
		fd = f.getFilterData();
		fd.categoryBits = Constants.PLAYER_L_HAND_FILTER;
		f.setFilterData(fd);
		
		// The wrists, feet, hat joint partners and pistol keep the filter data they have in the
		// scene.
		leftWrist.body = scene.getNamed(Body.class, "left_wrist").first();
		
		rightSleeve.body = scene.getNamed(Body.class, "right_sleeve").first();
		f = rightSleeve.body.getFixtureList().get(0);
		fd = f.getFilterData();
		fd.categoryBits = Constants.PLAYER_R_HAND_FILTER;
		f.setFilterData(fd);
		
		rightArm.body = scene.getNamed(Body.class, "right_arm").first();
		
		f = rightArm.body.getFixtureList().get(0);
		fd = f.getFilterData();
		fd.categoryBits = Constants.PLAYER_R_HAND_FILTER;
		f.setFilterData(fd);
		
		// Heavy damping makes the arm lose the angular velocity that rotateToTarget adds, so the
		// arm does not keep spinning between corrections.
		rightArm.body.setAngularDamping(500.0f);
		
		rightWrist.body = scene.getNamed(Body.class, "right_wrist").first();
		pistol.body = scene.getNamed(Body.class, "pistol").first();
		
		// Player's left leg filter
		leftThigh.body = scene.getNamed(Body.class, "left_thigh").first();
		
		f = leftThigh.body.getFixtureList().get(0);
		fd = f.getFilterData();
		fd.categoryBits = Constants.PLAYER_L_LEG_FILTER;
		f.setFilterData(fd);
		
		leftLeg.body = scene.getNamed(Body.class, "left_leg").first();
		f = leftLeg.body.getFixtureList().get(0);
		fd = f.getFilterData();
		fd.categoryBits = Constants.PLAYER_L_LEG_FILTER;
		f.setFilterData(fd);
		
		leftFoot.body = scene.getNamed(Body.class, "left_foot").first();
		
		rightThigh.body = scene.getNamed(Body.class, "right_thigh").first();
		
		f = rightThigh.body.getFixtureList().get(0);
		fd = f.getFilterData();
		fd.categoryBits = Constants.PLAYER_R_LEG_FILTER;
		f.setFilterData(fd);
		
		rightLeg.body = scene.getNamed(Body.class, "right_leg").first();
		f = rightLeg.body.getFixtureList().get(0);
		fd = f.getFilterData();
		fd.categoryBits = Constants.PLAYER_R_LEG_FILTER;
		f.setFilterData(fd);
		
		rightFoot.body = scene.getNamed(Body.class, "right_foot").first();
		
		// Player's mushka filter
		mushka = scene.getNamed(Body.class, "mushka").first();
		fd = mushka.getFixtureList().get(0).getFilterData();
		// Box2D checks the group index before the category bits: fixtures sharing a positive group
		// always collide, and fixtures sharing a negative one never do.
		fd.groupIndex = Constants.MUSHKA_AND_BULLET_GROUP_INDEX;
		mushka.getFixtureList().get(0).setFilterData(fd);
		
		mushka0 = scene.getNamed(Body.class, "aim").first();

		
		hatJoint = scene.getNamed(WeldJoint.class, "hatJoint").first();
		pistolJoint = scene.getNamed(WeldJoint.class, "pistolJoint").first();
		neckJoint = scene.getNamed(RevoluteJoint.class, "neckJoint").first();
		shoulderJointLeft = scene.getNamed(RevoluteJoint.class, "shoulderJointLeft").first();
		shoulderJointRight = scene.getNamed(RevoluteJoint.class, "shoulderJointRight").first();
		
		elbowJointLeft = scene.getNamed(RevoluteJoint.class, "elbowJointLeft").first();
		elbowJointRight = scene.getNamed(RevoluteJoint.class, "elbowJointRight").first();
		carpalJointLeft = scene.getNamed(RevoluteJoint.class, "carpalJointLeft").first();
		carpalJointRight = scene.getNamed(RevoluteJoint.class, "carpalJointRight").first();
		
		hipJointLeft = scene.getNamed(RevoluteJoint.class, "hipJointLeft").first();
		hipJointRight = scene.getNamed(RevoluteJoint.class, "hipJointRight").first();
		kneeJointLeft = scene.getNamed(RevoluteJoint.class, "kneeJointLeft").first();
		kneeJointRight = scene.getNamed(RevoluteJoint.class, "kneeJointRight").first();
		ankleJointLeft = scene.getNamed(RevoluteJoint.class, "ankleJointLeft").first();
		ankleJointRight = scene.getNamed(RevoluteJoint.class, "ankleJointRight").first();
		
		groundJoint0 = scene.getNamed(WeldJoint.class, "plGroundJoint0").first();
		groundJoint1 = scene.getNamed(WeldJoint.class, "plGroundJoint1").first();
	
		shotEffect = new ParticleEffect();
		shotEffect.load(Gdx.files.internal("particles/shot5.particle"), Assets.instance.atlas);
		// The pool copies this already scaled template, so each obtained effect comes out at the
		// same scale.
		shotEffect.scaleEffect(0.003f);
		// copy shotEffect ParticleEffect to shotEffectsPool
		shotEffectsPool = new ParticleEffectPool(shotEffect, 1, 3);
		// active particles
		activeShotEffects = new Array<PooledEffect>();
		
		bloodEffect = new ParticleEffect();
		bloodEffect.load(Gdx.files.internal("particles/blood2.particle"), Assets.instance.atlas);
		bloodEffect.scaleEffect(0.003f);
		// Flips the blood emitters vertically, and the pool copies inherit the flip.
		bloodEffect.setFlip(false, true);
		bloodEffectsPool = new ParticleEffectPool(bloodEffect, 2, 3);
		activeBloodEffects = new Array<PooledEffect>();
		
		lifeScore = Constants.LIFE_COUNT;
	}

	public void update(float deltaTime) {
		
		// The !isPlayerDead guard makes the whistle play once, even though lifeScore stays at or
		// below zero afterwards.
		if(lifeScore <= 0 && !isPlayerDead) {
			isPlayerDead = true;
			AudioManager.instance.play(Assets.instance.sounds.whistleSound);
		}
		
		hat.update(deltaTime);
		head.update(deltaTime);
		body.update(deltaTime);
		
		leftWrist.update(deltaTime);
		leftSleeve.update(deltaTime);
		leftArm.update(deltaTime);
		
		rightSleeve.update(deltaTime);
		rightArm.update(deltaTime);
		rightWrist.update(deltaTime);
		pistol.update(deltaTime);
		
		leftThigh.update(deltaTime);
		leftLeg.update(deltaTime);
		leftFoot.update(deltaTime);
				
		rightThigh.update(deltaTime);
		rightLeg.update(deltaTime);
		rightFoot.update(deltaTime);
		
		// Corrects the arm once per update, for as long as setAiming left aiming true.
		if(aiming) {
			rotateToTarget();
		}
		
		if(shotEffectsSize > 0){
			for(int i = 0; i < shotEffectsSize; i++){
				activeShotEffects.get(i).update(deltaTime);
			}
		}
		
		for(int i = 0; i < activeBloodEffects.size; i++){
			activeBloodEffects.get(i).update(deltaTime);
		}
		
	}

	/**
	 * Completed effects are freed before the sprites are drawn. After removeIndex the next effect
	 * shifts into slot i, so i-- revisits it. For example, if [A,B] and A is complete, removing A
	 * puts B at index 0, and without i-- B would be skipped.
	 */
	public void render(SpriteBatch batch) {
		PooledEffect effect;
		
		for(int i = 0; i < shotEffectsSize; i++){
			effect = activeShotEffects.get(i);
			if(effect.isComplete()){
				shotEffectsPool.free(effect);
				activeShotEffects.removeIndex(i);
				shotEffectsSize--;
				i--;
			} else {
				effect.draw(batch);
			}
			
		}
		// Later draws cover earlier ones: left limbs sit behind the torso, and the right arm,
		// pistol and wrist come last.
		leftWrist.render(batch);
		leftSleeve.render(batch);
		leftArm.render(batch);
		
		leftThigh.render(batch);
		leftFoot.render(batch);
		leftLeg.render(batch);
		head.render(batch);
		hat.render(batch);
		body.render(batch);
		
		rightThigh.render(batch);
		rightFoot.render(batch);
		rightLeg.render(batch);
		rightSleeve.render(batch);
		rightArm.render(batch);

		pistol.render(batch);
		
		// Drawn after the pistol so the hand overlaps the grip.
		rightWrist.render(batch);
	
		// Blood is drawn last, over every part, with the same remove-and-step-back pattern as the
		// shot effects.
		for(int i = 0; i < activeBloodEffects.size; i++){
			effect = activeBloodEffects.get(i);
			if(effect.isComplete()){
				bloodEffectsPool.free(effect);
				activeBloodEffects.removeIndex(i);
				i--;
			} else {
				effect.draw(batch);
			}
			
		}
		
	}
	
	/**
	 * Nulling the field after destroying the joint makes a repeat call do nothing, and lets
	 * destroyJoints skip the hat weld.
	 */
	public void destroyHatJoint(World world){
		if(hatJoint != null){
			world.destroyJoint(hatJoint);
			hatJoint = null;
		}
	}
	
	public void destroyJoints(World world){
		// groundJoint0 serves as the guard, so the ground welds, pistol weld, hat weld and limit
		// change happen only on the first call.
		if(groundJoint0 != null){
			world.destroyJoint(groundJoint0);
			world.destroyJoint(groundJoint1);
			groundJoint0 = null;
			groundJoint1 = null;
			world.destroyJoint(pistolJoint);
			if(hatJoint != null){
				world.destroyJoint(hatJoint);
			}
			pistolJoint = null;
			hatJoint = null;
			changeJointsLimits();
		}
	}
	
	/**
	 * Limits are in radians; for example, the neck gets -0.38397244 to 0.41887903, about -22° to
	 * 24°. Only the elbow and knee joints are null-checked before use.
	 */
	public void changeJointsLimits(){
		neckJoint.setLimits(-0.38397244f, 0.41887903f);
		shoulderJointLeft.setLimits(-1.8675023f, 1.5882496f);
		shoulderJointRight.setLimits(-1.9373155f, 1.7627826f);
		if(elbowJointLeft != null) elbowJointLeft.setLimits(-2.0943952f, 0.55850536f);
		if(elbowJointRight != null) elbowJointRight.setLimits(0.2268928f, 2.6005406f);
		carpalJointLeft.setLimits(0.0f, 1.1868238f);
		carpalJointRight.setLimits(-0.55850536f, 0.12217305f);
		hipJointLeft.setLimits(-1.8325957f, 0.34906584f);
		hipJointRight.setLimits(-0.6632251f, 1.4137167f);
		if(kneeJointLeft != null) kneeJointLeft.setLimits(-0.40142572f, 1.8151424f);
		if(kneeJointRight != null) kneeJointRight.setLimits(-1.5009831f, 0.7853982f);
		ankleJointLeft.setLimits(-0.15707964f, 0.36651915f);
		ankleJointRight.setLimits(-0.61086524f, 0.008726646f);
	}
	
	/** Sets player's aiming
	 * 
	 * @param aiming : player is aiming		 
	 * @param desiredAngle : desired angle to rotate the body
	 */
	public void setAiming(boolean aiming, float desiredAngle) {
		this.aiming = aiming;
		// Compared directly with the right arm's Box2D angle, so desiredAngle is in radians.
		this.desiredAngle = desiredAngle;
	}
	
	/**	
	 * Computes the angular velocity needed to reach the desired angle and
	 * applies the matching angular impulse to the right arm.
	 */
	private void rotateToTarget() {		
		
		// Heading is predicted because we compare the next position angle with
		// desiredAngle to compute the optimal Angular Velocity of heading
		nextAngle = rightArm.body.getAngle() + rightArm.body.getAngularVelocity() / 30.0f;
		// find the total rotation left to face the target
		totalRotation = desiredAngle - nextAngle;

		// since angles wrap at two pi, keep the angle in a range that decides
		// whether to rotate clockwise or counterclockwise to "face" it faster.
		while (totalRotation < -MathUtils.PI) {
			// For example, a raw difference of 4.0 becomes 4.0 − 2π ≈ −2.28, so the arm turns the
			// shorter way.
			totalRotation += MathUtils.PI2;
		}
		while (totalRotation > MathUtils.PI) {
			totalRotation -= MathUtils.PI2;
		}
		
		// compute the appropriate angular velocity needed to face the target
		// over the course of a step reaching faster for larger angle.
		desiredAngularVelocity = totalRotation * 640;
		
		// scale the desired angular velocity by the body's inertia, which
		// indicates how much it resists rotation.
		torque = rightArm.body.getInertia() * desiredAngularVelocity;
		
		// actually use that torque to move to that angle around the z axis.
		rightArm.body.applyAngularImpulse(torque, true);
	}
	
	/** Decrease player's scores */
	public void takeAwayLifePoints(float p){
		if(!isPlayerDead){
			// MathUtils.random(0, 5) is inclusive, so each of the six sounds can play. Points are
			// still deducted after death; only the sound is skipped.
			AudioManager.instance.play(painSounds.get(MathUtils.random(0, 5)));
		}
		// The compound assignment casts back to int. For example, 10 − 2.5 gives 7.
		lifeScore -= p;
	}
	
	/**
	 * Centres the obtained emitter's high angle range on the right arm's current direction, with
	 * the same half-width as the emitter's existing range. For example, an arm angle of 0.5 rad
	 * gives 28.65°; a high range of 0 to 20 gives an amplitude of 10, so high becomes 38.65 and
	 * 18.65, and low becomes 28.65.
	 */
	public void setShotPartEffect(float x, float y){
		PooledEffect effect = shotEffectsPool.obtain();
		ParticleEmitter emitter = effect.getEmitters().first();
		ScaledNumericValue angle = emitter.getAngle();
		
		amountInDegrees = rightArm.body.getAngle() * MathUtils.radDeg;
		amplitude = ((angle.getHighMax()-angle.getHighMin())*0.5f);
		minH = amountInDegrees + amplitude;
		maxH = amountInDegrees - amplitude; 
		
		angle.setHigh(minH, maxH);
		angle.setLow(amountInDegrees);
		if (effect != null){
			activeShotEffects.add(effect);
			// The counter must rise together with the add, or update and render would miss the new
			// effect.
			shotEffectsSize++;
			effect.setPosition(x, y);
		}
	}
	
	/**
	 * Starts a pooled blood effect at (x, y); render removes it once it completes.
	 */
	public void setBloodEffect(float x, float y){
		PooledEffect effect = bloodEffectsPool.obtain();
		if (effect != null){
			activeBloodEffects.add(effect);
			effect.setPosition(x, y);
		}
	}
	
	/** @return : player's life score */
	public int getLifeScore(){
		return lifeScore;
	}
	
	/**
	 * Releases the two templates loaded in init.
	 */
	public void dispose(){
		shotEffect.dispose();
		bloodEffect.dispose();
	}

}
