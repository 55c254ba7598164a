/*
 * Builds a Box2D world from a R.U.B.E. JSON export. loadScene creates the world first, then every
 * body with its fixtures, then every joint. Each object is handed to the RubeScene under its name.
 * Joints must be loaded after all bodies, because they find their two bodies by file-order index
 * through the scene.
 */
package com.va.duel.rube.loader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.va.duel.rube.RubeScene;

/**
 * Stand-in for the outside R.U.B.E. scene loader, written from the game's calls. It reads the
 * editor's JSON export: the world's gravity, the bodies with their circle and polygon fixtures and
 * filters, and the revolute and weld joints. A missing value takes Box2D's default, and a vector
 * written as 0 is the zero vector.
 */
public class RubeSceneLoader {

    public RubeScene loadScene(FileHandle file) {
        JsonValue json = new JsonReader().parse(file);
        World world = new World(vector(json, "gravity"), json.getBoolean("allowSleep", true));
        RubeScene scene = new RubeScene(world);
        for (JsonValue b = child(json, "body"); b != null; b = b.next) {
            loadBody(scene, world, b);
        }
        for (JsonValue j = child(json, "joint"); j != null; j = j.next) {
            loadJoint(scene, world, j);
        }
        return scene;
    }

    private void loadBody(RubeScene scene, World world, JsonValue json) {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.values()[json.getInt("type", 0)];
        def.position.set(vector(json, "position"));
        def.angle = json.getFloat("angle", 0);
        def.linearVelocity.set(vector(json, "linearVelocity"));
        def.angularVelocity = json.getFloat("angularVelocity", 0);
        def.linearDamping = json.getFloat("linearDamping", 0);
        def.angularDamping = json.getFloat("angularDamping", 0);
        def.gravityScale = json.getFloat("gravityScale", 1);
        def.bullet = json.getBoolean("bullet", false);
        def.fixedRotation = json.getBoolean("fixedRotation", false);
        def.awake = json.getBoolean("awake", true);
        Body body = world.createBody(def);
        scene.add(body, json.getString("name", null));
        for (JsonValue f = child(json, "fixture"); f != null; f = f.next) {
            FixtureDef fd = new FixtureDef();
            fd.density = f.getFloat("density", 0);
            fd.friction = f.getFloat("friction", 0.2f);
            fd.restitution = f.getFloat("restitution", 0);
            fd.isSensor = f.getBoolean("sensor", false);
            fd.filter.categoryBits = (short) f.getInt("filter-categoryBits", 1);
            fd.filter.maskBits = (short) f.getInt("filter-maskBits", 0xFFFF);
            fd.filter.groupIndex = (short) f.getInt("filter-groupIndex", 0);
            fd.shape = shape(f);
            Fixture fixture = body.createFixture(fd);
            fd.shape.dispose();
            scene.add(fixture, f.getString("name", null));
        }
    }

    private Shape shape(JsonValue fixture) {
        JsonValue circle = fixture.get("circle");
        if (circle != null) {
            CircleShape shape = new CircleShape();
            shape.setPosition(vector(circle, "center"));
            shape.setRadius(circle.getFloat("radius"));
            return shape;
        }
        JsonValue polygon = fixture.get("polygon");
        if (polygon == null) {
            throw new GdxRuntimeException("Fixture '" + fixture.getString("name", "") + "' has no circle or polygon");
        }
        float[] xs = polygon.get("vertices").get("x").asFloatArray();
        float[] ys = polygon.get("vertices").get("y").asFloatArray();
        float[] vertices = new float[xs.length * 2];
        for (int i = 0; i < xs.length; i++) {
            vertices[i * 2] = xs[i];
            vertices[i * 2 + 1] = ys[i];
        }
        PolygonShape shape = new PolygonShape();
        shape.set(vertices);
        return shape;
    }

    private void loadJoint(RubeScene scene, World world, JsonValue json) {
        String type = json.getString("type");
        JointDef def;
        if (type.equals("revolute")) {
            RevoluteJointDef rd = new RevoluteJointDef();
            rd.localAnchorA.set(vector(json, "anchorA"));
            rd.localAnchorB.set(vector(json, "anchorB"));
            rd.referenceAngle = json.getFloat("refAngle", 0);
            rd.enableLimit = json.getBoolean("enableLimit", false);
            rd.lowerAngle = json.getFloat("lowerLimit", 0);
            rd.upperAngle = json.getFloat("upperLimit", 0);
            rd.enableMotor = json.getBoolean("enableMotor", false);
            rd.motorSpeed = json.getFloat("motorSpeed", 0);
            rd.maxMotorTorque = json.getFloat("maxMotorTorque", 0);
            def = rd;
        } else if (type.equals("weld")) {
            WeldJointDef wd = new WeldJointDef();
            wd.localAnchorA.set(vector(json, "anchorA"));
            wd.localAnchorB.set(vector(json, "anchorB"));
            wd.referenceAngle = json.getFloat("refAngle", 0);
            wd.frequencyHz = json.getFloat("frequency", 0);
            wd.dampingRatio = json.getFloat("dampingRatio", 0);
            def = wd;
        } else {
            // This stub builds only revolute and weld joints. Any other joint type the R.U.B.E.
            // editor can export, such as prismatic or distance, ends in this exception here.
            throw new GdxRuntimeException("Unsupported joint type: " + type);
        }
        def.bodyA = scene.getBody(json.getInt("bodyA"));
        def.bodyB = scene.getBody(json.getInt("bodyB"));
        def.collideConnected = json.getBoolean("collideConnected", false);
        scene.add(world.createJoint(def), json.getString("name", null));
    }

    private static JsonValue child(JsonValue json, String name) {
        JsonValue array = json.get(name);
        return array == null ? null : array.child;
    }

    private static Vector2 vector(JsonValue json, String name) {
        JsonValue value = json.get(name);
        if (value == null || value.isNumber()) return new Vector2();
        return new Vector2(value.getFloat("x"), value.getFloat("y"));
    }
}
