/*
 * Assembles a level's background from a TiledMap. The constructor creates the sky and ground, then
 * turns every object of every map layer into a DecorObject placed in world units. render draws the
 * sky, the ground and then the decorations, so later items cover earlier ones.
 */
package com.va.duel.game.decor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.Array;
import com.va.duel.game.objects.AbstractGameObject;
import com.va.duel.utils.Constants;

public class LevelDecor {

    private Ground ground;
    private Sky sky;


    private TiledMap tiledMap;
    private int levelObjCount;
    private Array<AbstractGameObject> levelObjects;

    private String TAG = LevelDecor.class.getSimpleName();

    public LevelDecor(TiledMap tiledMap){
        this.tiledMap = tiledMap;

        init();
    }

    private void init(){
        ground = new Ground();
        sky = new Sky();
        initLevelDecor(tiledMap);
    }

    private void initLevelDecor(TiledMap tiledMap) {

        //collecting objects from all map layers
        MapLayers layers = tiledMap.getLayers();
        // Objects from all layers go into one list in layer order, which is also the drawing
        // order.
        MapObjects mapObjects = new MapObjects();
        int layerCount = layers.getCount();
        for(int i = 0; i < layerCount; i++){
            MapObjects mapObj = layers.get(i).getObjects();
            int objCount = mapObj.getCount();
            for(int j = 0; j < objCount; j++){
                mapObjects.add(mapObj.get(j));
            }
        }

        levelObjects = new Array<AbstractGameObject>();

        int objCount = mapObjects.getCount();
        for(int i = 0 ; i < objCount; i++){
            MapObject currentObj = mapObjects.get(i);
            MapProperties mp = currentObj.getProperties();

            // Map coordinates are in pixels; dividing by WORLD_UNIT_SCALE converts them to world
            // units before setPositon applies its own offset and perspective scaling.
            float x = mp.get("x", Float.class);
            float y = mp.get("y", Float.class);

            DecorObject decorObject = new DecorObject(mp);
            decorObject.setPositon(x / Constants.WORLD_UNIT_SCALE, y / Constants.WORLD_UNIT_SCALE);
            levelObjects.add(decorObject);
        }
        // The count is cached once; render only walks this many entries.
        levelObjCount = levelObjects.size;
    }

    public void render(SpriteBatch batch){
        // Sky first, then ground, so the ground covers the sky where they overlap, between y 2 and
        // 4.1.
        sky.render(batch);
        ground.render(batch);

        for(int i = 0; i<levelObjCount; i++){
            levelObjects.get(i).render(batch);
        }

    }

    public void update(float deltaTime){

    }

}
