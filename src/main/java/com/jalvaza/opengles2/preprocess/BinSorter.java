package com.jalvaza.opengles2.preprocess;

import com.kusoman.math.Plane;

/** Base class defining the sorter.
 * See also {@link SorterProvider} and {@link RenderState#sort(SorterProvider, Plane)}.
 *
 */
public abstract class BinSorter
{
    /** Sort all atoms of the given {@link RenderBin}.
     * @param bin The bin to sort.
     * @param zPlane The plane used for z-sorting. */
    public abstract void sort(RenderBin bin, Plane zPlane);
}
