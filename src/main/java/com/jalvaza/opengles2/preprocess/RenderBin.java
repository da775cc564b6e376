/*
 * Pairs an AtomList with a RenderBinType and a display name. add appends only the atom to the
 * list. getAtoms hands out that same list, so a BinSorter can reorder it in place, and clear
 * empties it for reuse in the next frame.
 */
package com.jalvaza.opengles2.preprocess;

import com.jalvaza.opengles2.geometry.Geometry2;

public final class RenderBin {
	/** The AtomList instance holding the atoms. */
    private final AtomList atoms;
    /**
     * A human-readable name for this RenderBin instance.
     */
    private final String name;
    private final RenderBinType binType;
    private int count=0;
    
    public RenderBin(RenderBinType binType, String n, int capacity)
    {
    	this.binType = binType;
    	this.name    = n;
        // A capacity of 0 is allowed, because the first add grows the list to 1 slot.
        atoms = new AtomList(capacity);
    }
    
    public final RenderBinType getBinType()
    {
        return binType;
    }
    public final void add(Geometry2 a, Classifier.Classification c, long sortKey)
    {
    	atoms.add(a);
    }
    public final String getName()
    {
        return name;
    }
    public final AtomList getAtoms()
    {
        return atoms;
    }
    public final int getAtomCount()
    {
    	return atoms.getSize();
    }
    public final void clear()
    {
    	atoms.clear();
    }
    public final Geometry2 getAtom(int i)
    {
    	return atoms.get(i);
    }
    
    /**
     * For example, RenderBin "Main Opaque RenderBin" with 3 atoms.
     */
    public String toString()
    {
        return getClass().getSimpleName()+" \""+getName()+"\" with "+getAtomCount()+" atoms";
    }
}
