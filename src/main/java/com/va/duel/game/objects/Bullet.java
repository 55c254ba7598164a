package com.va.duel.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.va.duel.game.Assets;
import com.va.duel.utils.Constants;

/**
 * Реализация пуль
 */
public class Bullet extends AbstractGameObject {
	
	private String TAG = Bullet.class.getSimpleName();
	
	/** Мир где происходит движение пули */
	public World world;
	
	/** Это позиция не активного состояния пули. */
	private Vector2 inActivePos;
	
	/** Регион пули */
	private TextureRegion reg;

	/** Позиция X, откуда вылетает пуля */
	public float mushkaPosX;
	
	/** Позиция Y, откуда вылетает пуля */
	public float mushkaPosY;
	
	/** Позиция X, места прицеливания */
	public float aimPosX;
	
	/** Позиция Y, места прицеливания */
	public float aimPosY;
	
	/**
	 * Конструктор инициализации пули.
	 * 
	 * @param world, world как bullet/пуля нуждается в
	 *            WORLD, для создает Body
	 */
	public Bullet (World world) {
		this.world = world;

		// позиция неактивной пули, вне игрового поля
		inActivePos = new Vector2(-10.0f, -10.0f);

		// load the bullet texture for rendering
		reg = Assets.instance.pistol.bullet;

		// init Box2D body;
		initBox2dBody();

		// bullet created by the default constructor has to remain inactive
		// until it is activated by setBulletActive.

		body.setUserData(false);
		// An inactive body takes no part in simulation or collision until setBulletActive.
		body.setActive(false);
	}

	/**
	 * Конструктор создания пули.
	 * 
	 * @param world
	 * @param mushkaPosX , Позиция X пули, откуда вылетает
	 * @param mushkaPosY , Позиция y пули, откуда вылетает
	 * @param aimPosX , позиция X прицеливания из другой точки
	 * @param aimPosY , Позиция Y прицеливания куда летет пуля
	 * @param speedFactor , Скорость для пули
	 */
	public Bullet (World world, float mushkaPosX, float mushkaPosY, float aimPosX, float aimPosY, float speedFactor) {
		this.world = world;

		// These fields must be set before initBox2dBody, which reads them as the start position;
		// the first constructor leaves them at 0.
		this.mushkaPosX = mushkaPosX;
		this.mushkaPosY = mushkaPosY;
		
		this.aimPosX = aimPosX;
		this.aimPosY = aimPosY;

		inActivePos = new Vector2(-10.0f, -10.0f);

		// load body texture for rendering
		reg = Assets.instance.pistol.bullet;

		// Устанавливает измерение и происхождение текстуры.
		dimension.set(0.17f, 0.17f);
		origin.set(0.085f, 0.085f);

		// set intial position for other rendering updates.
		initBox2dBody();

		// A live bullet, as setBulletActive leaves one.
		body.setUserData(true);
		body.setLinearVelocity(calcBulletVelocity(mushkaPosX, mushkaPosY, aimPosX, aimPosY, speedFactor));
	}

	/**
	 * Creates bullet body.
	 */
	private void initBox2dBody() {
		
		CircleShape bodyShape = new CircleShape();
		
		// it's a pretty small object
		bodyShape.setRadius(0.085f);
		
		/* Создает определение тела(Body) */
		BodyDef bodyDef = new BodyDef();
		
		// Box2D uses continuous collision detection for bullet bodies so fast shots do not pass
		// through thin fixtures.
		bodyDef.bullet = true;
		bodyDef.type = BodyDef.BodyType.DynamicBody;

		// создает тело в мире
		body = world.createBody(bodyDef);
		// Default flag; the full constructor then marks the bullet live with true.
		body.setUserData(false);

		// Fixture definition with the circle shape
		FixtureDef fixDef = new FixtureDef();
		fixDef.filter.categoryBits = Constants.BULLET_CATEGORY_FILTER;
		fixDef.shape = bodyShape;

		// Fixture плотность на объект тела
		fixDef.density = 150;

		// The fixture keeps its own copy of the shape, which is why bodyShape can be disposed
		// below.
		body.createFixture(fixDef);
		
		// Transforms - это сочетание перевода и поворота
		body.setTransform(mushkaPosX, mushkaPosY, 0);

		// убирает все C++ объектов, как они больше не нужны
		bodyShape.dispose();
	}

	/**
	 * Setup bullet and make it active for the rendering
	 * 
	 * @param posX , Позиция X пули, откуда вылетает
	 * @param posY , Позиция y пули, откуда вылетает
	 * @param aimPosX , позиция X прицеливания из другой точки
	 * @param aimPosY , Позиция Y прицеливания куда летет пуля
	 * @param speedFactor , Скорость для пули
	 */
	public void setBulletActive(float posX, float posY, float aimPosX, float aimPosY, float speedFactor) {
		// The first constructor never sets dimension or origin, so activation does it.
		dimension.set(0.17f, 0.17f);
		origin.set(0.085f, 0.085f);
		
		body.setUserData(true);
		
		// установить тело (Body) снова активировать
		body.setTransform(posX, posY, 0);
		body.setActive(true);
		
		// установка тела скорости (Body)
		body.setLinearVelocity(calcBulletVelocity(posX, posY, aimPosX, aimPosY, speedFactor));
	}
	
	/**
	 * set the bullet inActive.
	 */
	public void setBulletInActive() {
		// move the bullet to the inactive position.
		position.set(inActivePos);
		
		body.setActive(false);
		body.setTransform(inActivePos, 0);
	}
	
	/**
	 * Возвращает скорость, которую пуля должна идти
	 * @param aimPosX , позиция X прицеливания из другой точки
	 * @param aimPosY , Позиция Y прицеливания куда летет пуля
	 * @param speedFactor ,  Скорость для пули
	 * @return Velocity для пули 
	 */
	private Vector2 calcBulletVelocity(float bodyPosX, float bodyPosY, float aimPosX, float aimPosY, float speedFactor){
		// Direction runs from the aim point to the start point, scaled to length 80*speedFactor;
		// e.g. start (3,4), aim (0,0), speedFactor 1 gives (48,64).
		float x = bodyPosX - aimPosX;
		float y = bodyPosY - aimPosY;
		float length = (float)Math.sqrt(x * x + y * y);
		
		// When start and aim coincide the vector stays (0,0) instead of dividing by zero, so the
		// bullet gets no velocity.
		if (length != 0) {
			// normalize the direction vector.
			x /= length;
			y /= length;
		}
		
		return new Vector2(x * (80 * speedFactor), y * (80 * speedFactor));
	}
	
	@Override
	public void render(SpriteBatch batch) {
		batch.draw(reg.getTexture(),
						position.x, position.y, origin.x, origin.y,
						dimension.x, dimension.y, scale.x, scale.y, rotation,
						reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(),
						reg.getRegionHeight(), false, false);
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		
		// Origin is half the 0.17 size, matching the 0.085 radius, so the texture is drawn centred
		// on the body.
		position.x -= this.origin.x;
		position.y -= this.origin.y;

		// Only the horizontal bounds are checked. A bullet that leaves them is spent, so
		// Level.removeBullets returns it to the pool.
		if ((position.x < -17 || position.x > 12)) {
			body.setUserData(false);
		}
	}
	
}
