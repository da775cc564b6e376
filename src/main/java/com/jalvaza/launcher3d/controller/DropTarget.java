/*
 * Receives a dropped item with its callback, data and position, and a notice when dragging
 * finishes.
 */
package com.jalvaza.launcher3d.controller;

public interface DropTarget {

    void onItemDropped(ItemDropCallback listener, Object dragData, int position);

    void onDragFinished();

}
