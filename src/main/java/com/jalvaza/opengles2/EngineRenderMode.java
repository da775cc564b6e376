/*
 * Names the two render modes RenderEngine records when switching glView.
 */
package com.jalvaza.opengles2;

public enum EngineRenderMode {

	
	/**
	 * 高刷新率模式
	 */
	MODE_HIGH_FILL_RATE,
	/**
	 * 低刷新率模式，降低耗电
	 */
	MODE_LOWER_POWER
}
