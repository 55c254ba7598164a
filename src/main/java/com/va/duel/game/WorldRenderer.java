package com.va.duel.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.va.duel.utils.Constants;

/**
 * Draws the level in world units through a camera placed by the controller's CameraHelper.
 */
public class WorldRenderer implements Disposable {

    /**
     * Static, so that WorldController can turn a touch into world coordinates without holding the
     * renderer. It belongs to the renderer created last.
     */
    private static OrthographicCamera camera;
    private SpriteBatch batch;
    private WorldController worldController;

    public WorldRenderer(WorldController worldController) {
        this.worldController = worldController;
        batch = new SpriteBatch();
        camera = new OrthographicCamera(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEGHT);
        worldController.cameraHelper.applyTo(camera);
    }

    public void render() {
        worldController.cameraHelper.applyTo(camera);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        worldController.level.render(batch);
        batch.end();
    }

    /**
     * The view keeps its height in world units and takes its width from the window's shape.
     */
    public void resize(int width, int height) {
        camera.viewportWidth = (Constants.VIEWPORT_HEGHT / height) * width;
        camera.update();
    }

    /**
     * Turns screen pixels into world units, in place.
     */
    public static Vector3 unprojectCoords(Vector3 coords) {
        return camera.unproject(coords);
    }

    @Override
    public void dispose() {
        batch.dispose();
    }
}
