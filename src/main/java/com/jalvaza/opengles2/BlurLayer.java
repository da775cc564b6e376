/*
 * Holds one blur level and clamps negatives to 0: setting -0.3 stores 0, while 2.5 stays 2.5.
 */
package com.jalvaza.opengles2;

/** The blur level of the scene behind the 2-D dock menu: 0 is sharp; the dock menu listeners set it. */
public class BlurLayer {
    private float level;

    public void setBlurLevel(float level) {
        this.level = Math.max(0f, level);
    }

    public float getBlurLevel() {
        return level;
    }
}
