package com.jalvaza.opengles2.preprocess;

import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.math.Plane;

import java.util.Arrays;
import java.util.Comparator;

/**实现如何根据View的z值进行排序
 *
 */
public class DepthSorter extends BinSorter implements Comparator
{
    /** Compare two geometry atoms by the z distance of their views.
     * @param a1 The first atom.
     * @param a2 The second atom.
     * @return -1 if the depth of the first atom is smaller than the second atom, 1 if the depth of
     *         the first atom is greater than the second atom and zero otherwise. An atom without a view
     *         counts as depth -10. */
    public int compareAtoms(Geometry2 a1, Geometry2 a2)
    {
    	GLView v1 = a1.getOwner();
        // An atom without a view counts as depth -10, so it sorts before any view with a greater
        // z.
        float zv1 = -10.0f;
        if (v1 != null)
        	zv1 = v1.getDistanceZ();
        GLView v2 = a2.getOwner();
        float zv2 = -10.0f;
        if (v2 != null)
        	zv2 = v2.getDistanceZ();
        
        // Ascending by z. For example, zv1 = 2 and zv2 = 5 gives -1, so the smaller z comes first.
        // Equal depths, or a NaN on either side, give 0.
        return zv1 > zv2 ? 1 : (zv1 < zv2 ? -1 : 0);
    }

    @Override
    public void sort(RenderBin bin, Plane p)
    {
        final AtomList list = bin.getAtoms();
        // Sorts only the filled range [0, size). Slots past size may be null. Arrays.sort with a
        // comparator is stable, so atoms of equal depth keep their insertion order.
        Arrays.sort(list.getItems(), 0, list.getSize(), this);
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareAtoms((Geometry2)o1, (Geometry2)o2);
    }

    @Override
    public boolean equals(Object obj)
    {
        return false;
    }
}
