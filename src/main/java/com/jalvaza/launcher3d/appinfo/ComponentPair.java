/*
 * Bare pair of package and class name strings, both null until assigned.
 */
package com.jalvaza.launcher3d.appinfo;

public class ComponentPair {
	public String packageName;
	public String className;

	public ComponentPair() {
	}
}
