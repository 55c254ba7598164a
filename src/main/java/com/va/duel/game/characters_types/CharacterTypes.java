/*
 * Holds seven fixed outfits of atlas regions, one public static array per character type. Each
 * array lists twelve regions in the same slot order: hat, head, body, pelvis, thigh, leg, foot,
 * sleeve, right arm, right wrist, left arm, left wrist. The arrays are filled from the Assets
 * singleton when this class is first initialized, so Assets.instance must already hold its regions
 * at that moment. Values read then stay in the arrays even if those Assets fields change later.
 * Code that reads these arrays by position relies on the slot order, so any new type must keep the
 * same twelve positions.
 */
package com.va.duel.game.characters_types;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.va.duel.game.Assets;

/**
 * The arrays are public and not final, so any caller can replace or edit a shared outfit, and the
 * change is seen by every user of the class.
 */
public class CharacterTypes {

    //region sets per character type: hat, head, body, lower body parts, sleeve and arms

    public static AtlasRegion[] type_0 = new AtlasRegion[]{
            Assets.instance.hatTypes.hat_0, Assets.instance.headTypes.head_0, Assets.instance.bodyTypes.body_0,
            Assets.instance.lowerBodyRegions_0.pelvis, Assets.instance.lowerBodyRegions_0.thigh,Assets.instance.lowerBodyRegions_0.leg,
            Assets.instance.lowerBodyRegions_0.foot, Assets.instance.handTypes.sleeve, Assets.instance.handTypes.rightArm,
            Assets.instance.handTypes.rightWrist, Assets.instance.handTypes.leftArm, Assets.instance.handTypes.leftWrist};

    /**
     * Types 0 to 4 pair the hat, head, body and lower-body set that share the same index. Every
     * type, including the mixed ones below, shares the same sleeve and arm regions.
     */
    public static AtlasRegion[] type_1 = new AtlasRegion[]{
            Assets.instance.hatTypes.hat_1, Assets.instance.headTypes.head_1, Assets.instance.bodyTypes.body_1,
            Assets.instance.lowerBodyRegions_1.pelvis, Assets.instance.lowerBodyRegions_1.thigh,Assets.instance.lowerBodyRegions_1.leg,
            Assets.instance.lowerBodyRegions_1.foot, Assets.instance.handTypes.sleeve, Assets.instance.handTypes.rightArm,
            Assets.instance.handTypes.rightWrist, Assets.instance.handTypes.leftArm, Assets.instance.handTypes.leftWrist};

    public static AtlasRegion[] type_2 = new AtlasRegion[]{
            Assets.instance.hatTypes.hat_2, Assets.instance.headTypes.head_2, Assets.instance.bodyTypes.body_2,
            Assets.instance.lowerBodyRegions_2.pelvis, Assets.instance.lowerBodyRegions_2.thigh,Assets.instance.lowerBodyRegions_2.leg,
            Assets.instance.lowerBodyRegions_2.foot, Assets.instance.handTypes.sleeve, Assets.instance.handTypes.rightArm,
            Assets.instance.handTypes.rightWrist, Assets.instance.handTypes.leftArm, Assets.instance.handTypes.leftWrist};

    public static AtlasRegion[] type_3 = new AtlasRegion[]{
            Assets.instance.hatTypes.hat_3, Assets.instance.headTypes.head_3, Assets.instance.bodyTypes.body_3,
            Assets.instance.lowerBodyRegions_3.pelvis, Assets.instance.lowerBodyRegions_3.thigh,Assets.instance.lowerBodyRegions_3.leg,
            Assets.instance.lowerBodyRegions_3.foot, Assets.instance.handTypes.sleeve, Assets.instance.handTypes.rightArm,
            Assets.instance.handTypes.rightWrist, Assets.instance.handTypes.leftArm, Assets.instance.handTypes.leftWrist};

    public static AtlasRegion[] type_4 = new AtlasRegion[]{
            Assets.instance.hatTypes.hat_4, Assets.instance.headTypes.head_4, Assets.instance.bodyTypes.body_4,
            Assets.instance.lowerBodyRegions_4.pelvis, Assets.instance.lowerBodyRegions_4.thigh,Assets.instance.lowerBodyRegions_4.leg,
            Assets.instance.lowerBodyRegions_4.foot, Assets.instance.handTypes.sleeve, Assets.instance.handTypes.rightArm,
            Assets.instance.handTypes.rightWrist, Assets.instance.handTypes.leftArm, Assets.instance.handTypes.leftWrist};

    /**
     * Type 5 mixes sets: hat 1, head 5, body 5 and the lower-body parts of set 2.
     */
    public static AtlasRegion[] type_5 = new AtlasRegion[]{
            Assets.instance.hatTypes.hat_1, Assets.instance.headTypes.head_5, Assets.instance.bodyTypes.body_5,
            Assets.instance.lowerBodyRegions_2.pelvis, Assets.instance.lowerBodyRegions_2.thigh,Assets.instance.lowerBodyRegions_2.leg,
            Assets.instance.lowerBodyRegions_2.foot, Assets.instance.handTypes.sleeve, Assets.instance.handTypes.rightArm,
            Assets.instance.handTypes.rightWrist, Assets.instance.handTypes.leftArm, Assets.instance.handTypes.leftWrist};

    /**
     * Type 6 reuses hat 2, body 0 and the lower-body parts of set 3 around its own head 6.
     */
    public static AtlasRegion[] type_6 = new AtlasRegion[]{
            Assets.instance.hatTypes.hat_2, Assets.instance.headTypes.head_6, Assets.instance.bodyTypes.body_0,
            Assets.instance.lowerBodyRegions_3.pelvis, Assets.instance.lowerBodyRegions_3.thigh,Assets.instance.lowerBodyRegions_3.leg,
            Assets.instance.lowerBodyRegions_3.foot, Assets.instance.handTypes.sleeve, Assets.instance.handTypes.rightArm,
            Assets.instance.handTypes.rightWrist, Assets.instance.handTypes.leftArm, Assets.instance.handTypes.leftWrist};
}
