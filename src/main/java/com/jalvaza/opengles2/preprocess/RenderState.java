/*
 * Holds the opaque, transparent and shadow bins for one frame. add appends each atom to the opaque
 * bin. sort passes the opaque bin to sortBin, which takes both sorters from the SorterProvider and
 * applies the one that matches the bin's type. clear empties all three bins so the same instance
 * can collect the next frame.
 */
package com.jalvaza.opengles2.preprocess;

import com.jalvaza.opengles2.geometry.Geometry2;
import com.kusoman.math.Plane;

/** RenderState
 * Manages all {@link RenderBin} instances that are meant render a whole frame.
 */
public class RenderState
{	
	/** The single bin that will contain opaque objects. */
	protected RenderBin opaqueBin;
	
	/** The single bin that will contain transparent objects. */
	protected RenderBin transparentBin;
	
	protected RenderBin shadowBin;
	
	public RenderState() 
	{
		// The default capacities are 512 opaque, 128 transparent and 0 shadow slots. The shadow
		// bin is built with type MAIN_OPAQUE, so sortBin would treat it as non-transparent.
		this(new RenderBin(RenderBinType.MAIN_OPAQUE, "Main Opaque RenderBin", 512), 
				new RenderBin(RenderBinType.MAIN_TRANSPARENT, "Main Transparent RenderBin", 128),
				new RenderBin(RenderBinType.MAIN_OPAQUE, "Shadows RenderBin", 0));
	}	
	
	public RenderState(int capacityOpaque, int capacityTransparent, int capacityShadows) 
	{
		this(new RenderBin(RenderBinType.MAIN_OPAQUE, "Main Opaque RenderBin", capacityOpaque), 
				new RenderBin(RenderBinType.MAIN_TRANSPARENT, "Main Transparent RenderBin", capacityTransparent),
				new RenderBin(RenderBinType.MAIN_OPAQUE, "Shadows RenderBin", capacityShadows));
	}
	
	/**
	 * Stores the given bins as they are, so any caller holding these RenderBin references sees
	 * every add, sort and clear.
	 */
	public RenderState(RenderBin opaque, RenderBin transparent, RenderBin shadows) 
	{
		opaqueBin = opaque;
		transparentBin = transparent;
		shadowBin = shadows;
	}
	
	/**
	 * Returns at once on an empty bin. Otherwise it picks transparentSorter when the bin type's
	 * isTransparent is true and opaqueSorter when it is false, and skips the sort if the chosen
	 * sorter is null. For example, a MAIN_TRANSPARENT bin with 3 atoms uses transparentSorter.
	 */
	private static final void sortBin(RenderBin bin, BinSorter opaqueSorter, BinSorter transparentSorter, Plane zPlane)
    {
        if (bin.getAtomCount() > 0)
        {
            if (bin.getBinType().isTransparent()){
                if (transparentSorter != null)
                    transparentSorter.sort(bin, zPlane);
            } else {
                if (opaqueSorter != null)
                    opaqueSorter.sort(bin, zPlane);
            }
        }
    }
    
    public final RenderBin getOpaqueBin()
    {
    	return opaqueBin;
    }
    
    public final void add(Geometry2 a, Classifier.Classification c, long queue)
    {
    	opaqueBin.add(a, c, queue);
    }
    
    /**
     * sorters must be non-null, because both getters are called before sortBin checks anything.
     */
    public final void sort(SorterProvider sorters, Plane zPlane)
    {
        sortBin(opaqueBin, sorters.getOpaqueSorter(), sorters.getTransparentSorter(), zPlane);
    }
    
    public final void clear()
    {
        opaqueBin.clear();
        transparentBin.clear();
        shadowBin.clear();
    }
    
    @Override
    public String toString()
    {
        // Reports the atom counts of the three bins, for example opaqueBin.size=5 ,
        // transparenBin.size=0 shadowBin.size=0.
        return getClass().getName()+"{ opaqueBin.size="+opaqueBin.getAtomCount()
                +" , transparenBin.size="+transparentBin.getAtomCount()
                +" shadowBin.size="+shadowBin.getAtomCount()+" }";
    }
}
