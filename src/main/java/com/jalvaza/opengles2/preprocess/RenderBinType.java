package com.jalvaza.opengles2.preprocess;

/** RenderBinType
 * Describes what types of objects are to be rendered by a particular {@link RenderBin} instance.
 */
public enum RenderBinType
{
    /** Render all opaque objects in the queue. */
    MAIN_OPAQUE(false),

    /** Render all transparent objects in the queue. */
    MAIN_TRANSPARENT(true),

    /** Render shadows. */
    SHADOWS(false);

    /**
     * Decides which sorter RenderState.sortBin uses: the transparent sorter when true, the opaque
     * sorter otherwise.
     */
    private final boolean isTransparent;

    RenderBinType(boolean isTransparent)
    {
        this.isTransparent = isTransparent;
    }

    /** Returns <code>true</code> if geometry in this bin contains transparency. */
    public final boolean isTransparent()
    {
        return isTransparent;
    }
}
