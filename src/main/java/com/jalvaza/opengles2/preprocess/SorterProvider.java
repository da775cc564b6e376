package com.jalvaza.opengles2.preprocess;

/** Used by the {@link RenderState#sort} method to indirectly retrieve a {@link BinSorter} instance for
 * each bin type.
 *
 */
public interface SorterProvider
{
    /** Returns a reference to the {@link BinSorter} instance appropriate for sorting all {@link RenderBin} instances
     * with {@link RenderBinType#isTransparent} set to <code>false</code>.
     * @return The BinSorter instance.
     * @see #getTransparentSorter */
    public BinSorter getOpaqueSorter();

    /** Returns a reference to the {@link BinSorter} instance appropriate for sorting all {@link RenderBin} instances
     * with {@link RenderBinType#isTransparent} set to <code>true</code>.
     * @return The BinSorter instance.
     * @see #getOpaqueSorter */
    public BinSorter getTransparentSorter();
}
