/*
 * Marks the launcher's background jobs; it adds nothing to Runnable, so each job does its work in
 * run().
 */
package com.jalvaza.launcher3d.task;

public interface LauncherTask extends Runnable{

}
