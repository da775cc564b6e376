/*
 * Maps integer effect ids to new ItemEffect instances. The mapping does not follow class names:
 * FADE_ZOOM builds TiltEffect and ROTATE_AROUND builds RollEffect. Ids with no case, NONE among
 * them, fall back to the shared NO_EFFECT.
 */
package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.common.util.RandomUtils;

public class EffectFactory {

	public static final int RANDOM = -2;

	public static final int NONE = 0;

	public static final int WAVE = 1;

	public static final int CURVE = 2;

	public static final int SLIDE_IN_LEFT = 3;

	public static final int SLIDE_IN_RIGHT = 4;

	public static final int TURN = 5;

	public static final int ROTATE_AROUND = 6;

	public static final int SWAY = 7;

	public static final int FADE_ZOOM = 8;

	public static final int SPIN = 9;

	public static final int DEPTH = 15;

	/**
	 * One shared ResetEffect instance, returned for every unmatched id.
	 */
	public static final ItemEffect NO_EFFECT = new ResetEffect();
	
	/**
	 * The pool contains NONE, so a random pick can be NO_EFFECT. It never contains RANDOM, so
	 * randomEffect cannot recurse.
	 */
	private static int[] EFFECT_IDS = { NONE, SWAY, FADE_ZOOM, SPIN, DEPTH };
	
	public static ItemEffect randomEffect() {
		return createEffect(EFFECT_IDS[RandomUtils.nextInt(0, EFFECT_IDS.length)]);
	}
	
	public static ItemEffect createEffect(int id) {
		switch (id) {
			case RANDOM:
				return randomEffect();
				
			case WAVE:
				return new WaveEffect();
				
			case CURVE:
				return new CurveEffect();
				
			case SLIDE_IN_LEFT:
				return new SlideLeftEffect();
				
			case SLIDE_IN_RIGHT:
				return new SlideRightEffect();
				
			case TURN:
				return new TurnEffect();
		
			case ROTATE_AROUND:
				return new RollEffect();
				
			case SWAY:
				return new SwayEffect();
				
			case FADE_ZOOM:
				return new TiltEffect();
				
			case SPIN:
				return new SpinEffect();
				
			case DEPTH:
				return new DepthEffect();
				
    	}
    	return NO_EFFECT;

	}

}
