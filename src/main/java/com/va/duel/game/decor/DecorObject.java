/*
 * Turns one map object's properties into a randomly varied decoration sprite. The constructor
 * checks the property keys in a fixed order, and the first key present picks an init method. That
 * method sets the texture region, a base width and sometimes a random horizontal flip, and the
 * height then follows from the region's aspect ratio. setPositon must then be called once to
 * offset the position and shrink the size by distance from a reference line, and render draws the
 * region with those values.
 */
package com.va.duel.game.decor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.MathUtils;
import com.va.duel.game.Assets;
import com.va.duel.game.objects.AbstractGameObject;

public class DecorObject extends AbstractGameObject {

    /**
     * rand and randBool only carry the random pick made inside the init methods.
     */
    private int rand;
    private boolean flipX;
    private boolean randBool;

    private TextureRegion reg;
    private String TAG = DecorObject.class.getSimpleName();
    /**
     * Base width in world units chosen by the init method; the height is derived from it.
     */
    private float dimX;

    public DecorObject(MapProperties mp){
        init(mp);
    }

    private void init(MapProperties mp){



        // Only the first matching key counts, so an object carrying both cactus and bush becomes a
        // cactus.
        if(mp.containsKey("cactus")){
            initCactuses();
        } else if (mp.containsKey("bush")) {
            initBush();
        } else if (mp.containsKey("bach_of_grass")) {
            initBachOfGrass();
        } else if (mp.containsKey("tree")) {
            initTrees();
        } else if (mp.containsKey("hills")) {
            initHills();
        } else if (mp.containsKey("shadow_hills")) {
            initShadHills();
        } else if (mp.containsKey("stone")){
            initStones();
        } else if (mp.containsKey("skull")){
            initSkulls();
        } else if (mp.containsKey("building")){
            initBuildings();
        } else if (mp.containsKey("saloon")){
            initSaloon();
        } else if (mp.containsKey("cart")){
            initCart();
        } else if (mp.containsKey("arch")){
            initArch();
        } else if (mp.containsKey("barrel")){
            initBarrel();
        } else if (mp.containsKey("fence")){
            initFence();
        } else if (mp.containsKey("wheat")){
            initWheat();
        } else if (mp.containsKey("wheel")){
            initWheel();
        } else {
            // Unknown objects get the bush region with width 0, so they end up zero-sized.
            reg = Assets.instance.levelDecorRegions.bushReg;
            dimX = 0;
        }


        // Keeps the region's aspect: a region 200 pixels wide and 100 high with dimX 4 gives a
        // size of 4 by 2.
        float ratio = (float) reg.getRegionHeight() / (float) reg.getRegionWidth();
        dimension.set(dimX, dimX*ratio);
    }

    /**
     * Call only after init has set the size, and only once, because each call multiplies the
     * current dimension again.
     */
    public void setPositon(float x, float y){
        // Shifts the map position into the scene. A map y of 0 becomes -5.6, which sits 0.4 from
        // -6 and scales the object to 98 percent.
        position.set(x-17, y-5.6f);
        setPerspectiveDimention(position.y);
    }

    // scales the object down the further its y position is from -6
    private void setPerspectiveDimention(float yPosition){
        // Distance from the line y = -6, made positive by unit, so the factor is 1 - |y + 6| / 20.
        // At y = -8 or y = -4 the distance is 2 and the object is drawn at 90 percent; the factor
        // reaches 0 at 20 units away and turns negative beyond that.
        float x = (-6 - yPosition);
        float unit = 1;
        if(x>0){
            unit = 1;
        }else unit = -1;

        float percent = 100 - (x*unit/20)*100;
        float percentInUnit = percent*0.01f;

        dimension.x = dimension.x * percentInUnit;
        dimension.y = dimension.y * percentInUnit;
    }

    @Override
    public void render(SpriteBatch batch) {
        // Draws at the derived dimension and flips only horizontally, using the flipX chosen by
        // the init method.
        batch.draw(reg.getTexture(), position.x , position.y,
                origin.x, origin.y,
                dimension.x, dimension.y,
                scale.x, scale.y, rotation,
                reg.getRegionX(), reg.getRegionY(),
                reg.getRegionWidth(), reg.getRegionHeight(),
                flipX, false);
    }

    private void initStones(){

        // MathUtils.random with ints includes both ends, so each of the four stones can be picked;
        // all share width 0.4 and differ only in region.
        rand = MathUtils.random(0,3);

        if(rand == 0){
            reg = Assets.instance.levelDecorRegions.stoneReg_0;
            dimX = 0.4f;
        }

        if(rand == 1){
            reg = Assets.instance.levelDecorRegions.stoneReg_1;
            dimX = 0.4f;
        }

        if(rand == 2){
            reg = Assets.instance.levelDecorRegions.stoneReg_2;
            dimX = 0.4f;
        }

        if(rand == 3){
            reg = Assets.instance.levelDecorRegions.stoneReg_3;
            dimX = 0.4f;
        }


        flipX = MathUtils.randomBoolean();
    }

    private void initSkulls(){
        // The two skulls get different widths, 2.5 and 1.5.
        randBool = MathUtils.randomBoolean();

        if(randBool){
            reg = Assets.instance.levelDecorRegions.skullReg_0;
            dimX = 2.5f;
        } else {
            reg = Assets.instance.levelDecorRegions.skullReg_1;
            dimX = 1.5f;
        }

    }

    private void initBuildings(){
        reg = Assets.instance.levelDecorRegions.buildingReg;
        dimX = 13;
    }

    private void initSaloon(){
        reg = Assets.instance.levelDecorRegions.saloonReg;
        dimX = 13;
    }

    private void initCart(){
        reg = Assets.instance.levelDecorRegions.cartReg;
        dimX = 6;
    }

    private void initArch(){
        reg = Assets.instance.levelDecorRegions.archReg;
        dimX = 8;
    }

    private void initBarrel(){
        reg = Assets.instance.levelDecorRegions.barrelReg;
        dimX = 1.5f;
    }

    private void initFence(){
        reg = Assets.instance.levelDecorRegions.fenceReg;
        dimX = 5;
    }

    private void initWheat(){
        reg = Assets.instance.levelDecorRegions.wheatReg;
        dimX = 5;
    }

    private void initWheel(){
        reg = Assets.instance.levelDecorRegions.wheelReg;
        dimX = 1.5f;
    }

    private void initHills(){
        // Picks one of three hill regions, 2 included; every hill is 15 wide and flipped at
        // random.
        rand = MathUtils.random(0,2);

        if(rand == 0){
            reg = Assets.instance.levelDecorRegions.hillReg_0;
        }

        if(rand==1){
            reg = Assets.instance.levelDecorRegions.hillReg_1;
        } else if (rand == 2){
            reg = Assets.instance.levelDecorRegions.hillReg_2;
        }

        flipX = MathUtils.randomBoolean();
        dimX = 15;
    }

    private void initShadHills(){
        randBool = MathUtils.randomBoolean();

        if(randBool){
            reg = Assets.instance.levelDecorRegions.hillShadowReg_0;
        } else {
            reg = Assets.instance.levelDecorRegions.hillShadowReg_1;
        }

        flipX = MathUtils.randomBoolean();
        dimX = 12;
    }

    private void initTrees(){
        randBool = MathUtils.randomBoolean();

        if(randBool){
            reg = Assets.instance.levelDecorRegions.dryTree_0;
        } else {
            reg = Assets.instance.levelDecorRegions.dryTree_1;
        }

        flipX = MathUtils.randomBoolean();

        dimX = 3;
    }

    private void initBachOfGrass(){
        reg = Assets.instance.levelDecorRegions.bachOfGrass;
        dimX = 0.5f;
        flipX = MathUtils.randomBoolean();
    }

    private void initBush(){
        reg = Assets.instance.levelDecorRegions.bushReg;
        flipX = MathUtils.randomBoolean();
        dimX = 4;
    }


    private void initCactuses(){
        // Values 0 to 7 map one to one onto the eight switch cases, so reg is always set; cacti
        // are never flipped.
        rand = MathUtils.random(0,7);

        flipX = false;

        switch (rand){
            case 0:
                reg = Assets.instance.levelDecorRegions.cactusReg_0;
                dimX = 2;
                break;
            case 1:
                reg = Assets.instance.levelDecorRegions.cactusReg_1;
                dimX = 2;
                break;
            case 2:
                reg = Assets.instance.levelDecorRegions.cactusReg_2;
                dimX = 2;
                break;
            case 3:
                reg = Assets.instance.levelDecorRegions.cactusReg_3;
                dimX = 2;
                break;
            case 4:
                reg = Assets.instance.levelDecorRegions.cactusReg_4;
                dimX = 2;
                break;
            case 5:
                reg = Assets.instance.levelDecorRegions.cactusReg_5;
                dimX = 2;
                break;
            case 6:
                reg = Assets.instance.levelDecorRegions.cactusReg_6;
                dimX = 2;
                break;
            case 7:
                reg = Assets.instance.levelDecorRegions.cactusReg_7;
                dimX = 2;
                break;
        }
    }
}
