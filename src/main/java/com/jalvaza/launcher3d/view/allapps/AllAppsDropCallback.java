package com.jalvaza.launcher3d.view.allapps;

import com.jalvaza.launcher3d.controller.ItemDropCallback;

/**
 * Marks a drop callback whose drags start in the all-apps list; such drops are saved as new
 * items rather than moved ones.
 */
public interface AllAppsDropCallback extends ItemDropCallback {
}
