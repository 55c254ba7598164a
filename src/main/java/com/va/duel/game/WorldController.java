/*
 * Runs one duel between a left-side Player and a right-side Competitor on a Box2D world taken from
 * a freshly built Level. init loads GamePreferences to set bullet strength, reload time and
 * computer aim bands, then builds the level, camera and bullet filter. Each frame, update plays a
 * countdown, fires a gun once its arm has rotated to the angle chosen by a tap or by
 * updateComputer, refills reload timers, steps physics and then removes joints for dead or hat-hit
 * figures. checkGameOver waits after a death, saves progress and raises a result dialog flag. The
 * fields shared by touchDown, updateComputer and update are the desired angles, the CanShot flags
 * and the reload timers.
 */
package com.va.duel.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.TimeUtils;
import com.va.duel.game.objects.Bullet;
import com.va.duel.game.objects.Competitor;
import com.va.duel.game.objects.Player;
import com.va.duel.screens.DirectedGame;
import com.va.duel.screens.StartScreen;
import com.va.duel.utils.AudioManager;
import com.va.duel.utils.CameraHelper;
import com.va.duel.utils.Constants;
import com.va.duel.utils.GamePreferences;

public class WorldController extends InputAdapter implements Disposable {
    private static final String TAG = "WorldController";
    public CameraHelper cameraHelper;
    public Level level;
    private DirectedGame game;
    public Vector3 touchPoint = new Vector3();
    public Vector3 touchCoords = new Vector3();
    /**
     * X positions of the two figures, read once in initPhysics; a tap right of leftPlTouchArea
     * aims the Player, and a tap left of rightPlTouchArea aims the Competitor.
     */
    private float leftPlTouchArea, rightPlTouchArea;

    public World b2world;
    private Filter filter;

    public Player player;
    public Competitor competitor;
    /**
     * desiredAnglePl and desiredAngleComp are the arm angles, in radians, that update compares
     * against each frame to decide when a gun fires.
     */
    private float adjustmentAngle, desiredAnglePl, desiredAngleComp;
    private Vector2 touchCoordsLeftPl, touchCoordsRightPl;
    private Vector2 toTargetLeftPl, toTargetRightPl;
    private Vector2 compSpeedReaction;

    private long startTime, currentTime, elapsedTime;
    /**
     * Tap delays in milliseconds, each clamped to 200..800, averaged at game over to tune the
     * computer's reaction range.
     */
    private Array<Long> playerReactionTimeList;
    private float compReactionTime;

    private float bulletVelocity, damageLevel;
    public float RELOAD_SPEED;
    /**
     * Seconds since each gun last fired; a shot may be armed only once the timer exceeds
     * RELOAD_SPEED.
     */
    public float compReloadSpeed, playerReloadSpeed;
    /**
     * x and y are the lower and upper bounds of the random target height the computer aims at.
     */
    private Vector2 aimingComplexLevel;

    public GamePreferences prefs;

    //state of gun
    public boolean reloadGunComp, reloadGunPl;

    //state of touch
    public boolean playerCanShot, competCanShot;
    public boolean gameType, isFirstLaunch;//one player or two


    public boolean showLeftPlayerWinDialog;
    public boolean showRightPlayerWinDialog;
    public boolean showDrawDialog;
    public boolean START_GAME;
    /**
     * Counts down in seconds; update plays a sound each time it enters a new whole-second band and
     * starts play once it drops below zero.
     */
    public float START_GAME_COUNT = 4;
    public boolean isPaused;

    public boolean playSound1, playSound2, playSound3, playSound4;
    public int levelNumber;


    /**
     * Seconds left after the first death before the result is decided; counting starts only once
     * someone is dead.
     */
    public float GAME_OVER_DELAY;

    public boolean pistolOnGround, pistolOnGround2;
    public boolean playerBodyOnGround, compBodyOnGround;

    public WorldController(DirectedGame game) {
        this.game = game;
        init();
    }

    public void init() {
        prefs = GamePreferences.instance;
        prefs.load();
        gameType = prefs.gameType;
        isFirstLaunch = prefs.firstLaunch;
        // Must run before initLevel, because initPhysics passes damageLevel to the contact
        // listener at construction.
        initBulletLevel(prefs.currentBulletsIndex);
        levelNumber = prefs.levelNumber;
        RELOAD_SPEED = initReloadSpeed(prefs.currentPistolIndex);
        compReactionTime = prefs.compReactionTime;
        // The saved reaction time sets the computer's delay range; for example 0.4 gives delays
        // between 0.2 and 0.32 seconds. The field is then set to 0.05 so the first computer aim
        // comes almost at once.
        compSpeedReaction = new Vector2(compReactionTime * 0.5f, compReactionTime * 0.8f);
        compReactionTime = 0.05f;
        initLevelComplexity();
        playerReactionTimeList = new Array<>();

        //init touch's vector
        adjustmentAngle = 1.6580628f;
        touchCoordsLeftPl = new Vector2();
        touchCoordsRightPl = new Vector2();
        toTargetLeftPl = new Vector2();
        toTargetRightPl = new Vector2();


        //init flag's
        showLeftPlayerWinDialog = false;
        showRightPlayerWinDialog = false;
        showDrawDialog = false;
        isPaused = false;
        GAME_OVER_DELAY = 5f;

        pistolOnGround = false;
        pistolOnGround2 = false;
        playerBodyOnGround = false;
        compBodyOnGround = false;

        //Init Helper's
        cameraHelper = new CameraHelper();
        cameraHelper.setPosition(-2.6f, 3);
        cameraHelper.setZoom(3.5f);

        //init game
        initLevel();

        START_GAME = false;
        // 3.1 leaves a tenth of a second before the count first drops below 3 and the first count
        // sound plays.
        START_GAME_COUNT = 3.1f;
        playSound1 = true;
        playSound2 = true;
        playSound3 = true;
        playSound4 = true;

        //init filter
        filter = new Filter();
        filter.categoryBits = Constants.BULLET_CATEGORY_FILTER;
        // Applied only to bullets reused from the pool in createBulletFromPool.
        filter.groupIndex = Constants.MUSHKA_AND_BULLET_GROUP_INDEX;

    }

    private void initLevel() {
        level = new Level();
        initPhysics();
    }

    private void initPhysics() {
        //init state of shot action
        playerCanShot = true;
        reloadGunPl = true;
        reloadGunComp = true;
        competCanShot = true;

        b2world = level.b2world;
        player = level.player;
        competitor = level.competitor;
        // Each touch boundary is the opposite figure's x, so the Player's area lies right of the
        // Competitor and the reverse.
        leftPlTouchArea = competitor.body.body.getPosition().x;
        rightPlTouchArea = player.body.body.getPosition().x;

        b2world.setContactListener(new Box2dContactListener(level, this, damageLevel));
    }


    private void initBulletLevel(float value) {

        // The same factor drives both bullet speed and damage: index 2 gives 1 + 2 * 0.2 = 1.4.
        damageLevel = bulletVelocity = (1f + (value * 0.2f));//player can choose quality of bullets
    }


    public void update(float deltaTime) {
        // Runs before the countdown so a pending result is checked even on the frame play starts.
        checkGameOver(deltaTime);

        START_GAME_COUNT -= deltaTime;
        if (START_GAME_COUNT < 3f && START_GAME_COUNT > 2 && playSound1) {
            AudioManager.instance.play(Assets.instance.sounds.countSound);
            playSound1 = false;
        }
        if (START_GAME_COUNT < 2f && START_GAME_COUNT > 1 && playSound2) {
            AudioManager.instance.play(Assets.instance.sounds.countSound);
            playSound2 = false;
        }
        if (START_GAME_COUNT < 1f && START_GAME_COUNT > 0 && playSound3) {
            AudioManager.instance.play(Assets.instance.sounds.countSound);
            playSound3 = false;
        }
        // Play starts only while the count lies between -1 and 0; startTime marks the moment from
        // which the first tap delay is measured.
        if (START_GAME_COUNT < 0f && START_GAME_COUNT > -1 && playSound4) {
            AudioManager.instance.play(Assets.instance.sounds.gongSound);
            playSound4 = false;
            START_GAME = true;
            startTime = TimeUtils.millis();
        }
        if (START_GAME) {

            handleDebugInput(deltaTime);


            playerReloadSpeed += deltaTime;
            compReloadSpeed += deltaTime;

            // A shot fires when the arm, turned by physics toward its target, comes within 0.05
            // rad of the desired angle; createBullet still requires the CanShot flag, so holding
            // the angle does not fire repeatedly.
            if (player.rightArm.body.getAngle() < desiredAnglePl + 0.05f &&
                    player.rightArm.body.getAngle() > desiredAnglePl - 0.05f) {
                createBullet(player.rightArm.body);
                // The first-launch flag is cleared and saved only once a one-player shot attempt
                // is reached.
                if (isFirstLaunch && gameType == Constants.ONE_PLAYER_GAME_TYPE) {
                    isFirstLaunch = false;
                    prefs.firstLaunch = false;
                    prefs.save();
                }

            }
            if (competitor.rightArm.body.getAngle() < desiredAngleComp + 0.05f &&
                    competitor.rightArm.body.getAngle() > desiredAngleComp - 0.05f) {
                createBullet(competitor.rightArm.body);

            }

            // The reload sound plays only on the frame the gun turns from empty to ready, and
            // startTime restarts so the next tap delay counts from that point.
            if (playerReloadSpeed > RELOAD_SPEED) {
                if (!reloadGunPl) {
                    AudioManager.instance.play(Assets.instance.sounds.reload1);
                    startTime = TimeUtils.millis();
                }

                reloadGunPl = true;
            }

            if (compReloadSpeed > RELOAD_SPEED) {
                if (!reloadGunComp) {
                    AudioManager.instance.play(Assets.instance.sounds.reload2);
                }

                reloadGunComp = true;
            }

            // When gameType is true the computer drives the Competitor; otherwise its arm is aimed
            // only by touchDown.
            if (gameType) updateComputer(deltaTime);

        }

        // Physics steps during the countdown too, with 8 velocity and 3 position iterations, so
        // bodies settle before play.
        b2world.step(deltaTime, 8, 3);
        level.update(deltaTime);
        // Joints are removed after the step because Box2D forbids destroying joints while the
        // world is stepping, such as inside contact callbacks.
        releaseJoints();
    }


    private void initLevelComplexity() {

        // Maps the saved level to one of four aim bands; for example level 5 falls in 3..6 and
        // picks band 1.
        if (levelNumber >= 0 && levelNumber < 3) {
            setCompComplexity(0);
        }
        if (levelNumber >= 3 && levelNumber < 7) {
            setCompComplexity(1);
        }
        if (levelNumber >= 7 && levelNumber < 12) {
            setCompComplexity(2);
        }
        if (levelNumber >= 12) {
            setCompComplexity(3);
        }

    }

    private void setCompComplexity(int level) {
        switch (level) {
            case 3:
                // Higher bands narrow the random height range; for example band 3 covers 1.7 to
                // 2.23, while band 0 covers -3 to 5.
                aimingComplexLevel = new Vector2(2.23f, 1.7f);
                break;
            case 2:
                aimingComplexLevel = new Vector2(-0.4f, 3.3f);
                break;
            case 1:
                aimingComplexLevel = new Vector2(-1f, 4.1f);
                break;
            case 0:
                aimingComplexLevel = new Vector2(-3f, 5f);

                break;
        }
    }

    private void updateComputer(float deltaTime) {
        if (!competitor.isPlayerDead && !player.isPlayerDead) {

            compReactionTime -= deltaTime;
            // Each time the countdown expires the computer picks a fresh target at x = -11,
            // re-aims and, if reloaded, arms a shot, then draws a new delay from
            // compSpeedReaction.
            if (compReactionTime < 0) {
                //random aiming computer's gun
                touchCoordsRightPl.set(-11, MathUtils.random(aimingComplexLevel.x, aimingComplexLevel.y));
                // Vector2.sub changes touchCoordsRightPl in place and returns it, so both fields
                // then hold the vector from the arm to the target.
                toTargetRightPl = touchCoordsRightPl.sub(competitor.rightArm.body.getPosition());
                desiredAngleComp = -adjustmentAngle + MathUtils.atan2(
                        -toTargetRightPl.x, toTargetRightPl.y);
                competitor.setAiming(true, desiredAngleComp);


                if (compReloadSpeed > RELOAD_SPEED) {
                    competCanShot = true;
                    compReloadSpeed = 0;
                }
                compReactionTime = MathUtils.random(compSpeedReaction.x, compSpeedReaction.y);
            }
        }
    }


    private void handleDebugInput(float deltaTime) {
        // Keyboard camera controls run only on desktop builds.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) return;


// Camera controls
        float camMoveSpeed = 5 * deltaTime;
        float camMoveSpeedAccelerationFactor = 5;
        if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT))
            camMoveSpeed *= camMoveSpeedAccelerationFactor;
        if (Gdx.input.isKeyPressed(Input.Keys.LEFT))
            moveCamera(-camMoveSpeed, 0);
        if (Gdx.input.isKeyPressed(Input.Keys.RIGHT))
            moveCamera(camMoveSpeed, 0);
        if (Gdx.input.isKeyPressed(Input.Keys.UP))
            moveCamera(0, camMoveSpeed);
        if (Gdx.input.isKeyPressed(Input.Keys.DOWN))
            moveCamera(0, -camMoveSpeed);
        if (Gdx.input.isKeyPressed(Input.Keys.DEL))
            cameraHelper.setPosition(0, 0);


// Camera Zoom controls
        float camZoomSpeed = 5 * deltaTime;
        // A factor of 1 leaves zoom speed unchanged when Shift is held, unlike the fivefold camera
        // move.
        float camZoomSpeedAccelerationFactor = 1;
        if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT))
            camZoomSpeed *= camZoomSpeedAccelerationFactor;
        if (Gdx.input.isKeyPressed(Input.Keys.COMMA))
            cameraHelper.addZoom(camZoomSpeed);
        if (Gdx.input.isKeyPressed(Input.Keys.PERIOD))
            cameraHelper.addZoom(-camZoomSpeed);
        if (Gdx.input.isKeyPressed(Input.Keys.SLASH))
            cameraHelper.setZoom(1);


    }

    private void moveCamera(float x, float y) {
        // Offsets are added to the current camera position, so a held key moves the camera
        // steadily each frame.
        x += cameraHelper.getPosition().x;
        y += cameraHelper.getPosition().y;
        cameraHelper.setPosition(x, y);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.Q) {
            // Q starts play directly, bypassing the countdown and its sounds.
            START_GAME = true;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // init reloads preferences, so a restart picks up any level or reaction time saved at game
        // over.
        if (keycode == Input.Keys.R) {
            // Releasing R rebuilds the whole controller, including a fresh level and physics
            // world; the old ones are disposed first.
            b2world.dispose();
            level.dispose();
            init();
        }

        return false;
    }

    private void createBullet(Body armBody) {
        // A call only fires if the arm matches that figure, the figure is alive and a shot is
        // armed; firing clears CanShot and the reload flag until the next armed tap and reload.
        if (armBody.equals(player.rightArm.body) && !player.isPlayerDead && playerCanShot) {
            AudioManager.instance.play(Assets.instance.sounds.shot1);
            // The bullet starts at one muzzle point, mushka, with mushka0 as the second point
            // passed along with it to set its path.
            createBulletFromPool(b2world,
                    player.mushka.getPosition().x, player.mushka.getPosition().y,
                    player.mushka0.getPosition().x, player.mushka0.getPosition().y,
                    bulletVelocity, filter);

            player.setShotPartEffect(player.mushka.getPosition().x, player.mushka.getPosition().y);

            playerCanShot = false;
            reloadGunPl = false;
        }
        if (armBody.equals(competitor.rightArm.body) && !competitor.isPlayerDead && competCanShot) {
            AudioManager.instance.play(Assets.instance.sounds.shot2);
            createBulletFromPool(b2world,
                    competitor.mushka.getPosition().x, competitor.mushka.getPosition().y,
                    competitor.mushka0.getPosition().x, competitor.mushka0.getPosition().y,
                    bulletVelocity, filter);

            competitor.setShotPartEffect(competitor.mushka.getPosition().x, competitor.mushka.getPosition().y);
            competCanShot = false;
            reloadGunComp = false;
        }

    }

    private void createBulletFromPool(World world, float x0, float y0, float x, float y, float velocity, Filter filter) {
        Bullet bullet;
        try {
            // libGDX Array.get throws IndexOutOfBoundsException when the pool is empty, and the
            // catch then builds a new Bullet; a pooled bullet leaves the inactive list only after
            // it has been reactivated.
            bullet = level.inActiveBullets.get(0);
            bullet.setBulletActive(x0, y0, x, y, velocity);
            level.inActiveBullets.removeIndex(0);
            bullet.body.getFixtureList().get(0).setFilterData(filter);
        } catch (IndexOutOfBoundsException e) {
            bullet = new Bullet(world, x0, y0, x, y, velocity);
        }
        // Both reused and new bullets end up in activeBullets.
        level.activeBullets.add(bullet);
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        touchPoint.set(screenX, screenY, 0);
        // Screen pixels are mapped into world units before being compared with the touch areas.
        touchCoords = WorldRenderer.unprojectCoords(touchPoint);

        if (START_GAME) {

            if (touchCoords.x > leftPlTouchArea) {
                currentTime = TimeUtils.millis();
                // The delay since the gun became ready is clamped to 200..800 ms; a 1500 ms wait
                // is stored as 800.
                elapsedTime = MathUtils.clamp(currentTime - startTime, 200L, 800L);
                playerReactionTimeList.add(elapsedTime);

                touchCoordsLeftPl.set(touchCoords.x, touchCoords.y);
                toTargetLeftPl = touchCoordsLeftPl.sub(player.rightArm.body.getPosition());
                // atan2(-dx, dy) measures the tap direction from the arm's up axis, and the
                // adjustment angle then turns it into the arm's angle; the shot itself fires later
                // in update.
                desiredAnglePl = adjustmentAngle + MathUtils.atan2(
                        -toTargetLeftPl.x, toTargetLeftPl.y);
                player.setAiming(true, desiredAnglePl);


                // A tap arms a shot only once reloaded, and restarts the reload timer at that
                // moment.
                if (playerReloadSpeed > RELOAD_SPEED) {
                    playerCanShot = true;
                    playerReloadSpeed = 0;
                }
            }
            // The second touch area is used only when gameType differs from the one-player value.
            if (gameType == !Constants.ONE_PLAYER_GAME_TYPE && touchCoords.x < rightPlTouchArea) {
                touchCoordsRightPl.set(touchCoords.x, touchCoords.y);
                toTargetRightPl = touchCoordsRightPl.sub(competitor.rightArm.body.getPosition());
                desiredAngleComp = -adjustmentAngle + MathUtils.atan2(
                        -toTargetRightPl.x, toTargetRightPl.y);
                competitor.setAiming(true, desiredAngleComp);


                if (compReloadSpeed > RELOAD_SPEED) {
                    competCanShot = true;
                    compReloadSpeed = 0;
                }
            }


        }
        return false;
    }

    private void releaseJoints() {

        // The isPlayerDead and isHatHit flags are read each frame, so these destroy calls repeat
        // on later frames while the flags stay set.
        if (player.isPlayerDead) player.destroyJoints(b2world);
        if (competitor.isPlayerDead) competitor.destroyJoints(b2world);
        if (competitor.isHatHit) competitor.destroyHatJoint(b2world);
        if (player.isHatHit) player.destroyHatJoint(b2world);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {


        return false;
    }

    @Override
    public void dispose() {
        if (b2world != null)
            b2world.dispose();
        level.dispose();
        // Saving here keeps any preference change made during play, such as the first-launch flag.
        prefs.save();
    }

    private void backToMenu() {
        // switch to menu screen
        game.setScreen(new StartScreen(game));
    }

    private void checkGameOver(float deltaTime) {

        // Until someone dies the delay does not count down.
        if (!player.isPlayerDead && !competitor.isPlayerDead) return;

        GAME_OVER_DELAY -= deltaTime;

        // Results wait until three of the five seconds have passed after the first death, so
        // falling bodies can be seen.
        if (GAME_OVER_DELAY < 2) {
            if (gameType) {//for one player, computer generate level of difficult in depending by you
                // In computer mode the player's average tap delay, in seconds, becomes the saved
                // reaction time; an empty list yields 0, which leaves the saved value as it was.
                compReactionTime = getAveragePlayersReacionTime();
                if (compReactionTime > 0) prefs.compReactionTime = compReactionTime;
            }

            // A draw is checked first, so a double death never counts as a win for either side.
            if (player.isPlayerDead && competitor.isPlayerDead) {
                showDrawDialog = true;//draw
                game.pause();
                return;
            }

            if (competitor.isPlayerDead && !player.isPlayerDead) {
                if (gameType == Constants.ONE_PLAYER_GAME_TYPE) {
                    // Only a one-player win advances the level and adds 250 to the purse, and both
                    // are saved at once.
                    ++levelNumber;
                    prefs.levelNumber = levelNumber;
                    prefs.playerPurse += 250;
                    prefs.save();
                }

                showLeftPlayerWinDialog = true;//left player win!
                game.pause();
                return;
            }

            if (!competitor.isPlayerDead && player.isPlayerDead) {
                showRightPlayerWinDialog = true;//right player win!
                game.pause();
            }

        }

    }

    public boolean isSTART_GAME() {
        return START_GAME;
    }


    /**
     * Averages the stored delays and converts milliseconds to seconds: 300 and 500 give 400 ms,
     * returned as 0.4.
     */
    private float getAveragePlayersReacionTime() {
        float sum = 0;
        if (playerReactionTimeList.size > 0) {
            for (int i = 0; i < playerReactionTimeList.size; i++) {
                sum += playerReactionTimeList.get(i);
            }

            sum /= playerReactionTimeList.size;

        }

        return sum / 1000;
    }

    private float initReloadSpeed(float value) {
        // Each pistol index from 1 to 4 shortens reload time by 0.2 seconds; any other value, such
        // as 0, gives 1.2 seconds.
        if (value == 1f) return 1f;
        if (value == 2f) return 0.8f;
        if (value == 3f) return 0.6f;
        if (value == 4f) return 0.4f;

        return 1.2f;

    }

}
