/*
 * Runs on the UI thread for WidgetSyncWorker and redraws each visible registered widget into its
 * texture. For each one it updates transform and bounds, then measures and lays out the host view
 * with the specs and size stored in its WidgetTag. It clears the bitmap, draws the host view into
 * it through the worker's shared canvas, and marks the texture dirty. If anything was drawn, one
 * render request follows the loop, and forceDraw is cleared after the pass.
 */
package com.jalvaza.launcher3d.widget;

import android.appwidget.AppWidgetHostView;
import android.graphics.Bitmap;

import com.jalvaza.opengles2.preprocess.Classifier;

import java.util.Iterator;
import java.util.Map;

class WidgetRefreshTask
  implements Runnable
{
  final WidgetSyncWorker owner;

  WidgetRefreshTask(WidgetSyncWorker worker)
  {
    owner = worker;
  }

  @Override
  public void run()
  {
    boolean updateScene = false;

    for (Iterator localIterator = owner.viewMap.entrySet().iterator(); localIterator.hasNext(); )
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      AppWidgetHostView widgeHostView = (AppWidgetHostView)localEntry.getKey();
      AppWidgetView localAppWidgetView = (AppWidgetView)localEntry.getValue();

      if (localAppWidgetView.isVisible2() == true)
      {
        localAppWidgetView.updateTransform();
        localAppWidgetView.updateBounds();

        Classifier.Classification classification = Classifier.Classification.INSIDE;

        if ((classification == Classifier.Classification.OUTSIDE) &&
          (!owner.forceDraw)) {
          continue;
        }
        try
        {
          WidgetTag tag = (WidgetTag)widgeHostView.getTag();

          // Measure and layout come before draw so the host view has the tagged size; the layout
          // starts at 0,0 to match the bitmap's origin.
          widgeHostView.measure(tag.widthSpec, tag.heightSpec);
          widgeHostView.layout(0, 0, tag.width, tag.height);

          Bitmap localBitmap = tag.texture.getBitmap();

          // A missing or recycled bitmap skips this widget without setting updateScene.
          if ((localBitmap == null) || (localBitmap.isRecycled()))
            continue;
          localBitmap.eraseColor(0);
          owner.canvas.setBitmap(tag.texture.getBitmap());

          widgeHostView.draw(owner.canvas);

          tag.texture.setDirty(true);

          updateScene = true;
        } catch (Exception localException) {
          // A failure in one widget is logged, and the loop goes on with the rest.
          localException.printStackTrace();
        }
      }
    }

    // A single render request covers every widget redrawn in this pass.
    if (updateScene) {
      owner.launcher.getRenderEngine().requestRender();
    }

    if (owner.forceDraw)
      owner.forceDraw = false;
  }
}
