/*
 * Handler for a pending outcome: success or failure callbacks, key dispatch with repeat count and
 * meta state, and an active check.
 */
package com.jalvaza.launcher3d.controller;

public interface LaunchResultListener {

    void onSuccess();

    void onFailure();

    boolean dispatchKey(int keyCode, int repeatCount, int metaState);

    boolean isActive();

}
