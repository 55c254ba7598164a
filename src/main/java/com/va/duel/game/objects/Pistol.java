/*
 * Builds a pistol sprite part for one of five variants and sets its rotation. Each variant picks
 * its own atlas region and width. All variants share a height of 0.324 and an origin that depends
 * only on whether the sprite is flipped.
 */
package com.va.duel.game.objects;

import com.va.duel.game.Assets;

public class Pistol extends BodyPart {

	/**
	 * The variant checks are independent ifs over 0 to 4, so at most one branch runs. Any other
	 * value leaves reg, dimension and origin as they were, while angle is still set.
	 */
	public Pistol(int variant, boolean flipX, float rotation) {
		
		this.flipX = flipX;
		
		if(variant == 0){
			reg = Assets.instance.pistol.pistol_1;
			dimension.set(0.621f, 0.324f);
			// A flipped sprite moves the origin x from 0.3 to 0.34; the origin y stays at 0.26.
			if(flipX){
				origin.set(0.34f, 0.26f);
			} else {
				origin.set(0.3f, 0.26f);
			}
		} 
		
		if(variant == 1){
			reg = Assets.instance.pistol.pistol_2;
			dimension.set(0.518f, 0.324f);
			if(flipX){
				origin.set(0.34f, 0.26f);
			} else {
				origin.set(0.3f, 0.26f);
			}
		} 
		
		if(variant == 2){
			reg = Assets.instance.pistol.pistol_3;
			dimension.set(0.816f, 0.324f);
			if(flipX){
				origin.set(0.34f, 0.26f);
			} else {
				origin.set(0.3f, 0.26f);
			}
		} 
		
		if(variant == 3){
			reg = Assets.instance.pistol.pistol_4;
			dimension.set(0.816f, 0.324f);
			if(flipX){
				origin.set(0.34f, 0.26f);
			} else {
				origin.set(0.3f, 0.26f);
			}
		} 
		
		if(variant == 4){
			reg = Assets.instance.pistol.pistol_5;
			dimension.set(0.648f, 0.324f);
			if(flipX){
				origin.set(0.34f, 0.26f);
			} else {
				origin.set(0.3f, 0.26f);
			}
		} 
		
		// Runs for every variant, including ones no branch matched.
		angle = rotation;
	}
}
