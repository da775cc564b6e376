/*
 * Float wrappers over java.lang.Math and a shared java.util.Random, so callers work in float
 * without casts; the ranged random helpers scale or offset a single draw.
 */
package com.jalvaza.common.util;

import java.util.Random;

/**
 * Float math and random helpers shared by the launcher and the GL engine. Angles are in radians.
 */
public final class RandomUtils {

	private static final Random random = new Random();

	private RandomUtils() {
	}

	public static float abs(float value) {
		return value < 0 ? -value : value;
	}

	public static float sin(float radians) {
		return (float) Math.sin(radians);
	}

	public static float cos(float radians) {
		return (float) Math.cos(radians);
	}

	public static float tan(float radians) {
		return (float) Math.tan(radians);
	}

	public static float atan(float value) {
		return (float) Math.atan(value);
	}

	public static float acos(float value) {
		return (float) Math.acos(value);
	}

	public static float toRadians(float degrees) {
		// 0.017453292 is π/180, so 90 degrees gives about 1.5708 radians.
		return degrees * 0.017453292F;
	}

	/** A random float in [0, 1). */
	public static float nextFloat() {
		return random.nextFloat();
	}

	/** A random float in [start, end). */
	public static float nextFloat(float start, float end) {
		// With start 2 and end 6, a draw of 0.25 gives 2 + 0.25 * 4 = 3.
		return start + random.nextFloat() * (end - start);
	}

	/** A random int in [start, end). */
	public static int nextInt(int start, int end) {
		// Random.nextInt needs a positive bound, so end must be greater than start or this throws;
		// the result never reaches end.
		return start + random.nextInt(end - start);
	}
}
