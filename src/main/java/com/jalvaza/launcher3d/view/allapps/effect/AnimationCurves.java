/*
 * Looks up a grid cell effect by its id, handing the id straight to EffectFactory; 0 gives no
 * effect.
 */
package com.jalvaza.launcher3d.view.allapps.effect;

import com.jalvaza.launcher3d.view.effect.EffectFactory;
import com.jalvaza.launcher3d.view.effect.ItemEffect;

/**
 * Page-scroll cell effects of the app grids, by effect id (0 = none).
 */
public class AnimationCurves {

	public static ItemEffect get(int id) {
		return EffectFactory.createEffect(id);
	}
}
