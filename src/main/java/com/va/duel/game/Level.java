/*
 * Builds and drives one duel level. The constructor loads preferences and runs init, which first
 * loads the RUBE physics scene and then creates both fighters from that scene, picks a random tile
 * map, prepares the pooled ground-dust effect and pre-creates bullets. Each frame, update advances
 * fighters, bullets and effects, then recycles spent bullets. render draws the decor, fighters,
 * bullets and effects, and returns finished effects to their pool. Bullets move between
 * activeBullets and inActiveBullets based on the Boolean user data that the contact listener flips
 * to false on impact.
 */
package com.va.duel.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.va.duel.game.characters_types.CharacterTypes;
import com.va.duel.game.decor.LevelDecor;
import com.va.duel.game.objects.Bullet;
import com.va.duel.game.objects.Competitor;
import com.va.duel.game.objects.Player;
import com.va.duel.rube.RubeScene;
import com.va.duel.rube.loader.RubeSceneLoader;
import com.va.duel.utils.GamePreferences;

public class Level {

    public static final String TAG = Level.class.getSimpleName();

    /**
     * Scene, world and ground body are public because the fighters and the contact listener read
     * them directly.
     */
    public RubeScene scene;
    public World b2world;
    public Body groundBody;

    public Player player;
    public Competitor competitor;

    private TextureAtlas.AtlasRegion[] rightPlAppearanceRegions;

    private LevelDecor levelDecor;

    private TiledMap tiledMap;

    private ParticleEffect groundEffect;
    private ParticleEffectPool groundEffectsPool;
    private Array<ParticleEffectPool.PooledEffect> activeGroundEffects;

    private GamePreferences prefs = GamePreferences.instance;

    private int currentPistol;

    /**
     * Bullets are recycled rather than destroyed. A bullet is listed in exactly one of these
     * arrays, moved to inActiveBullets by removeBullets.
     */
    public Array<Bullet> activeBullets, inActiveBullets;

    /**
     * Both bullet arrays must exist before init, because initInActiveBullets fills
     * inActiveBullets.
     */
    public Level(){
        prefs.load();

        currentPistol = prefs.currentPistolIndex;

        activeBullets = new Array<Bullet>();
        inActiveBullets = new Array<Bullet>();

        init();

    }

    private void init(){
        // Physics must load first: both fighters are constructed from scene, and the bullets are
        // created in b2world.
        initPhysics();

        player = new Player(scene, initLeftPlAppearance(prefs.plAppearanceIndex), currentPistol);
        competitor = new Competitor(scene, initRandomPlayerAppearance(), currentPistol);

        initTiledMap();

        initParticles();

        initInActiveBullets();
    }

    /**
     * Maps a stored whole-number index from 0 to 6 to a fixed character type. Any other value,
     * such as 7 or 2.5, falls back to a random appearance.
     */
    private TextureAtlas.AtlasRegion[] initLeftPlAppearance(float plAppearanceIndex){
        if(plAppearanceIndex == 0){
            return CharacterTypes.type_0;
        } else if (plAppearanceIndex == 1){
            return CharacterTypes.type_1;
        } else if (plAppearanceIndex == 2){
            return CharacterTypes.type_2;
        } else if (plAppearanceIndex == 3){
            return CharacterTypes.type_3;
        } else if (plAppearanceIndex == 4){
            return CharacterTypes.type_4;
        } else if (plAppearanceIndex == 5){
            return CharacterTypes.type_5;
        } else if (plAppearanceIndex == 6){
            return CharacterTypes.type_6;
        } else {
            return initRandomPlayerAppearance();
        }
    }

    private void initParticles(){
        groundEffect = new ParticleEffect();
        groundEffect.load(Gdx.files.internal("particles/ground.particle"), Assets.instance.atlas);
        // The particle file is scaled by 0.003 to fit world units and flipped vertically.
        groundEffect.scaleEffect(0.003f);
        groundEffect.setFlip(false, true);
        // The pool starts with 3 effects and keeps at most 6 freed effects for reuse.
        groundEffectsPool = new ParticleEffectPool(groundEffect, 3, 6);
        activeGroundEffects = new Array<ParticleEffectPool.PooledEffect>();
    }

    private void initInActiveBullets(){
        // Five bullets are pre-created for later reuse through the active and inactive lists.
        for(int i = 0; i < 5; i++){
            inActiveBullets.add(new Bullet(b2world));
        }
    }

    public void update(float deltaTime){
        player.update(deltaTime);
        competitor.update(deltaTime);

        for(int i = 0; i < activeBullets.size; i++){
            activeBullets.get(i).update(deltaTime);
        }

        for(int i = 0; i < activeGroundEffects.size; i++){
            activeGroundEffects.get(i).update(deltaTime);
        }

        // Recycling runs after bullet updates, so bullets the contact listener marked as spent
        // during the step leave the active list this frame.
        removeBullets();
    }

    public void render(SpriteBatch batch){
        // Draw order sets layering: decor behind, then fighters, bullets and dust on top.
        levelDecor.render(batch);

        player.render(batch);
        competitor.render(batch);

        for(int i = 0; i < activeBullets.size; i++){
            activeBullets.get(i).render(batch);
        }

        for(int i = 0; i < activeGroundEffects.size; i++){
            ParticleEffectPool.PooledEffect effect = activeGroundEffects.get(i);
            // Finished effects are released here, not in update. The i-- keeps the loop from
            // skipping the element that shifts into the removed slot.
            if(effect.isComplete()){
                groundEffectsPool.free(effect);
                activeGroundEffects.removeIndex(i);
                i--;
            } else {
                effect.draw(batch);
            }
        }
    }

    private void initPhysics(){
        Box2D.init();

        // Disposes any earlier world before the scene replaces it. On first construction b2world
        // is still null.
        if (b2world != null){
            b2world.dispose();
        }
        scene = new RubeSceneLoader().loadScene(Gdx.files.internal("data/level_1.json"));
        b2world = scene.getWorld();
        // The RUBE file must contain at least one body named "ground"; the first such body is
        // used.
        groundBody = scene.getNamed(Body.class, "ground").first();
        scene.clear();
    }

    /**
     * Called from the contact listener through the world controller when a live bullet hits the
     * ground. The effect is placed at the contact point in world coordinates.
     */
    public void setGroundEffect(float posX, float posY){
        ParticleEffectPool.PooledEffect effect = groundEffectsPool.obtain();
        if(effect != null) {
            activeGroundEffects.add(effect);
            effect.setPosition(posX, posY);
        }
    }

    /**
     * Builds a 12-slot region array: 0 hat, 1 head, 2 torso, 3 to 6 lower body, and 7 to 11 the
     * shared sleeve, arms and wrists. MathUtils.random bounds are inclusive, so hatIndex is one of
     * the first five hats.
     */
    private TextureAtlas.AtlasRegion[] initRandomPlayerAppearance(){
        TextureAtlas.AtlasRegion[] tempAppearance = new TextureAtlas.AtlasRegion[12];
        // Take random hat
        int hatIndex = MathUtils.random(0, 4);
        tempAppearance[0] = Assets.instance.hatTypes.hats.get(hatIndex);
        // Take random head
        int headIndex = MathUtils.random(0, Assets.instance.headTypes.heads.size - 1);
        tempAppearance[1] = Assets.instance.headTypes.heads.get(headIndex);
        // Take random body
        int bodyIndex = MathUtils.random(0, Assets.instance.bodyTypes.bodies.size - 1);
        tempAppearance[2] = Assets.instance.bodyTypes.bodies.get(bodyIndex);
        // Take random legs
        Array<Array<TextureAtlas.AtlasRegion>> lowerBodiesRegionsArr
                = new Array<Array<TextureAtlas.AtlasRegion>>();
        lowerBodiesRegionsArr.add(Assets.instance.lowerBodyRegions_0.lowerBodies);
        lowerBodiesRegionsArr.add(Assets.instance.lowerBodyRegions_1.lowerBodies);
        lowerBodiesRegionsArr.add(Assets.instance.lowerBodyRegions_2.lowerBodies);
        lowerBodiesRegionsArr.add(Assets.instance.lowerBodyRegions_3.lowerBodies);
        lowerBodiesRegionsArr.add(Assets.instance.lowerBodyRegions_4.lowerBodies);
        // One of the five lower-body sets is chosen. Each set needs at least five regions, because
        // indices 0 to 4 are read.
        int lowerBodyIndex = MathUtils.random(0, lowerBodiesRegionsArr.size - 1);

        boolean isRightBent = MathUtils.randomBoolean();

        Array<TextureAtlas.AtlasRegion> lowerBodies = lowerBodiesRegionsArr.get(lowerBodyIndex);
        tempAppearance[3] = lowerBodies.get(0);
        tempAppearance[4] = lowerBodies.get(1);
        // One of two leg variants
        if(isRightBent) {
            // Slot 5 takes either region 2 or region 3 of the chosen set, picked by the random
            // isRightBent flag.
            tempAppearance[5] = lowerBodies.get(2);
        } else {
            tempAppearance[5] = lowerBodies.get(3);
        }
        tempAppearance[6] = lowerBodies.get(4);

        // Hands are the same for every appearance
        tempAppearance[7] = Assets.instance.handTypes.sleeve;
        tempAppearance[8] = Assets.instance.handTypes.rightArm;
        tempAppearance[9] = Assets.instance.handTypes.rightWrist;
        tempAppearance[10] = Assets.instance.handTypes.leftArm;
        tempAppearance[11] = Assets.instance.handTypes.leftWrist;

        return tempAppearance;
    }

    private void initTiledMap(){
        // Picks one of ten map files, map_0 to map_9, since both bounds are inclusive.
        int mapIndex = MathUtils.random(0, 9);
        String map = "maps/map_" + mapIndex + ".tmx";
        Assets.instance.assetManager.load(map, TiledMap.class);
        // finishLoading blocks until the map is loaded, so the get call right after it finds the
        // asset ready.
        Assets.instance.assetManager.finishLoading();
        tiledMap = Assets.instance.assetManager.get(map, TiledMap.class);
        levelDecor = new LevelDecor(tiledMap);
    }

    private void removeBullets(){
        // Walks backwards so removeIndex never shifts an element that has not been visited yet.
        for(int i = activeBullets.size - 1; i > -1; i--){
            Bullet bullet = activeBullets.get(i);
            // False user data means the contact listener spent this bullet on a hit, so it goes
            // back to the inactive pool.
            if(bullet.body.getUserData().equals(false)){
                activeBullets.removeIndex(i);
                bullet.setBulletInActive();
                inActiveBullets.add(bullet);
            }
        }
    }

    public void dispose(){
        // Releases the map, both fighters and the template particle effect.
        tiledMap.dispose();
        player.dispose();
        competitor.dispose();
        groundEffect.dispose();
    }

    public void renderDebug(ShapeRenderer shapeRenderer){
    }
}
