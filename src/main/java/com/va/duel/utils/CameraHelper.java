/*
 * Keeps a 2D camera position and zoom that can smoothly follow a game object, and copies them onto
 * an OrthographicCamera when applyTo is called. update moves the position, so it should run before
 * applyTo each frame.
 */
package com.va.duel.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.va.duel.game.objects.AbstractGameObject;

public class CameraHelper {
	private static final String TAG = "CameraHelper";
	
	private final float MAX_ZOOM_IN = 0.25f;
	private final float MAX_ZOOM_OUT = 100.0f;
	private final float FOLLOW_SPEED = 4.0f;
	
	private Vector2 position;
	private float zoom;
	private AbstractGameObject target;
	
	public CameraHelper () {
		position = new Vector2();
		zoom = 1.0f;
	}
	
	public void update (float deltaTime) {
		if (!hasTarget()) { return; }

		// POSITION
		position.lerp(target.position, FOLLOW_SPEED * deltaTime);

		// keep the camera from going below y = -1
		position.y = Math.max(-1f, position.y);
	}
	
	public void setPosition (float x, float y) {
		this.position.set(x,y); }
	
	/**
	 * Returns the live vector, so changes made to it move the camera.
	 */
	public Vector2 getPosition () { return this.position; }
	
	public void addZoom (float amount) { setZoom(zoom + amount); }
	
	/**
	 * Zoom stays within 0.25 to 100, e.g. 0.1 becomes 0.25.
	 */
	public void setZoom (float zoomValue) {
		this.zoom = MathUtils.clamp(zoomValue, MAX_ZOOM_IN, MAX_ZOOM_OUT); }
	
	public float getZoom () { return this.zoom; }

    public AbstractGameObject getTarget () { return this.target; }

	public void setTarget (AbstractGameObject target) {
		this.target = target; }
	
	public boolean hasTarget () {
		return this.target != null; }
	
	public boolean hasTarget (AbstractGameObject target) {
		return hasTarget() && this.target.equals(target); }
	
	public void applyTo (OrthographicCamera camera) {
		camera.position.x = position.x;
		camera.position.y = position.y;
		camera.zoom = zoom;
		camera.update(); }
}
