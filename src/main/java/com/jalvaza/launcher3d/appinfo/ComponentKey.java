/*
 * Key for an activity: equals and hashCode look only at componentName. Two keys with different
 * labels or screen lists are equal when they name the same component, and two keys with null
 * components are equal.
 */
package com.jalvaza.launcher3d.appinfo;

import android.content.ComponentName;

import java.util.ArrayList;

public class ComponentKey {
	public ComponentName componentName;
	public CharSequence label;
	public ArrayList<Integer> screenIds;

	public ComponentKey() {
		screenIds = new ArrayList<Integer>();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a null component the hash is 31 * 1 + 0 = 31.
		result = prime * result
				+ ((componentName == null) ? 0 : componentName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ComponentKey other = (ComponentKey) obj;
		if (componentName == null) {
			if (other.componentName != null)
				return false;
		} else if (!componentName.equals(other.componentName))
			return false;
		return true;
	}

}
