package com.va.duel.rube;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Stand-in for the outside R.U.B.E. scene library, written from the game's calls: a Box2D world
 * built by RubeSceneLoader, with its bodies, fixtures and joints found by the names the file gives
 * them.
 */
public class RubeScene {
    private final World world;
    private final ObjectMap<String, Array<Object>> named = new ObjectMap<>();
    /**
     * Bodies in file order, which is how the file's joints name their two bodies.
     */
    private final Array<Body> bodies = new Array<>();

    public RubeScene(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Keeps a body, fixture or joint of the world under its name, which may be null.
     */
    public void add(Object object, String name) {
        if (object instanceof Body) bodies.add((Body) object);
        if (name == null) return;
        Array<Object> objects = named.get(name);
        if (objects == null) named.put(name, objects = new Array<>());
        objects.add(object);
    }

    public Body getBody(int index) {
        return bodies.get(index);
    }

    /**
     * Every object of the given type that carries the name, in file order; empty when none does.
     */
    public <T> Array<T> getNamed(Class<T> type, String name) {
        Array<T> result = new Array<>();
        for (Object object : named.get(name, new Array<>())) {
            if (type.isInstance(object)) result.add(type.cast(object));
        }
        return result;
    }

    /**
     * Drops the file-order list that loading needed. The world and the names stay.
     */
    public void clear() {
        bodies.clear();
    }
}
