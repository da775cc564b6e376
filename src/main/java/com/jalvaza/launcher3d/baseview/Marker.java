/*
 * Declares no methods; implementing it only gives a class this type.
 */
package com.jalvaza.launcher3d.baseview;

public interface Marker {
}
