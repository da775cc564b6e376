/*
 * Dispatches launcher messages by their what code. The handled codes cover toasts, fullscreen
 * toggling, first-run steps, setting the wallpaper from a file, a self-repeating GL resume retry,
 * app installs, icon texture reloads and starting a service. Because it is built with the
 * no-argument Handler constructor, messages run on the looper of the thread that created it.
 * Unknown codes are ignored.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalvaza.launcher3d.activity.FirstRunManager;
import com.jalvaza.launcher3d.appinfo.ComponentPair;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.texture.packing.BitmapPacker;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

class LauncherHandler extends Handler {
    final Launcher launcher;

    LauncherHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void handleMessage(Message arg0) {
        switch (arg0.what) {
            // Code 12579 shows obj's string as a long toast, so obj must be non-null.
            case 12579:
                Toast.makeText(this.launcher.getApplication(), arg0.obj.toString(), Toast.LENGTH_LONG)
                        .show();
                break;
            case 12580:
                // For code 12580, arg1 of 0 shows a short toast and 1 a long one; any other arg1
                // shows nothing.
                if (arg0.arg1 == 0) {
                    Toast.makeText(this.launcher.getApplication(), arg0.obj.toString(), Toast.LENGTH_SHORT)
                            .show();
                } else if (arg0.arg1 == 1) {
                    Toast.makeText(this.launcher.getApplication(), arg0.obj.toString(), Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case 12581:
                // For code 12581, arg1 of 1 sets FLAG_FULLSCREEN and adds FLAG_LAYOUT_IN_SCREEN.
                // Any other value clears only FLAG_FULLSCREEN and leaves LAYOUT_IN_SCREEN as it
                // was.
                if (arg0.arg1 == 1) {
                    WindowManager.LayoutParams arg1 = launcher.getWindow().getAttributes();
                    arg1.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    // The changed flags take effect only once the params are passed back through
                    // setAttributes.
                    launcher.getWindow().setAttributes(arg1);
                    launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    if (launcher.workspace != null) {
                        // After the window size changes, the workspace is laid out again if it has
                        // already been created.
                        launcher.workspace.refreshLayout();
                    }
                } else {
                    WindowManager.LayoutParams arg1 = launcher.getWindow().getAttributes();
                    arg1.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    launcher.getWindow().setAttributes(arg1);
                    if (launcher.workspace != null) {
                        launcher.workspace.refreshLayout();
                    }
                }
                break;
            case 12586:
                // For code 12586, arg1 values 12600 to 12602 select a first-run step, each through
                // a new FirstRunManager; 12603 and any other value do nothing.
                if (arg0.arg1 == 12600) {
                    new FirstRunManager(launcher).showFirstStep();
                } else if (arg0.arg1 == 12601) {
                    new FirstRunManager(launcher).showSecondStep();
                } else if (arg0.arg1 == 12602) {
                    new FirstRunManager(launcher).showThirdStep();
                } else if (arg0.arg1 == 12603) {
                }
                break;
            case 12587:
                // For code 12587, obj is the path of the wallpaper file. wallpaperLoading is set
                // before setStream, and errors are only printed.
                String wallpaperPath = (String) arg0.obj;
                try {
                    launcher.wallpaperLoading = true;
                    launcher.wallpaperManager.setStream(new FileInputStream(
                            wallpaperPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 12588:
                // keep retrying the pending GL resume tasks until the surface is ready
                if (launcher.glResumeTasks != null && launcher.glResumeTasks.size() > 0) {
                    System.out.println("GLResumeTask.size=" + launcher.glResumeTasks.size());
                    // The retry delay is 1000 ms by default. When the GL surface exists, is not
                    // paused and is visible, the resume task is queued, a render is requested and
                    // the next retry comes after 20 ms. The loop stops only once glResumeTasks is
                    // null or empty.
                    int time = 1000;
                    if (launcher.glSurfaceView != null &&
                            !launcher.glSurfaceView.isPaused() &&
                            launcher.glSurfaceView.getVisibility() == View.VISIBLE) {
                        launcher.glSurfaceView.queueEvent(launcher.glResumeTask);
                        launcher.glSurfaceView.requestRender();
                        time = 20;
                    }
                    // Removing pending 12588 messages first keeps at most one retry queued, so
                    // 12588 messages sent from elsewhere merge into the single retry.
                    launcher.handler.removeMessages(12588);
                    launcher.handler.sendEmptyMessageDelayed(12588, time);
                }
                break;
            case 12585:
                // For code 12585, obj must be a ComponentPair, which is passed to
                // Launcher.handleAppInstall.
                ComponentPair arg2 = (ComponentPair) arg0.obj;
                Launcher.handleAppInstall(launcher, arg2);
                break;
            case 16579:
                // Code 16579 reloads textures only when LauncherPrefs allows it. With
                // waitForRecycle set, every texture bitmap must first be recycled. A texture with
                // a null bitmap counts as recycled, and null packers or textures are skipped. For
                // example, three pages with one live bitmap block the reload, while an empty page
                // list lets it run.
                if (LauncherPrefs.shouldReloadTextures(launcher)) {
                    ArrayList<BitmapPacker> packers = IconTextureCache.getInstance().getPages();
                    boolean allRecycled = true;
                    for (int i = 0; i < packers.size(); i++) {
                        BitmapPacker packer = packers.get(i);
                        if (packer != null) {
                            Texture texture = packer.getTexture();
                            if (texture != null) {
                                Bitmap bitmap = texture.getBitmap();
                                boolean recycled = bitmap != null ? bitmap.isRecycled() : true;
                                allRecycled = allRecycled && recycled;
                            }
                        }
                    }
                    System.out.println("is recycled --- >" + allRecycled);
                    if (Launcher.waitForRecycle) {
                        if (allRecycled) {
                            launcher.reloadTextures();
                        }
                    } else {
                        launcher.reloadTextures();
                    }
                }
                break;
            case 16580:
                // Code 16580 starts the launcher's service only if a service intent has been set.
                if (launcher.serviceIntent != null) {
                    launcher.startService(launcher.serviceIntent);
                }
                break;
            default:
                break;
        }
    }
}
