package com.jalvaza.opengles2.preprocess;

/**
 * 维持两个BinSorters的组，分别对应用于透明和不透明的RenderBin
 * 
 */
public class SorterPair implements SorterProvider
{
	/** BinSorter instance for opaque bins. See {@link #getOpaqueSorter}. */
	private BinSorter opaqueSorter;

	/** BinSorter instance for transparent bins. see {@link #getTransparentSorter}. */
	private BinSorter transparentSorter;

	/**
	 * Constructor. Sets the {@link DepthSorter} instances for opaque and transparent objects.
	 */
	public SorterPair()
	{
		// Two separate instances, so either one can be replaced without affecting the other. Both
		// sort ascending by view z.
		opaqueSorter = new DepthSorter();
		transparentSorter = new DepthSorter();
	}

	@Override
	public BinSorter getOpaqueSorter()
	{
		return opaqueSorter;
	}

	@Override
	public BinSorter getTransparentSorter()
	{
		return transparentSorter;
	}
}
