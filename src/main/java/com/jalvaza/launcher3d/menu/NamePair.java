/*
 * Mutable holder for two strings, exposed as the public fields first and second.
 */
package com.jalvaza.launcher3d.menu;

public class NamePair {
	public NamePair(String s, String s1) {
		first = s;
		second = s1;
	}

	public String first;
	public String second;
}
