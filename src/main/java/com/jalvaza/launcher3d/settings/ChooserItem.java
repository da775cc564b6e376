package com.jalvaza.launcher3d.settings;

/**
 * One entry of the app chooser that is not an installed app: a launcher action.
 */
public class ChooserItem {
    public String label;
    public int iconRes;
    public int value;

    public ChooserItem(String label, int iconRes, int value) {
        this.label = label;
        this.iconRes = iconRes;
        this.value = value;
    }
}
