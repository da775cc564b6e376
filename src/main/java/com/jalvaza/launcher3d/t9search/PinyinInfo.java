/*
 * Digit form of a title built by toPinyinInfo, with per-character initials and start offsets.
 */
package com.jalvaza.launcher3d.t9search;

public class PinyinInfo {
    public String text;
    public String initials;
    public int[] indexes;
}
