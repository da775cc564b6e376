/*
 * A growable array of Geometry2 atoms whose live entries are the first size slots. add grows the
 * array when needed and appends. clear nulls the live slots and resets size while keeping the
 * array, so getItems can expose a backing array whose slots past size are null.
 */
package com.jalvaza.opengles2.preprocess;

import com.jalvaza.opengles2.geometry.Geometry2;

public final class AtomList
{
	private Geometry2[] items;
	private int size;
	private int lastSize;

	public AtomList(int capacity)
	{
		items = new Geometry2[capacity];
		size = 0;
	}

	/**
	 * Grows by a single step, which is enough because add only ever asks for one more slot.
	 * Capacity 4 becomes 4*3/2+1 = 7, and capacity 0 becomes 1.
	 */
	private final void ensureCapacity(int newSize)
	{
		int capacity = items.length;
		if (newSize > capacity)
		{
			Geometry2[] oldData = items;
			items = new Geometry2[capacity * 3 / 2 + 1];
			System.arraycopy(oldData, 0, items, 0, capacity);
		}
	}

	public final Geometry2 get(int i)
	{
		return items[i];
	}

	public final Geometry2 add(Geometry2 atom)
	{
		ensureCapacity(size + 1);

		items[size] = atom;
		++size;

		return atom;
	}

	public final Geometry2[] getItems()
	{
		return items;
	}

	public final int getSize()
	{
		return size;
	}

	public final void clear()
	{
		lastSize = size;
		for (int i = 0; i < size; ++i)
		{
			items[i] = null;
		}
		size = 0;
	}
}
